package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * subString(text, begin[, end]): the part of the text from begin up to end (or to its end), as
 * String.substring takes it.
 */
public class SubString extends AbstractFuncx {

    public static final String FUNCTION_NAME = "subString";

    /**
     * Set only when a third operand is given. Null means the text is taken to its end.
     */
    protected Operand end;

    public SubString(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        if (parameters.size() > 2) {
            end = parameters.get(2);
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return subString(parameters.get(0).operate(entityMap),
                parameters.get(1).operate(entityMap),
                end == null ? null : end.operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return subString(parameters.get(0).operate(entityArray),
                parameters.get(1).operate(entityArray),
                end == null ? null : end.operate(entityArray));
    }

    /**
     * The bounds are Numbers (the parser gives Long); a null end takes the text to its end.
     */
    protected String subString(Object text, Object begin, Object end) {
        // Null text or a null begin gives null. A bound that is not a Number fails with
        // ClassCastException.
        if (text == null || begin == null) {
            return null;
        }
        // intValue truncates a decimal and wraps a long outside the int range.
        int b = ((Number) begin).intValue();
        if (end == null) {
            return text.toString().substring(b);
        }
        // Bounds are zero-based with the end exclusive, so subString('hello', 1, 3) gives "el".
        // Out-of-range bounds, or begin past end, throw StringIndexOutOfBoundsException instead of
        // clipping.
        return text.toString().substring(b, ((Number) end).intValue());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
