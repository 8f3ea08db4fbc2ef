/*
 * Builds text with String.format, taking the first operand as the format and the rest as its
 * arguments. Each evaluation path evaluates every operand into one array, in parameter order. It
 * hands that array to format, which splits the format from its arguments.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * strFormat(format, args...): String.format of the format with the values of the other arguments.
 */
public class StringFormat extends AbstractFuncx {

    public static final String FUNCTION_NAME = "strFormat";

    public StringFormat(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object[] values = new Object[parameters.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = parameters.get(i).operate(entityMap);
        }
        return format(values);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object[] values = new Object[parameters.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = parameters.get(i).operate(entityArray);
        }
        return format(values);
    }

    /**
     * values[0] is the format, the rest its arguments (null ones print as "null").
     */
    protected String format(Object[] values) {
        if (values[0] == null) {
            return null;
        }
        // Values {"%s-%03d", "x", 7L} become args {"x", 7L} and the result "x-007". When only a
        // format is given, args is a zero-length array.
        Object[] args = new Object[values.length - 1];
        System.arraycopy(values, 1, args, 0, args.length);
        // A format that asks for more arguments than are given throws
        // MissingFormatArgumentException. A conversion that does not fit an argument's type, such
        // as %d with a String, throws IllegalFormatConversionException.
        return String.format(values[0].toString(), args);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
