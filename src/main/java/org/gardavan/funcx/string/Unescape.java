/*
 * Turns Java escape sequences in one operand's text back into characters using commons-text
 * unescapeJava. A backslash followed by n becomes a newline, and a backslash-u with four hex
 * digits becomes that character. Both evaluation paths share the same handling: null in gives null
 * out.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * unescape(text): the text with its Java-style backslash escapes, such as \n, turned back.
 */
public class Unescape extends AbstractFuncx {

    public static final String FUNCTION_NAME = "unescape";

    public Unescape(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        return obj == null ? null : StringEscapeUtils.unescapeJava(obj.toString());
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        return obj == null ? null : StringEscapeUtils.unescapeJava(obj.toString());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
