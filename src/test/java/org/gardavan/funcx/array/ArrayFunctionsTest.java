/*
 * Checks the array functions, each built from operand texts and run against a JSON record. The
 * functions covered walk arrays by path, filter or remove elements by a condition on the element
 * `o`, flatten nested arrays, join and merge arrays, and gather values across records. Numbers
 * parsed from the JSON come back as Long, so expected arrays use `1L`, not `1`.
 */
package org.gardavan.funcx.array;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.gardavan.funcx.FuncxTestSupport.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.moql.operand.function.AggregationFunction;
import org.junit.Test;

public class ArrayFunctionsTest {

    /**
     * Casts a function result to `Object[]`; a result that is not an object array fails the test
     * with a ClassCastException.
     */
    private static Object[] array(Object value) {
        return (Object[]) value;
    }

    @Test
    public void aryExtractElementFollowsThePathInEachElement() throws Exception {
        // Path `a.b` is followed inside each element, and elements without a value there are left
        // out. `{a:{c:2}}` has no `b`, and the `null` element has no path, so only 1 and 3 remain.
        assertArrayEquals(new Object[] {1L, 3L}, array(call("aryExtractElement",
                "{r:{xs:[{a:{b:1}},{a:{c:2}},null,{a:{b:3}}]}}", "r.xs", "'a.b'")));
    }

    @Test
    public void aryFilterKeepsMatchingElementsInOrder() throws Exception {
        // The condition is quoted text over `o`; with `o.n > 1`, elements 3, 2 and 3 pass in input
        // order, and the duplicate is kept.
        assertArrayEquals(new Object[] {Map.of("n", 3L), Map.of("n", 2L), Map.of("n", 3L)},
                array(call("aryFilter", "{r:{xs:[{n:3},{n:1},{n:2},{n:3}]}}", "r.xs", "'o.n > 1'")));
    }

    @Test
    public void filtersRefuseBadTextAndNonArrays() throws Exception {
        // Text that does not parse as a condition is refused when the function is created, before
        // any record is read.
        assertThrows(IllegalArgumentException.class, () -> create("aryFilter", "r.xs", "'o.n >'"));
        assertThrows(IllegalArgumentException.class, () -> create("aryRemove", "r.xs", "'(o.n'"));
        // A value that is a number rather than an array is refused.
        assertThrows(UnsupportedOperationException.class, () -> call("aryFilter", "{r:{xs:5}}", "r.xs", "'o > 1'"));
        // With the array path missing, `aryFilter` gives an empty array but `aryRemove` gives
        // null.
        assertArrayEquals(new Object[0], array(call("aryFilter", "{}", "r.xs", "'o > 1'")));
        assertNull(call("aryRemove", "{}", "r.xs", "'o > 1'"));
    }

    @Test
    public void aryFlattenFlattensOneLevelByDefault() throws Exception {
        assertArrayEquals(new Object[] {1L, 2L, 3L}, array(call("aryFlatten", "{a:[[1,2],[3]]}", "a")));
        // `null` elements inside the inner arrays are kept in place.
        assertArrayEquals(new Object[] {null, 1L, 3L}, array(call("aryFlatten", "{a:[[null,1],[3]]}", "a")));
    }

    @Test
    public void aryFlattenToDepthTwoAddsNoNestedArrays() throws Exception {
        assertArrayEquals(new Object[] {1L, 2L, 3L}, array(call("aryFlatten", "{a:[[[1,2]],[[3]]]}", "a", "2")));
        // At depth 2, `[1]` has a scalar where a second level of array is needed, so the call
        // fails.
        assertThrows(DydkRuntimeException.class, () -> call("aryFlatten", "{a:[1]}", "a", "2"));
    }

    @Test
    public void aryFlattenWithoutLimitKeepsScalars() throws Exception {
        // Depth -1 flattens with no limit, and scalars at any level stay in the result as they
        // are.
        assertArrayEquals(new Object[] {1L, 2L}, array(call("aryFlatten", "{a:[1,2]}", "a", "-1")));
        assertArrayEquals(new Object[] {1L, 2L, 3L}, array(call("aryFlatten", "{a:[1,[2,3]]}", "a", "-1")));
        assertArrayEquals(new Object[] {1L, 2L}, array(call("aryFlatten", "{a:[[[1]],[[2]]]}", "a", "-1")));
        // A `null` element at the top level is kept; `[[3]]` collapses fully to 3.
        assertArrayEquals(new Object[] {null, 3L}, array(call("aryFlatten", "{a:[null,[[3]]]}", "a", "-1")));
    }

    @Test
    public void aryJoint2StringJoinsTextAndJsonSkippingNulls() throws Exception {
        // Text is joined as is, 1 becomes "1", the map is written as JSON, and `null` is skipped
        // without leaving an empty slot between separators.
        assertEquals("a|1|{\"k\":\"v\"}", call("aryJoint2String", "{a:['a',null,1,{k:'v'}]}", "a", "'|'"));
    }

    @Test
    public void aryMatchGivesTheArrayWhenAnElementMatches() throws Exception {
        // The condition here is a bare expression, not quoted text; the whole array comes back
        // unchanged when any element passes, and null when none does.
        assertArrayEquals(new Object[] {1L, 5L}, array(call("aryMatch", "{a:[1,5]}", "a", "o > 3")));
        assertNull(call("aryMatch", "{a:[1,5]}", "a", "o > 9"));
    }

    @Test
    public void aryRemoveDropsMatchingElementsInOrder() throws Exception {
        // Only 5 is above 3, so it is dropped; the other elements keep their order and the
        // repeated 1.
        assertArrayEquals(new Object[] {1L, 2L, 1L}, array(call("aryRemove", "{a:[1,5,2,1]}", "a", "'o > 3'")));
    }

    @Test
    public void groupConcatGathersValuesOfAllRecords() throws Exception {
        // The aggregation gets one `increment` call per record, `getValue` reads the gathered
        // values, and `clear` resets them.
        AggregationFunction function = (AggregationFunction) create("groupConcat", "r.tags");
        function.increment(record("{r:{tags:['a','b']}}"));
        // An array value adds each of its elements, while a single text value adds itself.
        function.increment(record("{r:{tags:'c'}}"));
        // Empty text adds nothing.
        function.increment(record("{r:{tags:''}}"));
        assertArrayEquals(new Object[] {"a", "b", "c"}, array(function.getValue()));
        function.clear();
        assertArrayEquals(new Object[0], array(function.getValue()));
    }

    @Test
    public void groupConcatDropsEmptyTextInBothForms() throws Exception {
        // The operand is the constant `''`, so the same empty text is seen whether the row is a
        // record or a plain `Object[]`; both forms add nothing.
        AggregationFunction function = (AggregationFunction) create("groupConcat", "''");
        function.increment(record("{}"));
        function.increment(new Object[0]);
        assertArrayEquals(new Object[0], array(function.getValue()));
    }

    @Test
    public void merge2ArrayMergesAndOptionallyDistincts() throws Exception {
        // The first operand is the distinct flag; with `false`, a then b are appended, and the
        // repeated 2 is kept.
        assertArrayEquals(new Object[] {1L, 2L, 2L, 3L}, array(call("merge2Array", "{a:[1,2],b:[2,3]}", "false", "a", "b")));
        // With `true`, the test compares as sets, so it fixes which values appear and not their
        // order.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)),
                new HashSet<>(Arrays.asList(array(call("merge2Array", "{a:[1,2],b:[2,3]}", "true", "a", "b")))));
    }
}
