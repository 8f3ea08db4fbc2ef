/*
 * Checks the JSON functions: `contains` looks inside text, arrays and maps, and the other
 * functions turn JSON text into CSV text, into objects, and back again. Operands must be of the
 * right kind at creation, and some results depend on whether the row is a record or a plain
 * `Object[]`.
 */
package org.gardavan.funcx.json;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.gardavan.funcx.FuncxTestSupport.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Map;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.operand.function.Function;
import org.junit.Test;

public class JsonFunctionsTest {

    @Test
    public void containsLooksInTextArraysAndMapKeys() throws Exception {
        String json = "{s:'abc',a:[1,2],m:{k:1}}";
        // On text, `contains` tests for a substring; on an array, it tests for an element.
        assertEquals(true, call("contains", json, "s", "'bc'"));
        assertEquals(true, call("contains", json, "a", "2"));
        // The map `{k:1}` does not yield 'v'.
        assertEquals(false, call("contains", json, "m", "'v'"));
        // A missing field yields false, not an error.
        assertEquals(false, call("contains", json, "x", "'v'"));
        // A number cannot be searched and is refused.
        assertThrows(UnsupportedOperationException.class, () -> call("contains", "{n:5}", "n", "5"));
        EntityMap primitives = record("{}");
        primitives.putEntity("a", new int[] {1, 2});
        // A primitive `int[]` is searched too; `toInt(2)` supplies an Integer to compare with its
        // int elements.
        assertEquals(true, create("contains", "a", "toInt(2)").operate(primitives));
    }

    @Test
    public void json2CSVWritesKeysAndValues() throws Exception {
        String text = "'{\"a\":1,\"b\":{\"c\":\" x \"},\"t\":[\"x\",\"y\"]}'";
        // Without the flag, nested values are written as JSON in `key=value` pairs, and spaces
        // inside them are kept.
        assertEquals("a=1,b={\"c\":\" x \"},t=[\"x\",\"y\"]", call("json2CSV", "{}", text));
        // With `true`, nested keys are joined with dots, values are trimmed, and arrays become
        // their comma-joined elements in quotes after a blank.
        assertEquals("a=1,b.c=x,t= \"x,y\"", call("json2CSV", "{}", text, "true"));
        // The flag must be a boolean constant; the text `'true'` is refused.
        assertThrows(IllegalArgumentException.class, () -> create("json2CSV", "a", "'true'"));
    }

    @Test
    public void json2CSVGivesBadTextBackOnlyForRecords() throws Exception {
        Function function = create("json2CSV", "'{'");
        // For a record row, text that does not parse comes back unchanged; for a plain `Object[]`
        // row the same text throws.
        assertEquals("{", function.operate(record("{}")));
        assertThrows(RuntimeException.class, () -> function.operate(new Object[0]));
    }

    @Test
    public void json2ObjectParsesText() throws Exception {
        Map<?, ?> object = (Map<?, ?>) call("json2Object", "{}", "'{\"a\":[1,2.5],\"b\":null}'");
        // JSON arrays become `Object[]`, whole numbers become Long and decimals become Double.
        assertArrayEquals(new Object[] {1L, 2.5}, (Object[]) object.get("a"));
        // A JSON null keeps its key in the map.
        assertEquals(true, object.containsKey("b"));
    }

    @Test
    public void object2JsonWritesJson() throws Exception {
        assertEquals("{\"x\":[1,\"y\"]}", call("object2Json", "{a:{x:[1,'y']}}", "a"));
    }
}
