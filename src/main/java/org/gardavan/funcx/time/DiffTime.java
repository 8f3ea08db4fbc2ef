/*
 * Subtracts the second Date operand from the first and scales the difference to a unit chosen at
 * construction. The constructor turns the optional unit constant into a millisecond divisor once.
 * Each evaluation is then one subtraction and one long division. A null operand gives null.
 */
package org.gardavan.funcx.time;

import java.util.Date;
import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * diffTime(time1, time2[, 'unit']): time1 - time2 in ms (default), s, m, h or d, the remainder
 * dropped.
 */
public class DiffTime extends AbstractFuncx {

	public static final String FUNCTION_NAME = "diffTime";

	/**
	 * Milliseconds in one unit.
	 */
	protected long divisor = 1L;

	public DiffTime(List<Operand> parameters) {
		super(FUNCTION_NAME, -1, parameters);
		if (parameters.size() > 2) {
			if (!(parameters.get(2) instanceof StringConstant)) {
				throw new IllegalArgumentException(
						"The third parameter should be a string constant in diffTime function!");
			}
			String unit = (String) parameters.get(2).operate((EntityMap) null);
			// Units are matched exactly, so "S" or "sec" is rejected here, when the function is
			// built, rather than during evaluation.
			divisor = switch (unit) {
			case "ms" -> 1L;
			case "s" -> 1000L;
			case "m" -> 60000L;
			case "h" -> 3600000L;
			case "d" -> 86400000L;
			default -> throw new IllegalArgumentException(
					"The unit should be ms, s, m, h or d in diffTime function, not " + unit + "!");
			};
		}
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		return innerOperateProc(parameters.get(0).operate(entityMap),
				parameters.get(1).operate(entityMap));
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		return innerOperateProc(parameters.get(0).operate(entityArray),
				parameters.get(1).operate(entityArray));
	}

	/**
	 * Both values must be Dates; any other non-null value fails with ClassCastException.
	 */
	protected Object innerOperateProc(Object time1, Object time2) {
		if (time1 == null || time2 == null) {
			return null;
		}
		// Long division truncates toward zero. In unit "m", a difference of 90000 ms gives 1, and
		// -90000 ms gives -1, not -2.
		return (((Date) time1).getTime() - ((Date) time2).getTime()) / divisor;
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.LONG_TYPE;
	}

}
