/*
 * Checks the type and format conversions against the record `{'a':{'x':7.9}}`. Text input is
 * trimmed before it is parsed, and the IP and MAC conversions accept either numbers or text.
 */
package org.gardavan.funcx.convert;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.*;

import org.junit.Test;

public class ConvertFunctionsTest {

    /**
     * Runs a conversion against the fixed record, so operand `a.x` always reads 7.9.
     */
    private static Object c(String name, String... operands) throws Exception {
        return call(name, "{'a':{'x':7.9}}", operands);
    }

    @Test
    public void testToInt() throws Exception {
        assertEquals(12, c("toInt", "' 12 '"));
    }

    @Test
    public void testToLong() throws Exception {
        // 7.9 becomes 7: the fraction is cut off, not rounded.
        assertEquals(7L, c("toLong", "a.x"));
    }

    @Test
    public void testToFloat() throws Exception {
        assertEquals(1.5f, c("toFloat", "' 1.5'"));
    }

    @Test
    public void testToDouble() throws Exception {
        assertEquals(3.0, c("toDouble", "3"));
    }

    @Test
    public void testToBoolean() throws Exception {
        // Numbers count as false only when they are zero, so 7.9 is true; text is trimmed and
        // matched without regard to case.
        assertEquals(false, c("toBoolean", "0"));
        assertEquals(true, c("toBoolean", "a.x"));
        assertEquals(true, c("toBoolean", "' TRUE '"));
        // Text other than true or false is refused.
        assertThrows(IllegalArgumentException.class, () -> c("toBoolean", "'yes'"));
    }

    @Test
    public void testToString() throws Exception {
        assertEquals("12", c("toString", "12"));
    }

    @Test
    public void testToLowercase() throws Exception {
        assertEquals("abc", c("toLowercase", "'AbC'"));
    }

    @Test
    public void testToUppercase() throws Exception {
        assertEquals("ABC", c("toUppercase", "'AbC'"));
    }

    @Test
    public void testConvert2Ip() throws Exception {
        // 3232235777 = 192 * 2^24 + 168 * 2^16 + 1 * 2^8 + 1; numeric text such as 167772415 = 10
        // * 2^24 + 255 converts the same way.
        assertEquals("192.168.1.1", c("convert2Ip", "3232235777"));
        assertEquals("10.0.0.255", c("convert2Ip", "'167772415'"));
    }

    @Test
    public void testConvert2Mac() throws Exception {
        // Hyphen-separated and dotted three-group forms both become lowercase, colon-separated
        // pairs.
        assertEquals("00:1a:2b:3c:4d:5e", c("convert2Mac", "'00-1A-2B-3C-4D-5E'"));
        assertEquals("00:1a:2b:3c:4d:5e", c("convert2Mac", "'001a.2b3c.4d5e'"));
        // 112394521950 is 0x001A2B3C4D5E, so a number gives the same address.
        assertEquals("00:1a:2b:3c:4d:5e", c("convert2Mac", "112394521950"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> c("convert2Mac", "'00:1a:2b:3c:4d'"));
        // Five octets are refused, and the message names both the function and the input.
        assertTrue(e.getMessage().contains("convert2Mac") && e.getMessage().contains("00:1a:2b:3c:4d"));
    }

    @Test
    public void testConvert2Binary() throws Exception {
        assertEquals("1010", c("convert2Binary", "10"));
        // The quoted text is trimmed to 5 first, giving 101.
        assertEquals("101", c("convert2Binary", "' 5 '"));
    }
}
