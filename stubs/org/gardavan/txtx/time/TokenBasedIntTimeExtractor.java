// Stand-in for the org.gardavan.txtx library, which can't be had: only what funcx calls.
package org.gardavan.txtx.time;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the times in free text, in text order: yyyy-MM-dd or yyyy/MM/dd, "d Month yyyy" and
 * "Month d, yyyy" with full or short month names of the languages, each with an optional HH:mm[:ss]
 * after a T, a blank, or a blank and one word such as "at".
 */
public class TokenBasedIntTimeExtractor {

    protected static final String TIME =
            "(?:(?:T|,?\\s+(?:\\p{L}+\\s+)?)(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?!\\d))?";

    public static List<TimeSegment> extract(String text, String[] langs) {
        StringJoiner names = new StringJoiner("|", "(?<!\\p{L})(", ")\\.?(?!\\p{L})");
        for (String lang : langs) {
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.forLanguageTag(lang));
            for (String[] all : new String[][] { symbols.getMonths(), symbols.getShortMonths() }) {
                for (String name : all) {
                    if (!name.isEmpty()) {
                        names.add(Pattern.quote(name.replace(".", "")));
                    }
                }
            }
        }
        // The name must end where the word ends, so "March" is taken whole rather than as "Mar".
        String month = names.toString();
        int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        TreeMap<Integer, TimeSegment> found = new TreeMap<>();
        // The groups of year, month and day of each pattern are given; the time groups follow.
        find(found, Pattern.compile("(?<!\\d)(\\d{4})([-/])(\\d{1,2})\\2(\\d{1,2})(?!\\d)" + TIME),
                text, langs, 1, 3, 4);
        find(found, Pattern.compile("(?<!\\d)(\\d{1,2})\\s+" + month + ",?\\s+(\\d{4})(?!\\d)" + TIME,
                flags), text, langs, 3, 2, 1);
        find(found, Pattern.compile(month + "\\s+(\\d{1,2}),?\\s+(\\d{4})(?!\\d)" + TIME, flags),
                text, langs, 3, 1, 2);
        return new ArrayList<>(found.values());
    }

    protected static void find(TreeMap<Integer, TimeSegment> found, Pattern pattern, String text,
            String[] langs, int year, int month, int day) {
        Matcher m = pattern.matcher(text);
        int time = Math.max(year, Math.max(month, day)) + 1;
        while (m.find()) {
            String mon = m.group(month).toLowerCase();
            int monthIndex = Character.isDigit(mon.charAt(0)) ? Integer.parseInt(mon) - 1
                    : Math.max(IntTimeExtractorHelper.inMonth(mon, langs),
                            IntTimeExtractorHelper.inMonth3(mon, langs));
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setLenient(false);
            calendar.set(Integer.parseInt(m.group(year)), monthIndex, Integer.parseInt(m.group(day)),
                    number(m.group(time)), number(m.group(time + 1)), number(m.group(time + 2)));
            try {
                found.put(m.start(), new TimeSegment(calendar.getTime()));
            } catch (IllegalArgumentException e) {
                // Not a real date or time, such as 2023-13-45: no time here.
            }
        }
    }

    protected static int number(String group) {
        return group == null ? 0 : Integer.parseInt(group);
    }
}
