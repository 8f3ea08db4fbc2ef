/*
 * Contract for query functions that also report the DataType of their result.
 */
package org.gardavan.funcx;

import org.gardavan.base.types.DataType;
import org.gardavan.moql.operand.function.Function;

public interface Funcx extends Function {

    /**
     * 获取返回值类型
     */
    public DataType getReturnType();
}
