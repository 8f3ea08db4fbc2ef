/*
 * Reads its single operand from an EntityMap or an entity array, turns it into a long and returns
 * that long's base-2 digits. A null value gives null.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts a number, or integer text, to its binary digits (Long.toBinaryString).
 */
public class Convert2Binary extends AbstractFuncx {

    public static final String FUNCTION_NAME = "convert2Binary";

    public Convert2Binary(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return binary(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return binary(parameters.get(0).operate(entityArray));
    }

    protected String binary(Object obj) {
        if (obj == null) {
            return null;
        }
        // A Number is truncated by longValue, so 5.9 gives 5. Text must be a whole decimal long,
        // so "5.9" throws NumberFormatException.
        long value = obj instanceof Number ? ((Number) obj).longValue()
                : Long.parseLong(obj.toString().trim());
        // Negative values come out in two's complement, 64 digits long, so -1 gives 64 ones. Zero
        // gives "0", with no leading zeros on any result.
        return Long.toBinaryString(value);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
