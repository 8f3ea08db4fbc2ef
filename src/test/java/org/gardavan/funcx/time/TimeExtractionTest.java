/*
 * Checks reading times from numbers and free text, shifting them by an offset, and reading the
 * current time. `extractTime` learns a pattern from the first value it reads and keeps using it on
 * that instance, so later values must share that layout.
 */
package org.gardavan.funcx.time;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.gardavan.funcx.FuncxTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.moql.operand.function.Function;
import org.junit.Test;

public class TimeExtractionTest {

	/**
	 * Parses in the default time zone, as the functions under test do, so the expected dates match
	 * wherever the test runs.
	 */
	private static Date local(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	@Test
	public void toTimeReadsEpochSecondsAndMilliseconds() throws Exception {
		// The 10-digit text is read as epoch seconds and becomes 1700000000 * 1000 ms.
		assertEquals(new Date(1700000000000L), call("toTime", "{t:'1700000000'}", "t"));
		// The 13-digit number is already in milliseconds.
		assertEquals(new Date(1700000000123L), call("toTime", "{t:1700000000123}", "t"));
		// Larger 10-digit values are still read as seconds.
		assertEquals(new Date(2200000000000L), call("toTime", "{t:'2200000000'}", "t"));
	}

	@Test
	public void adjustTimeShiftsByTheExpression() throws Exception {
		// +1d adds 86,400,000 ms, so 1700000000000 becomes 1700086400000.
		assertEquals(new Date(1700086400000L), call("adjustTime", "{t:'1700000000'}", "toTime(t)", "'+1d'"));
		// The offset must be a string constant.
		assertThrows(IllegalArgumentException.class, () -> create("adjustTime", "t", "t"));
		// The offset is not applied to a plain `Object[]` row.
		assertThrows(UnsupportedOperationException.class,
				() -> create("adjustTime", "toTime('1700000000')", "'+1d'").operate(new Object[0]));
	}

	@Test
	public void extractTimeLearnsThePatternFromTheFirstValue() throws Exception {
		Function function = create("extractTime", "s");
		assertEquals(local("2023-03-15 10:20:30"), function.operate(record("{s:'15 Mar 2023 10:20:30'}")));
		// The same instance reads a second value that has the first value's layout.
		assertEquals(local("2024-01-02 03:04:05"), function.operate(record("{s:'02 Jan 2024 03:04:05'}")));
		// A value with a different layout fails against the learned pattern.
		assertThrows(DydkRuntimeException.class, () -> function.operate(record("{s:'2024-01-02'}")));
	}

	@Test
	public void extractTimeTakesTheCurrentYearWhenTheTextHasNone() throws Exception {
		Calendar calendar = Calendar.getInstance();
		// The text has no year, so the current year is used, while the month and day stay as
		// written.
		calendar.setTime((Date) call("extractTime", "{s:'03-15 10:20:30'}", "s"));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), calendar.get(Calendar.YEAR));
		assertEquals(15, calendar.get(Calendar.DAY_OF_MONTH));
		// When the text has a year, that year is kept.
		assertEquals(local("2023-03-15 10:20:30"), call("extractTime", "{s:'2023-03-15 10:20:30'}", "s"));
	}

	@Test
	public void extractTimeReadsNumbersBeforeAMarkerAsTheTime() throws Exception {
		Calendar calendar = Calendar.getInstance();
		// "10:30 PM" is read as a time of day, 22:30.
		calendar.setTime((Date) call("extractTime", "{s:'10:30 PM'}", "s"));
		assertEquals(22, calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, calendar.get(Calendar.MINUTE));
	}

	@Test
	public void universalExtractTimeFindsTheFirstTimeInText() throws Exception {
		// Only the first time in the text is taken, and the later date is ignored.
		assertEquals(local("2023-03-15 10:20:30"),
				call("universalExtractTime", "{s:'sent 2023-03-15 10:20:30, read 2023-03-16'}", "s"));
		// Text with no time yields null.
		assertEquals(null, call("universalExtractTime", "{s:'no time here'}", "s"));
	}

	@Test
	public void nowGivesTheCurrentTime() throws Exception {
		long before = System.currentTimeMillis();
		long now = ((Date) call("now", "{}")).getTime();
		// The result must lie between two clock readings taken around the call.
		assertTrue(before <= now && now <= System.currentTimeMillis());
	}
}
