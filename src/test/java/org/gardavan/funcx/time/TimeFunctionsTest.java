/*
 * Checks parsing, formatting and subtracting times, with patterns as string constants. `diffTime`
 * subtracts its second time from its first, by default in milliseconds, or in the unit given as a
 * third operand.
 */
package org.gardavan.funcx.time;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.gardavan.funcx.FuncxTestSupport.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.text.SimpleDateFormat;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.junit.Test;

public class TimeFunctionsTest {

	private static final String REC = "{'a':{'t':'2023-03-15 10:20'}}";

	@Test
	public void format2Time() throws Exception {
		// The expected date is parsed with the same pattern in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2023-03-15 10:20"),
				call("format2Time", REC, "a.t", "'yyyy-MM-dd HH:mm'"));
	}

	@Test
	public void time2String() throws Exception {
		// The parsed date is formatted again with a new pattern.
		assertEquals("15.03.2023 10:20", call("time2String", REC,
				"format2Time(a.t, 'yyyy-MM-dd HH:mm')", "'dd.MM.yyyy HH:mm'"));
	}

	@Test
	public void diffTime() throws Exception {
		// toTime(5400000) is read as 5,400,000 ms, so the difference from 0 is the same number.
		assertEquals(5400000L, call("diffTime", REC, "toTime(5400000)", "toTime(0)"));
		// The difference is -1.5 hours, which comes out as -1: the fraction is cut toward zero.
		assertEquals(-1L, call("diffTime", REC, "toTime(0)", "toTime(5400000)", "'h'"));
	}

	@Test
	public void wrongInputs() throws Exception {
		assertThrows(IllegalArgumentException.class, () -> create("format2Time", "a.t", "a.t"));
		assertThrows(IllegalArgumentException.class, () -> create("time2String", "a.t", "a.t"));
		// 'w' is not an accepted unit.
		assertThrows(IllegalArgumentException.class, () -> create("diffTime", "a.t", "a.t", "'w'"));
		// Text that does not fit the pattern fails when the function runs.
		assertThrows(DydkRuntimeException.class, () -> call("format2Time", REC, "a.t", "'HH:mm:ss'"));
		// A missing time yields null.
		assertNull(call("diffTime", REC, "a.x", "toTime(0)"));
	}
}
