/*
 * Checks the text functions: Base64 encoding and decoding, spacing fixes after punctuation, and
 * joining values with a separator while skipping nulls, excluded values and repeats. Separators
 * and similar settings come first in the operand list, and the values follow.
 */
package org.gardavan.funcx.string;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TextFunctionsTest {

    @Test
    public void base64EncodesText() throws Exception {
        // "hi" encodes to "aGk=".
        assertEquals("aGk=", call("base64", "{s:'hi'}", "s"));
    }

    @Test
    public void decodeBase64DecodesText() throws Exception {
        assertEquals("hi", call("decodeBase64", "{s:'aGk='}", "s"));
    }

    @Test
    public void canonicalWritingPutsABlankAfterPunctuation() throws Exception {
        assertEquals("Hello, world", call("canonicalWriting", "{s:'Hello,world'}", "s"));
        // A comma at the very start gets no blank after it.
        assertEquals(",hello", call("canonicalWriting", "{s:',hello'}", "s"));
    }

    @Test
    public void canonicalWritingKeepsTheBlankAfterTheFirstWord() throws Exception {
        // A run of blanks between words shrinks to one.
        assertEquals("hello world", call("canonicalWriting", "{s:'hello   world'}", "s"));
    }

    @Test
    public void concatJoinsTrimmedValuesSkippingNullsAndExcludes() throws Exception {
        // The operands are separator, excluded value, then the values: " a " is trimmed, 'x' is
        // excluded, missing `r.n` is skipped, leaving "a,c".
        assertEquals("a,c", call("concat", "{r:{a:' a ',b:'x',c:'c'}}", "','", "'x'", "r.a", "r.b", "r.n", "r.c"));
        // A field path in the separator position is refused at creation.
        assertThrows(UnsupportedOperationException.class, () -> create("concat", "r.a", "null", "r.a"));
    }

    @Test
    public void distinctConcatWritesEachPieceOnce() throws Exception {
        // Each value is split by the separator, and each piece is written once, in first-seen
        // order.
        assertEquals("a,b,c", call("distinctConcat", "{}", "','", "null", "'a,b'", "'b,c'"));
        assertEquals("a,b", call("distinctConcat", "{}", "','", "null", "'a,b'", "'a,b'"));
    }

    @Test
    public void distinctConcatComparesTrimmedPieces() throws Exception {
        // "a, b" splits into "a" and " b"; trimmed, " b" equals the later "b", so it is written
        // once.
        assertEquals("a,b", call("distinctConcat", "{}", "','", "null", "'a, b'", "'b'"));
    }

    @Test
    public void strSplitSplitsOnARegex() throws Exception {
        // The regex swallows the blank after each comma, and the empty pieces from ",," at the end
        // are not in the result.
        assertArrayEquals(new String[] {"a", "b"}, (Object[]) call("strSplit", "{s:'a, b,,'}", "s", "',\\s*'"));
    }
}
