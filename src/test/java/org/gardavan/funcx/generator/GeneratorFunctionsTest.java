/*
 * Checks the generators, which ignore the row they are given. Each call to `uuid` yields a new
 * 22-character id. `autoIncrement` counts 1, 2 and so on on one instance, whether the row is a
 * record or an `Object[]`.
 */
package org.gardavan.funcx.generator;

import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.gardavan.funcx.FuncxTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.gardavan.moql.operand.function.Function;
import org.junit.Test;

public class GeneratorFunctionsTest {

    @Test
    public void uuidGivesANewCompressedIdEachTime() throws Exception {
        Function function = create("uuid");
        String id = (String) function.operate(record("{}"));
        assertEquals(22, id.length());
        assertNotEquals(id, function.operate(new Object[0]));
    }

    @Test
    public void autoIncrementCountsFromOne() throws Exception {
        Function function = create("autoIncrement");
        assertEquals(1, function.operate(record("{}")));
        // The count is held by this function instance and goes on across both row forms.
        assertEquals(2, function.operate(new Object[0]));
    }
}
