/*
 * Produces a sequence of integers, one per evaluation, from a counter held in each instance, and
 * ignores its parameters.
 */
package org.gardavan.funcx.generator;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * 自增序列
 *
 */
public class AutoIncrement extends AbstractFuncx {
    /**
     * Both overloads post-increment this counter, so the first call returns 1, the next 2, and so
     * on. Past Integer.MAX_VALUE the int wraps to negative values.
     */
    protected int i = 1;
    public static final String FUNCTION_NAME = "autoIncrement";

    public AutoIncrement(List<Operand> parameters) {
        super(FUNCTION_NAME, 0, null);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return i++;
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return i++;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.INTEGER_TYPE;
    }
}
