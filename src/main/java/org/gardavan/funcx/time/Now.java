/*
 * Returns the current time as a new Date on every evaluation, ignoring any entity; the function
 * takes no parameters.
 */
package org.gardavan.funcx.time;

import java.util.Date;
import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class Now extends AbstractFuncx {

	public static final String FUNCTION_NAME = "now";

	public Now(List<Operand> parameters) {
		super(FUNCTION_NAME, 0, parameters);
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		return new Date();
	}

	@Override
	protected Object innerOperate(Object[] entityArray) {
		return new Date();
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

}
