package org.gardavan.funcx.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * time2String(date, 'pattern'): formats a timestamp as text with a SimpleDateFormat pattern fixed
 * at construction.
 */
public class Time2String extends AbstractFuncx {

	public static final String FUNCTION_NAME = "time2String";

	/**
	 * Built once with the JVM's default locale and time zone, so the same Date can format
	 * differently on other hosts.
	 */
	protected SimpleDateFormat formater;

	public Time2String(List<Operand> parameters) {
		super(FUNCTION_NAME, 2, parameters);
		if (!(parameters.get(1) instanceof StringConstant)) {
			throw new IllegalArgumentException(
					"The second parameter should be a string constant in time2String function!");
		}
		// A pattern with an unknown letter throws IllegalArgumentException here, at construction.
		formater = new SimpleDateFormat((String) parameters.get(1).operate((EntityMap) null));
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		return innerOperateProc(parameters.get(0).operate(entityMap));
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		return innerOperateProc(parameters.get(0).operate(entityArray));
	}

	/**
	 * The value must be a Date; any other non-null value fails with ClassCastException.
	 */
	protected Object innerOperateProc(Object obj) {
		if (obj == null) {
			return null;
		}
		// Formatting also uses the formater's shared calendar, so it is serialized too.
		synchronized (formater) {
			return formater.format((Date) obj);
		}
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.STRING_TYPE;
	}

}
