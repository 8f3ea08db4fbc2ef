/*
 * Reads its single operand from an EntityMap or an entity array and returns its text through text,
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
 * Converts a value to its text.
 */
public class ToString extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toString";

    public ToString(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return text(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return text(parameters.get(0).operate(entityArray));
    }

    protected String text(Object obj) {
        if (obj == null) {
            return null;
        }
        // Checking for null first keeps null as null, instead of the text "null" that
        // String.valueOf would give.
        return String.valueOf(obj);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
