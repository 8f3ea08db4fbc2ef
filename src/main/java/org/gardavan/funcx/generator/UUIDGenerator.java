/*
 * Returns a fresh value from UUIDUtils.compressedUUID on every evaluation, whether the row arrives
 * as an EntityMap or an Object[]. The given parameters are not used, and null is passed to the
 * base constructor instead.
 */
package org.gardavan.funcx.generator;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.util.bizo.UUIDUtils;

/**
 * UUID产生器
 *
 */
public class UUIDGenerator extends AbstractFuncx {
    public static final String FUNCTION_NAME = "uuid";

    public UUIDGenerator(List<Operand> parameters) {
        super(FUNCTION_NAME, 0, null);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return UUIDUtils.compressedUUID();
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return UUIDUtils.compressedUUID();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
