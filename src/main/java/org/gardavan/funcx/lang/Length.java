/*
 * Reads its single operand from an EntityMap or an entity array and measures it through length,
 * which both overloads share. The kind checks run in a fixed order and end in a text fallback. A
 * null value gives null.
 */
package org.gardavan.funcx.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Length of a value: the length of a text or an array, the size of a Collection or a Map, else
 * the length of its text.
 */
public class Length extends AbstractFuncx {

    public static final String FUNCTION_NAME = "len";

    public Length(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return length(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return length(parameters.get(0).operate(entityArray));
    }

    protected Integer length(Object obj) {
        if (obj == null) {
            return null;
        }
        // Arrays are checked first because they are neither a Collection nor a Map.
        // Array.getLength also handles primitive arrays, so an int[3] gives 3.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj);
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).size();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).size();
        }
        // The fallback counts the UTF-16 chars of the text. The Integer 1234 gives 4, and a
        // character outside the Basic Multilingual Plane counts as 2.
        return obj.toString().length();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.INTEGER_TYPE;
    }
}
