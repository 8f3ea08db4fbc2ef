/*
 * Strips leading and trailing blanks from one operand's text. String.trim removes each character
 * at or below U+0020, so tabs and newlines go as well, but other Unicode spaces such as the
 * no-break space stay. Null stays null.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * trim(text): the text without leading and trailing blanks.
 */
public class Trim extends AbstractFuncx {

    public static final String FUNCTION_NAME = "trim";

    public Trim(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        return obj == null ? null : obj.toString().trim();
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        return obj == null ? null : obj.toString().trim();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
