/*
 * Evaluates its single operand against either an EntityMap or an entity array and hands the value
 * to domain, which both innerOperate overloads share. A null value gives null, and any other value
 * is read through its toString text.
 */
package org.gardavan.funcx.biz;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Gives the domain of an e-mail address, the part after its last '@'; text without '@' gives
 * null.
 */
public class ParseEmailDomain extends AbstractFuncx {

    public static final String FUNCTION_NAME = "parseEmailDomain";

    public ParseEmailDomain(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return domain(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return domain(parameters.get(0).operate(entityArray));
    }

    protected String domain(Object obj) {
        if (obj == null) {
            return null;
        }
        String text = obj.toString();
        int at = text.lastIndexOf('@');
        return at < 0 ? null : text.substring(at + 1);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
