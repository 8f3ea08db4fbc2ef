/*
 * Replaces every regex match in an operand's text. All three arguments are evaluated on each row,
 * so the pattern is compiled again on every call. A null in any argument gives null instead of an
 * exception.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * replaceString(text, regex, replacement): String.replaceAll on the text.
 */
public class ReplaceString extends AbstractFuncx {

    public static final String FUNCTION_NAME = "replaceString";

    public ReplaceString(List<Operand> parameters) {
        super(FUNCTION_NAME, 3, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return replace(parameters.get(0).operate(entityMap),
                parameters.get(1).operate(entityMap),
                parameters.get(2).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return replace(parameters.get(0).operate(entityArray),
                parameters.get(1).operate(entityArray),
                parameters.get(2).operate(entityArray));
    }

    protected String replace(Object text, Object regex, Object replacement) {
        if (text == null || regex == null || replacement == null) {
            return null;
        }
        // This goes through String.replaceAll, so $1 in the replacement means group 1, and a
        // literal $ or backslash must be escaped. For example, text "a1b22", regex "\\d+" and
        // replacement "#" give "a#b#".
        return text.toString().replaceAll(regex.toString(), replacement.toString());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
