/*
 * Checks `len`, which gives a size suited to each value's kind: characters of text, elements of a
 * list, entries of a map, and for 12345 the five digits of its text.
 */
package org.gardavan.funcx.lang;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.*;

import org.junit.Test;

public class LangFunctionsTest {

    @Test
    public void testLen() throws Exception {
        String json = "{'a':{'s':'abc','l':[1,2],'m':{'k':1},'n':12345}}";
        assertEquals(3, call("len", json, "a.s"));
        assertEquals(2, call("len", json, "a.l"));
        assertEquals(1, call("len", json, "a.m"));
        assertEquals(5, call("len", json, "a.n"));
    }
}
