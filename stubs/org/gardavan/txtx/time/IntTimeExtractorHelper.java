// Stand-in for the org.gardavan.txtx library, which can't be had: only what funcx calls.
package org.gardavan.txtx.time;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tells whether a lower-case token names a month, weekday, AM/PM marker or time zone in one of the
 * given languages.
 */
public class IntTimeExtractorHelper {

    public static int inMonth(String token, String[] langs) {
        return indexIn(token, langs, 0);
    }

    public static int inMonth3(String token, String[] langs) {
        return indexIn(token, langs, 1);
    }

    public static int inWeek(String token, String[] langs) {
        return indexIn(token, langs, 2);
    }

    public static int inWeek3(String token, String[] langs) {
        return indexIn(token, langs, 3);
    }

    public static boolean inAm(String token, String[] langs) {
        return indexIn(token, langs, 4) == 0;
    }

    public static boolean inPm(String token, String[] langs) {
        return indexIn(token, langs, 4) == 1;
    }

    public static boolean inTimeZone(String token, String[] langs) {
        return Arrays.stream(TimeZone.getAvailableIDs()).anyMatch(token::equalsIgnoreCase);
    }

    /**
     * The 0-based index of the token among the names of a kind (full and short months, full and
     * short weekdays from Sunday, AM/PM) in the first language that has it, else -1.
     */
    protected static int indexIn(String token, String[] langs, int kind) {
        for (String lang : langs) {
            Locale locale = Locale.forLanguageTag(lang);
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
            String[][] all = { symbols.getMonths(), symbols.getShortMonths(), symbols.getWeekdays(),
                    symbols.getShortWeekdays(), symbols.getAmPmStrings() };
            String[] names = all[kind];
            int first = kind == 2 || kind == 3 ? 1 : 0;
            for (int i = first; i < names.length; i++) {
                String name = names[i].toLowerCase(locale);
                if (name.equals(token) || name.equals(token + ".")) {
                    return i - first;
                }
            }
        }
        return -1;
    }
}
