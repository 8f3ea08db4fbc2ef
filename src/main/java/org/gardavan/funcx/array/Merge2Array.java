/*
 * Concatenates the values of every parameter after the first into one Object array, optionally
 * removing duplicates. The first parameter is a constant boolean read once in the constructor.
 * Both innerOperate variants skip it with a counter, then spread Lists and arrays into their
 * elements, skip null values and add anything else as one element.
 */
package org.gardavan.funcx.array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * 合并所有数组数据
 * 参数1：required distinct
 */
public class Merge2Array extends AbstractFuncx {

    public static final String FUNCTION_NAME = "merge2Array";

    protected boolean distinct = false;

    public Merge2Array(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        // Evaluated without input and cast to Boolean, so the first parameter must be a constant
        // boolean.
        distinct = (Boolean) parameters.get(0).operate((EntityMap) null);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        List<Object> results = new ArrayList<>();
        int i = 0;
        for (Operand parameter : parameters) {
            //跳过第一个参数
            if (i == 0) {
                i++;
                continue;
            }
            Object object = parameter.operate(entityMap);
            if (object == null) {
                continue;
            }
            if (object instanceof List) {
                results.addAll((List) object);
            } else if (object.getClass().isArray()) {
                results.addAll(Arrays.asList((Object[]) object));
            } else {
                results.add(object);
            }
        }
        // A HashSet removes duplicates by equals and hashCode and does not keep order: with
        // distinct true, [1,2] and [2,3] give 1, 2 and 3 in an unspecified order.
        if (distinct) {
            return new HashSet<>(results).toArray();
        }
        // Without distinct, order follows the parameters and then each value's own order,
        // duplicates included.
        return results.toArray();
    }

    @Override
    protected Object innerOperate(Object[] entities) {
        List<Object> results = new ArrayList<>();
        int i = 0;
        for (Operand parameter : parameters) {
            //跳过第一个参数
            if (i == 0) {
                i++;
                continue;
            }
            Object object = parameter.operate(entities);
            if (object == null) {
                continue;
            }
            if (object instanceof List) {
                results.addAll((List) object);
            } else if (object.getClass().isArray()) {
                results.addAll(Arrays.asList((Object[]) object));
            } else {
                results.add(object);
            }
        }
        if (distinct) {
            return new HashSet<>(results).toArray();
        }
        return results.toArray();
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }

}
