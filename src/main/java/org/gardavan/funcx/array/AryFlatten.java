/*
 * Flattens nested arrays held in a field into one Object array. For each top-level element,
 * innerOperate calls getValue when a fixed depth is set, or getInfinityValue when depth is -1, and
 * appends what they return in order. getValue counts array levels inside the element, starting at
 * 1, and requires the nesting to match the depth exactly; otherwise it throws
 * DydkRuntimeException.
 */
package org.gardavan.funcx.array;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将数组摊开
 * 参数1：field
 * 参数2：可选 depth，默认为1，-1表示完全摊开
 */
public class AryFlatten extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryFlatten";
    private static final Logger logger = LoggerFactory.getLogger(AryFlatten.class);

    private final Operand field;
    private final Long depth;

    public AryFlatten(List<Operand> parameters) {
        // The count passed is -1 and only one or two parameters are read; the optional depth must
        // evaluate to a Long without any input, and defaults to 1.
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
        if (parameters.size() == 2) {
            depth = (Long) parameters.get(1).operate((EntityMap) null);
        } else {
            depth = 1L;
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object object = field.operate(entityMap);
        List<Object> result = new ArrayList<>();
        if (object == null) {
            logger.info(String.format("[%s]%s对象为null", FUNCTION_NAME, field.getName()));
            return result.toArray();
        }
        if (object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            for (Object o : objects) {
                // The Long field is unboxed for this comparison, so any depth other than -1 goes
                // through the exact-depth path.
                if (depth == -1L) {
                    List<Object> value = getInfinityValue(o);
                    result.addAll(value);
                } else {
                    result.addAll(getValue(o, depth, 1));
                }
            }
        } else {
            // A null field gives an empty array; a non-array value is rejected, with the data
            // shown as JSON in this variant only.
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array,data is %s",
                    FUNCTION_NAME, field, new Gson().toJson(object)));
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
                if (depth == -1L) {
                    List<Object> value = getInfinityValue(o);
                    result.addAll(value);
                } else {
                    result.addAll(getValue(o, depth, 1));
                }
            }
        } else {
            throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
        }
        return result.toArray();
    }

    //当前深度与depth一致时就一次性把当前数据全部打平
    private List<Object> getValue(Object object, Long depth, int curDepth) {
        List<Object> result = new ArrayList<>();
        // Only the object itself is converted from a List; List elements inside a level fail the
        // isArray test, so they count as non-array values and are not flattened.
        if (object instanceof List) {
            object = ((List) object).toArray();
        }
        if (object != null && object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            // Null elements count as non-array. An empty array has none, so it recurses over
            // nothing and contributes nothing whatever the depth.
            boolean hasNonArray = Arrays.stream(objects).anyMatch(v -> v == null || !v.getClass().isArray());
            if (hasNonArray) {
                // Example with depth 2: element [[1,2],[3]] is all arrays at level 1, so each
                // inner array is visited at level 2, matches the depth and adds 1, 2 and 3; with
                // depth 1 the same element throws because [1,2] is reached at level 2.
                if (curDepth == depth) {
                    result.addAll(Arrays.asList(objects));
                } else {
                    throw new DydkRuntimeException(String.format("Invalid param depth %d,current depth is %d,data is %s", depth, curDepth, new Gson().toJson(object)));
                }
            } else {
                // An all-array level is flattened one level deeper through recursion.
                curDepth = curDepth + 1;
                for (Object temp : objects) {
                    result.addAll(getValue(temp, depth, curDepth));
                }
            }
        } else {
            // A scalar is accepted only at the requested level, so with depth 1 a top-level scalar
            // such as 5 is kept as is, but with depth 2 it throws.
            if (curDepth == depth) {
                result.add(object);
            } else {
                throw new DydkRuntimeException(String.format("Invalid param depth %d,current depth is %d,data is %s", depth, curDepth, new Gson().toJson(object)));
            }
        }
        return result;
    }

    /**
     * Flattens until a level contains any non-array element, then adds that level as is, so mixed
     * levels are not flattened further. A scalar is kept as it is.
     */
    private List<Object> getInfinityValue(Object object) {
        List<Object> result = new ArrayList<>();
        if (object instanceof List) {
            object = ((List) object).toArray();
        }
        if (object != null && object.getClass().isArray()) {
            Object[] objects = (Object[]) object;
            boolean hasNonArray = Arrays.stream(objects).anyMatch(v -> v == null || !v.getClass().isArray());
            if (hasNonArray) {
                // Nested Lists inside this level are not arrays, so they stop the flattening here
                // too; an empty array adds nothing and a null object is kept.
                result.addAll(Arrays.asList(objects));
            } else {
                for (Object temp : objects) {
                    result.addAll(getInfinityValue(temp));
                }
            }

        } else {
            result.add(object);
        }
        return result;
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
