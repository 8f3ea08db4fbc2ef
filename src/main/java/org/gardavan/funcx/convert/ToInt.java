/*
 * Reads its single operand from an EntityMap or an entity array and converts it through toInt,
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
 * Converts a value to Integer: a Number by intValue(), anything else from its trimmed text.
 */
public class ToInt extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toInt";

    public ToInt(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return toInt(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return toInt(parameters.get(0).operate(entityArray));
    }

    protected Integer toInt(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            // intValue truncates fractions and keeps only the low 32 bits of a Long, so 3.9 gives
            // 3 and 4294967297L gives 1.
            return ((Number) obj).intValue();
        }
        // Text must be a decimal int, so "3.9" and "4294967297" both throw NumberFormatException,
        // unlike their Number forms.
        return Integer.valueOf(obj.toString().trim());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.INTEGER_TYPE;
    }
}
