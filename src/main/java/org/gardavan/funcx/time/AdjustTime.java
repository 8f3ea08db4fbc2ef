/*
 * Shifts a timestamp operand by a fixed adjustment expression. The constructor keeps the field
 * operand and reads the expression string once, and each evaluation over an entity map passes the
 * field's Date and that string to TposExpression.position.
 */
package org.gardavan.funcx.time;

import java.util.Date;
import java.util.List;

import org.gardavan.base.biztypes.TposExpression;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

public class AdjustTime extends AbstractFuncx {

	public static final String FUNCTION_NAME = "adjustTime";

	protected Operand field;
	protected String adjustExpression;

	public AdjustTime(List<Operand> parameters) {
		super(FUNCTION_NAME, 2, parameters);
		field = parameters.get(0);
		// Only a string constant is accepted, because the expression is evaluated a single time
		// here with a null entity map and then reused for every row.
		if (!(parameters.get(1) instanceof StringConstant)) {
			throw new IllegalArgumentException(
					"The second parameter should be a string constant in extractTime function!");
		}
		adjustExpression = (String) parameters.get(1).operate((EntityMap) null);
	}

	@Override
	public DataType getReturnType() {
		return DataTypeUtils.TIMESTAMP_TYPE;
	}

	@Override
	protected Object innerOperate(EntityMap entityMap) {
		Object o = field.operate(entityMap);
		// A null field value yields null instead of failing the Date cast.
		if (o == null) {
			return null;
		}
		Date date = (Date) o;
		return TposExpression.position(date, adjustExpression);
	}

	@Override
	protected Object innerOperate(Object[] objects) {
		// Evaluation over an entity array is not supported and always throws.
		throw new UnsupportedOperationException("");
	}

}
