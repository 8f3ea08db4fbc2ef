/*
 * Checks the value functions: choosing between two values, picking the last present value, setting
 * a map entry, and turning listed placeholder values into null.
 */
package org.gardavan.funcx.value;

import static org.gardavan.funcx.FuncxTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ValueFunctionsTest {

    private static final String JSON = "{'a':{'x':5,'s':'N/A','m':{'k':1}}}";

    @Test
    public void testConditional() throws Exception {
        assertEquals("big", call("conditional", JSON, "a.x > 3", "'big'", "'small'"));
        // A constant condition works on an empty row as well.
        assertEquals("small", create("conditional", "false", "'big'", "'small'").operate(new Object[0]));
    }

    @Test
    public void testLastNonNull() throws Exception {
        // The values are 1, 5 and a missing field; the last non-null one, 5, wins.
        assertEquals(5L, call("lastNonNull", JSON, "1", "a.x", "a.none"));
    }

    @Test
    public void testSetValue() throws Exception {
        // The map gains the key v with value 2 and keeps its existing entry.
        assertEquals("{k=1, v=2}", call("setValue", JSON, "a.m", "'v'", "2").toString());
        // The key must be a string constant.
        assertThrows(IllegalArgumentException.class, () -> create("setValue", "a.m", "a.s", "2"));
    }

    @Test
    public void testSpecial() throws Exception {
        // A value that equals one of the listed placeholders becomes null.
        assertNull(call("special", JSON, "a.s", "'-'", "'N/A'"));
        // Any other value passes through unchanged.
        assertEquals(5L, call("special", JSON, "a.x", "'-'", "'N/A'"));
    }
}
