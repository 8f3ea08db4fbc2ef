/*
 * Removes the elements of an array field that match a filter and returns the rest, in input order,
 * as an Object array. The filter text comes from the constant second parameter and is compiled
 * once in the constructor. Each call binds every element under the name "o" in a fresh EntityMap
 * and keeps it when the filter does not match.
 */
package org.gardavan.funcx.array;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.EntityMapImpl;
import org.gardavan.moql.Filter;
import org.gardavan.moql.MoqlException;
import org.gardavan.moql.Operand;
import org.gardavan.moql.engine.MoqlEngine;

/**
 * 剔除数组中匹配某个条件的数据
 * 参数1：field
 * 参数2：filter
 */
public class AryRemove extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryRemove";

    /**
     * Both fields are protected and set only in the constructor.
     */
    protected Filter filter;
    protected Operand field;

    public AryRemove(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        try {
            // Evaluated with no entity map, so the filter text must be a constant; a parse failure
            // is rethrown as IllegalArgumentException naming the operand.
            String filterText = (String) parameters.get(1).operate((EntityMap) null);
            filter = MoqlEngine.createFilter(filterText);
        } catch (MoqlException e) {
            throw new IllegalArgumentException(String.format("Invalid filter %s!", parameters.get(1)));
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object object = field.operate(entityMap);
        if (object == null) {
            // Unlike AryFilter, a null field gives null rather than an empty array.
            return null;
        }
        List<Object> results = new ArrayList<>();
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object o : objects) {
                EntityMap entity = new EntityMapImpl();
                entity.putEntity("o", o);
                if (!filter.isMatch(entity)) {
                    results.add(o);
                }
            }
            // If every element matches, the result is an empty array; duplicates of kept elements
            // all remain.
            return results.toArray();
        } else {
            // Non-array values, Lists included, are rejected.
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
    }

    @Override
    protected Object innerOperate(Object[] entities) {
        Object object = field.operate(entities);
        List<Object> results = new ArrayList<>();
        if (object == null) {
            return null;
        }
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object element : objects) {
                EntityMap entity = new EntityMapImpl();
                entity.putEntity("o", element);
                if (!filter.isMatch(entity)) {
                    results.add(element);
                }
            }
            return results.toArray();
        } else {
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
