/*
 * Reads its single operand from an EntityMap or an entity array and checks its kind in order:
 * Boolean, then Number, then text. A null value gives null.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts a value to Boolean: a Boolean as is, a Number true when not 0, the text true or false
 * ignoring case; other text is rejected.
 */
public class ToBoolean extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toBoolean";

    public ToBoolean(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return toBoolean(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return toBoolean(parameters.get(0).operate(entityArray));
    }

    protected Boolean toBoolean(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            // Going through doubleValue makes 0.5 true and 0.0 false. -0.0 compares equal to 0 and
            // gives false, while NaN is never equal to 0 and gives true.
            return ((Number) obj).doubleValue() != 0;
        }
        // Text is trimmed first, so " TRUE " converts. "1", "yes" and the empty string all reach
        // the exception.
        String text = obj.toString().trim();
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException(String.format(
                "The value %s can not be converted in toBoolean function!", text));
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.BOOLEAN_TYPE;
    }
}
