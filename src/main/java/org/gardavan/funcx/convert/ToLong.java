/*
 * Reads its single operand from an EntityMap or an entity array and converts it through toLong,
 * which both overloads share. A null value gives null.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts a value to Long: a Number by longValue(), anything else from its trimmed text.
 */
public class ToLong extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toLong";

    public ToLong(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return toLong(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return toLong(parameters.get(0).operate(entityArray));
    }

    protected Long toLong(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            // longValue truncates fractions, so 3.9 gives 3. A Double beyond the long range
            // saturates at Long.MAX_VALUE or Long.MIN_VALUE.
            return ((Number) obj).longValue();
        }
        // Text must be a decimal long, so "3.9" throws NumberFormatException.
        return Long.valueOf(obj.toString().trim());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.LONG_TYPE;
    }
}
