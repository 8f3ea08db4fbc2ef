/*
 * Extracts a value from each element of an array field by following a dot-separated path, and
 * returns the non-null results as an Object array. The constructor fixes the field operand and the
 * constant path. Both innerOperate variants evaluate the field, then call getValue for each
 * element. getValue binds the current object under the name "o", builds an "o.<segment>" operand
 * for one segment and recurses one segment deeper on the value that operand yields.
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
import org.gardavan.moql.MoqlException;
import org.gardavan.moql.Operand;
import org.gardavan.moql.engine.MoqlEngine;
import org.gardavan.moql.operand.constant.StringConstant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽取数组中的元素
 * 参数1：必填 数组字段
 * 参数2：必填 字符串常量，元素路径
 */
public class AryExtractElement extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryExtractElement";
    private static final Logger logger = LoggerFactory.getLogger(AryExtractElement.class);

    private final Operand field;
    private final String path;

    /**
     * Each path segment is evaluated as this prefix plus the segment, against an EntityMap holding
     * the current object under "o", so segment "a" becomes operand "o.a".
     */
    private static final String prefix = "o.";

    public AryExtractElement(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        // The path is read at construction with no entity map, so it must not depend on the input;
        // it is split on dots again for each element.
        path = (String) parameters.get(1).operate((EntityMap) null);
        if (!(parameters.get(1) instanceof StringConstant)) {
            throw new UnsupportedOperationException("The second parameter should be a string constant in arrExtractElement function!");
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object object = field.operate(entityMap);
        List<Object> result = new ArrayList<>();
        if (object == null) {
            logger.info(String.format("[%s]%s对象为null", FUNCTION_NAME, field.getName()));
            // A null field gives an empty array rather than null; a field value that is not a Java
            // array, a List included, is rejected below.
            return result.toArray();
        }
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object o : objects) {
                Object value = getValue(o, path.split("\\."), 0);
                // Elements whose path resolves to null are dropped, so the result can be shorter
                // than the input and positions do not line up.
                if (value != null) {
                    result.add(value);
                }
            }
        } else {
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field.getName()));
        }
        return result.toArray();
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object object = field.operate(objects);
        List<Object> result = new ArrayList<>();
        if (object == null) {
            logger.info(String.format("[%s]%s对象为null", FUNCTION_NAME, field.getName()));
            return result.toArray();
        }
        if (object.getClass().isArray()) {
            Object[] array = (Object[]) object;
            for (Object o : array) {
                Object value = getValue(o, path.split("\\."), 0);
                if (value != null) {
                    result.add(value);
                }
            }
        } else {
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
        return result.toArray();
    }

    /**
     * Walks one path segment per depth. A List is turned into an array, and for an array only the
     * first non-null element is followed, so later elements are ignored; an all-null array gives
     * null, and so does a null object.
     */
    private Object getValue(Object object, String[] paths, int depth) {
        if (object == null) {
            return null;
        }
        if (object instanceof List) {
            object = ((List) object).toArray();
        }
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object temp : objects) {
                if (temp != null) {
                    return getValue(temp, paths, depth);
                }
            }
            return null;
        }
        Operand operand = null;
        try {
            // A new operand is parsed for every segment of every element; a segment that fails to
            // parse is reported as an UnsupportedOperationException.
            operand = MoqlEngine.createOperand(prefix + paths[depth]);
        } catch (MoqlException e) {
            throw new UnsupportedOperationException(String.format("[%s]invalid field %s", FUNCTION_NAME, paths[depth]));
        }
        EntityMap entityMap = new EntityMapImpl();
        entityMap.putEntity("o", object);
        Object value = operand.operate(entityMap);
        if (value == null) {
            return null;
        }
        // Example: path "a.b" on {a:{b:5}} evaluates "o.a" to {b:5} at depth 0, then "o.b" to 5 at
        // depth 1, which is the last index, and returns 5.
        if (depth == paths.length - 1) {
            return value;
        }
        depth = depth + 1;
        return getValue(value, paths, depth);
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
