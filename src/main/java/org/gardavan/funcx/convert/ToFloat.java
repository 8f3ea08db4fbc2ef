/*
 * Reads its single operand from an EntityMap or an entity array and converts it through toFloat,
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
 * Converts a value to Float: a Number by floatValue(), anything else from its trimmed text.
 */
public class ToFloat extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toFloat";

    public ToFloat(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return toFloat(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return toFloat(parameters.get(0).operate(entityArray));
    }

    protected Float toFloat(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            // floatValue may round: a Long of 16777217 gives 1.6777216E7, and a Double beyond the
            // float range gives Infinity.
            return ((Number) obj).floatValue();
        }
        // Text goes through Float.valueOf, which throws NumberFormatException on anything it
        // cannot parse.
        return Float.valueOf(obj.toString().trim());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.FLOAT_TYPE;
    }
}
