/*
 * Converts a numeric timestamp to a Date. Integer values are seconds since the epoch and Long
 * values are milliseconds. Strings of exactly ten characters are taken as seconds and strings of
 * other lengths as milliseconds. Both innerOperate forms apply the same rules.
 */
package org.gardavan.funcx.time;

import java.util.Date;
import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class ToTime extends AbstractFuncx {

	public static final String FUNCTION_NAME = "toTime";

	public ToTime(List<Operand> parameters) {
		super(FUNCTION_NAME, 1, parameters);
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		Object o = parameters.get(0).operate(entityMap);
		if (o == null) {
			return null;
		}
		if (o instanceof Integer) {
			Integer sec = (Integer) o;
			// Multiplying by 1000L widens to long before the product is formed, so large second
			// counts do not overflow int.
			return new Date(sec * 1000L);
		}
		if (o instanceof Long) {
			return new Date((Long) o);
		}
		// Any other type fails this String cast, and non-numeric text fails Long.valueOf.
		String t = (String) o;
		long l;
		// Example: "1700000000" has ten digits and becomes 1700000000000 ms, while "1700000000000"
		// is used unchanged.
		if (t.length() == 10) {
			l = Long.valueOf(t) * 1000L;
		} else {
			l = Long.valueOf(t);
		}
		return new Date(l);
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		Object o = parameters.get(0).operate(entityArray);
		if (o == null) {
			return null;
		}
		if (o instanceof Integer) {
			Integer sec = (Integer) o;
			return new Date(sec * 1000L);
		}
		if (o instanceof Long) {
			return new Date((Long) o);
		}
		String t = (String) o;
		long l;
		if (t.length() == 10) {
			l = Long.valueOf(t) * 1000L;
		} else {
			l = Long.valueOf(t);
		}
		return new Date(l);
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

}
