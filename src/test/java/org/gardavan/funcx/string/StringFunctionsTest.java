/*
 * Checks the string functions on the value " id=42;" followed by a newline, since the JSON `\n` in
 * the record becomes one newline character. The checks cover substrings, trimming, searching,
 * formatting, regex replacement and extraction, MD5, and escaping.
 */
package org.gardavan.funcx.string;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StringFunctionsTest {

    private static final String REC = "{'a':{'s':' id=42;\\n'}}";

    @Test
    public void subString() throws Exception {
        // The end index is exclusive: characters 1 and 2 give "id".
        assertEquals("id", call("subString", REC, "a.s", "1", "3"));
        // Without an end, the substring runs to the end and keeps the newline.
        assertEquals("42;\n", call("subString", REC, "a.s", "4"));
    }

    @Test
    public void trim() throws Exception {
        assertEquals("id=42;", call("trim", REC, "a.s"));
    }

    @Test
    public void indexString() throws Exception {
        // Indexes start at 0: space 0, i 1, d 2, = 3, so "4" is at 4.
        assertEquals(4, call("indexString", REC, "a.s", "'4'"));
        // The search starts at index 2, after the only "i", so it gives -1.
        assertEquals(-1, call("indexString", REC, "a.s", "'i'", "2"));
    }

    @Test
    public void strFormat() throws Exception {
        assertEquals("x-7", call("strFormat", REC, "'%s-%d'", "'x'", "7"));
    }

    @Test
    public void replaceString() throws Exception {
        // Each match of the regex is replaced, and "22" counts as one match.
        assertEquals("a#b#", call("replaceString", REC, "'a1b22'", "'[0-9]+'", "'#'"));
    }

    @Test
    public void regExtract() throws Exception {
        // The group defaults to 1; the group 0 call below gives the whole match.
        assertEquals("42", call("regExtract", REC, "a.s", "'id=(\\d+)'"));
        assertEquals("id=42", call("regExtract", REC, "a.s", "'id=(\\d+)'", "0"));
    }

    @Test
    public void md5() throws Exception {
        // Output is lowercase hex; this is the standard MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", call("md5", REC, "'abc'"));
    }

    @Test
    public void escape() throws Exception {
        // The newline character is written back as the two characters backslash and n.
        assertEquals(" id=42;\\n", call("escape", REC, "a.s"));
    }

    @Test
    public void unescape() throws Exception {
        assertEquals("a\tb", call("unescape", REC, "'a\\tb'"));
    }

    @Test
    public void regExtractDefaultsAndWrongInputs() throws Exception {
        // A pattern without groups yields its whole match.
        assertEquals("42", call("regExtract", REC, "a.s", "'\\d+'"));
        // With no match, the result is null.
        assertNull(call("regExtract", REC, "a.s", "'x(\\d)'"));
        // The pattern must be a string constant, not a field path.
        assertThrows(IllegalArgumentException.class, () -> create("regExtract", "a.s", "a.s"));
        // The group must be a number; the text '1' is refused.
        assertThrows(IllegalArgumentException.class, () -> create("regExtract", "a.s", "'(x)'", "'1'"));
    }
}
