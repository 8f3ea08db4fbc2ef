// Stand-in for the org.gardavan.txtx library, which can't be had: only what funcx calls.
package org.gardavan.txtx.time;

import java.util.List;

/**
 * Finds the times in English free text.
 */
public class TokenBasedTimeExtractor {

    public static List<TimeSegment> extract(String text) {
        return TokenBasedIntTimeExtractor.extract(text, new String[] { "en" });
    }
}
