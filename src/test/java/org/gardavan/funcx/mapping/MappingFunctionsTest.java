/*
 * Checks `simpleMapping`, which maps a value through constant `key:value` text with an optional
 * default. The mapping text must be a constant.
 */
package org.gardavan.funcx.mapping;

import static org.gardavan.funcx.FuncxTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MappingFunctionsTest {

    private static final String JSON = "{'a':{'x':1,'y':3}}";

    @Test
    public void testSimpleMapping() throws Exception {
        assertEquals("up", call("simpleMapping", JSON, "a.x", "'1:up,2:down'"));
    }

    @Test
    public void testUnmapped() throws Exception {
        assertEquals("other", call("simpleMapping", JSON, "a.y", "'1:up,2:down'", "'other'"));
        // Without a default, an unmapped value passes through unchanged, as the Long 3.
        assertEquals(3L, call("simpleMapping", JSON, "a.y", "'1:up,2:down'"));
        // The mapping text given as a field path is refused at creation.
        assertThrows(IllegalArgumentException.class, () -> create("simpleMapping", "a.x", "a.y"));
    }
}
