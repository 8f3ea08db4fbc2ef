/*
 * Tests whether the value of the first parameter holds the value of the second: a substring search
 * for a String, element equality for any array, a key lookup for a Map, and an
 * UnsupportedOperationException for other types. Both overloads run the same checks, one reading
 * from an EntityMap and one from an Object[] row.
 */
package org.gardavan.funcx.json;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字符串、数组或Map是否包含指定的值
 *
 */
public class Contains extends AbstractFuncx {
    private static Logger logger = LoggerFactory.getLogger(Contains.class);

    public static final String FUNCTION_NAME = "contains";

    protected Operand field;
    protected Operand operand;

    public Contains(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
        operand = parameters.get(1);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object o = field.operate(entityMap);
        // A null container returns false before the second parameter is even evaluated.
        if (o == null) {
            return false;
        }
        Object value = operand.operate(entityMap);
        if (o instanceof String) {
            // The searched value must be a CharSequence, and any other type fails the cast with a
            // ClassCastException.
            return String.class.cast(o).contains((CharSequence) value);
        } else if (o.getClass().isArray()) {
            // Array.get boxes primitive elements, so an int[] {1, 2} matches an Integer 2 but not
            // a Long 2, because Objects.equals also compares types.
            for (int i = 0; i < Array.getLength(o); i++) {
                if (Objects.equals(Array.get(o, i), value)) {
                    return true;
                }
            }
            return false;
        } else if (o instanceof Map) {
            // Only keys are checked, never map values.
            return ((Map)o).containsKey(value);
        } else {
            throw new UnsupportedOperationException(String.format("unsupport datatype %s in function %s", o.getClass().getName(), FUNCTION_NAME));
        }
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object o = field.operate(objects);
        if (o == null) {
            return false;
        }
        Object value = operand.operate(objects);
        if (o instanceof String) {
            return String.class.cast(o).contains((CharSequence) value);
        } else if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) {
                if (Objects.equals(Array.get(o, i), value)) {
                    return true;
                }
            }
            return false;
        } else if (o instanceof Map) {
            return ((Map)o).containsKey(value);
        } else {
            throw new UnsupportedOperationException(String.format("unsupport datatype %s in function %s", o.getClass().getName(), FUNCTION_NAME));
        }
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.BOOLEAN_TYPE;
    }
}
