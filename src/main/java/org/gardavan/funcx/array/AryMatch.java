/*
 * Tests whether any element of an array field satisfies a filter operand; if one does, it returns
 * the whole array unchanged, otherwise null. Each element is bound under the name "o" in a fresh
 * EntityMap and passed to the operand's booleanOperate, and the scan stops at the first match.
 */
package org.gardavan.funcx.array;

import java.util.List;

import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.EntityMapImpl;
import org.gardavan.moql.Operand;

/**
 * 进行匹配
 * 参数1：field
 * 参数2：filter
 */
public class AryMatch extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryMatch";

    private final Operand field;
    /**
     * Unlike AryFilter and AryRemove, the filter is kept as an operand and evaluated per element
     * rather than compiled from text.
     */
    private final Operand filter;

    public AryMatch(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        filter = parameters.get(1);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object object = field.operate(entityMap);
        if (object == null) {
            // A null field and an empty array both give null, the same as no match.
            return null;
        }
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object o : objects) {
                EntityMap entity = new EntityMapImpl();
                entity.putEntity("o", o);
                if (filter.booleanOperate(entity)) {
                    // The field's own array is returned, not the element that matched.
                    return object;
                }
            }
            //如果匹配不上，则返回null
            return null;
        } else {
            // Non-array values, Lists included, are rejected.
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object object = field.operate(objects);
        if (object == null) {
            return null;
        }
        if (object.getClass().isArray()) {
            Object[] array = (Object[]) object;
            for (Object a : array) {
                EntityMap entity = new EntityMapImpl();
                entity.putEntity("o", a);
                if (filter.booleanOperate(entity)) {
                    return object;
                }
            }
            //如果匹配不上，则返回null
            return null;
        } else {
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
