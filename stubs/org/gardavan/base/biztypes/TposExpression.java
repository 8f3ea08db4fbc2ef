// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.biztypes;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gardavan.base.exceptions.DydkRuntimeException;

/**
 * A time position relative to a date: one or more signed offsets such as +1d, -2h or +1d-30m, with the
 * units y, M, w, d, h, m and s, applied in order.
 */
public abstract class TposExpression {

    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d+)([yMwdhms])");
    private static final String UNITS = "yMwdhms";
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR,
        Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public static Date position(Date date, String expression) {
        String text = expression == null ? "" : expression.replace(" ", "");
        if (!text.matches("(" + OFFSET.pattern() + ")+")) {
            throw new DydkRuntimeException(String.format("Invalid time position expression %s!", expression));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Matcher matcher = OFFSET.matcher(text);
        while (matcher.find()) {
            int amount = Integer.parseInt(matcher.group(2));
            calendar.add(FIELDS[UNITS.indexOf(matcher.group(3))], "-".equals(matcher.group(1)) ? -amount : amount);
        }
        return calendar.getTime();
    }
}
