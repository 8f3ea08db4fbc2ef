/*
 * Reads its single operand from an EntityMap or an entity array and lower-cases its toString text
 * through lowercase, which both overloads share. A null value gives null.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts the text of a value to lower case.
 */
public class ToLowercase extends AbstractFuncx {

    public static final String FUNCTION_NAME = "toLowercase";

    public ToLowercase(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return lowercase(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return lowercase(parameters.get(0).operate(entityArray));
    }

    protected String lowercase(Object obj) {
        if (obj == null) {
            return null;
        }
        // toLowerCase with no argument uses the default locale, so the result for letters such as
        // 'I' can differ between hosts. A non-String value is lowered through its toString text.
        return obj.toString().toLowerCase();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
