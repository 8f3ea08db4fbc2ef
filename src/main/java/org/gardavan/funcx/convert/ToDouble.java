package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts a value to Double: a Number by doubleValue(), anything else from its trimmed text.
 */
public class ToDouble extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toDouble";

    public ToDouble(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return toDouble(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return toDouble(parameters.get(0).operate(entityArray));
    }

    protected Double toDouble(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        // Double.valueOf accepts forms such as "1e3", "NaN" and "Infinity". It throws
        // NumberFormatException on other text, including the empty string.
        return Double.valueOf(obj.toString().trim());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.DOUBLE_TYPE;
    }
}
