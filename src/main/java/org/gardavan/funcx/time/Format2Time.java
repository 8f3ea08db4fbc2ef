/*
 * Parses one operand's text into a Date using a pattern that is a string constant. The
 * SimpleDateFormat is built once in the constructor and shared by every evaluation on both paths,
 * which is why parsing locks on it. Null input gives null, and text that cannot be parsed fails
 * the evaluation.
 */
package org.gardavan.funcx.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * format2Time(text, 'pattern'): parses the text into a timestamp with a SimpleDateFormat pattern
 * fixed at construction.
 */
public class Format2Time extends AbstractFuncx {

	public static final String FUNCTION_NAME = "format2Time";

	protected SimpleDateFormat formater;

	public Format2Time(List<Operand> parameters) {
		super(FUNCTION_NAME, 2, parameters);
		if (!(parameters.get(1) instanceof StringConstant)) {
			throw new IllegalArgumentException(
					"The second parameter should be a string constant in format2Time function!");
		}
		// An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
		// here, before any row is read. The default locale and time zone apply.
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

	protected Object innerOperateProc(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			// SimpleDateFormat keeps mutable state during parse, so shared use is serialized.
			synchronized (formater) {
				// parse(String) does not need to consume the whole text, so a text that begins
				// with a full match of the pattern is accepted even if more characters follow.
				return formater.parse(obj.toString());
			}
		} catch (ParseException e) {
			// ParseException is checked, so it is wrapped in the unchecked DydkRuntimeException,
			// whose message includes the input text.
			throw new DydkRuntimeException("parse time failed! " + obj, e);
		}
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

}
