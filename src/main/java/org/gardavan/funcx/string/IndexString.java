/*
 * Evaluates the text, the substring and, when given, a start index against either an EntityMap or
 * an entity array, then delegates to String.indexOf. A null text or null substring gives null.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * indexString(text, sub[, from]): the index of sub in the text, searched from the given index
 * (default 0); -1 when absent.
 */
public class IndexString extends AbstractFuncx {

    public static final String FUNCTION_NAME = "indexString";

    /**
     * Stays null when only two parameters are given, and the search then starts at 0.
     */
    protected Operand from;

    public IndexString(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        if (parameters.size() > 2) {
            from = parameters.get(2);
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return indexOf(parameters.get(0).operate(entityMap),
                parameters.get(1).operate(entityMap),
                from == null ? null : from.operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return indexOf(parameters.get(0).operate(entityArray),
                parameters.get(1).operate(entityArray),
                from == null ? null : from.operate(entityArray));
    }

    protected Integer indexOf(Object text, Object sub, Object from) {
        if (text == null || sub == null) {
            return null;
        }
        // from must evaluate to a Number: a text such as "3" throws ClassCastException, and a
        // fraction is truncated by intValue.
        int f = from == null ? 0 : ((Number) from).intValue();
        // String.indexOf clamps the start: a negative from acts as 0. indexString('abcabc', 'c',
        // 3) gives 5, and an empty sub searched from 10 gives 6, the text's length.
        return text.toString().indexOf(sub.toString(), f);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.INTEGER_TYPE;
    }
}
