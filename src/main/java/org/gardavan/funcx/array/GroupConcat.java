/*
 * Aggregates the values of one operand across all rows of a group into a single Object array. Each
 * increment call appends to objectList, which keeps its contents until clear() empties it;
 * getValue returns a new array of everything gathered so far.
 */
package org.gardavan.funcx.array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.function.AggregationFunction;

/**
 * 合并
 */
public class GroupConcat extends AggregationFunction {

    public static final String FUNCTION_NAME = "groupConcat";

    protected Operand operand = null;

    /**
     * Order follows increment calls and duplicates are kept.
     */
    protected List<Object> objectList = new ArrayList<>();

    public GroupConcat(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
        operand = parameters.get(0);
    }

    @Override
    public void increment(EntityMap entityMap) {
        Object object = operand.operate(entityMap);
        if (object == null) {
            return;
        }
        // Lists and arrays are spread into their elements, with nulls inside them kept; a
        // top-level null or empty string is dropped, and any other value is added once. Example:
        // rows [1,2], "", "x" give [1, 2, x].
        if (object instanceof List) {
            objectList.addAll((List) object);
        } else if (object.getClass().isArray()) {
            objectList.addAll(Arrays.asList((Object[]) object));
        } else if (object instanceof String) {
            String str = (String) object;
            if (!str.isEmpty()) {
                objectList.add(object);
            }
        } else {
            objectList.add(object);
        }
    }

    @Override
    public void increment(Object[] entityArray) {
        Object object = operand.operate(entityArray);
        if (object == null) {
            return;
        }
        if (object instanceof List) {
            objectList.addAll((List) object);
        } else if (object.getClass().isArray()) {
            objectList.addAll(Arrays.asList((Object[]) object));
        } else if (object instanceof String) {
            String str = (String) object;
            if (!str.isEmpty()) {
                objectList.add(object);
            }
        } else {
            objectList.add(object);
        }
    }

    @Override
    public Object getValue() {
        return objectList.toArray();
    }

    @Override
    public void clear() {
        objectList.clear();
    }

}
