// Stand-in for the org.gardavan.datax library, which can't be had: only what funcx calls.
package org.gardavan.datax.util.text;

/**
 * Character classes of text.
 */
public class DataxCharUtils {

    /**
     * True for a punctuation that closes something: ! ) ] } and the full-width 。！？）」.
     */
    public static boolean isEndPunctutaions(char ch) {
        return "!)]}\u3002\uff01\uff1f\uff09\u300d".indexOf(ch) >= 0;
    }
}
