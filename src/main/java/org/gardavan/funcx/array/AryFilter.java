/*
 * Keeps the elements of an array field that satisfy a filter and returns them as an Object array.
 * The filter text is read from the constant second parameter and compiled once in the constructor.
 * Each innerOperate call evaluates the field, binds each element under the name "o" in a fresh
 * EntityMap and asks the compiled filter whether it matches.
 */
package org.gardavan.funcx.array;

import com.google.gson.Gson;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按匹配项进行过滤
 * 参数1：field
 * 参数2：filter
 */
public class AryFilter extends AbstractFuncx {

    public static final String FUNCTION_NAME = "aryFilter";
    private static final Logger logger = LoggerFactory.getLogger(AryFilter.class);

    private final Operand field;
    private final Filter filter;

    public AryFilter(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        try {
            // Evaluated with no entity map, so the filter text must be a constant; a parse failure
            // becomes an IllegalArgumentException naming the operand.
            String filterText = (String) parameters.get(1).operate((EntityMap) null);
            filter = MoqlEngine.createFilter(filterText);
        } catch (MoqlException e) {
            throw new IllegalArgumentException(String.format("Invalid filter %s!", parameters.get(1)));
        }
    }

    /**
     * Instance counter shared by every call: once the first match has been logged it stays at 1,
     * so later calls on the same function never log a match again.
     */
    int loggedMatches=0;

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        // Matches are kept in input order, duplicates included.
        List<Object> objects = new ArrayList<>();
        Object object = field.operate(entityMap);
        if (object == null) {
            logger.info(String.format("[%s]%s对象为null", FUNCTION_NAME, field.getName()));
            // A null field yields an empty array, not null, and a non-array value falls through to
            // the exception below.
            return objects.toArray();
        }
        if (object.getClass().isArray()) {
            Object[] elements = (Object[]) object;
            for (Object element : elements) {
                EntityMap entity = new EntityMapImpl();
                // Filter expressions therefore address the element through the name "o".
                entity.putEntity("o", element);
                if (filter.isMatch(entity)) {
                    objects.add(element);
                    if(loggedMatches==0) {
                        // The element is serialized with Gson only for this log line, on the first
                        // match.
                        logger.info(String.format("[%s]第一条数据是%s,filter is %s", FUNCTION_NAME, new Gson().toJson(element),parameters.get(1)));
                        loggedMatches++;
                    }
                }
            }
            return objects.toArray();
        }
        throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
    }

    @Override
    protected Object innerOperate(Object[] entities) {
        List<Object> objects = new ArrayList<>();
        Object object = field.operate(entities);
        if(object==null){
            logger.info(String.format("[%s]%s对象为null", FUNCTION_NAME, field.getName()));
            return objects.toArray();
        }
        if (object.getClass().isArray()) {
            Object[] elements = (Object[]) object;
            for (Object element : elements) {
                EntityMap entity = new EntityMapImpl();
                entity.putEntity("o", element);
                if (filter.isMatch(entity)){
                    objects.add(element);
                    if(loggedMatches==0) {
                        logger.info(String.format("[%s]第一条数据是%s,filter is %s", FUNCTION_NAME, new Gson().toJson(element),parameters.get(1)));
                        loggedMatches++;
                    }
                }
            }
            return objects.toArray();
        }
        throw new UnsupportedOperationException(String.format("[%s]%s is not an instance of Array", FUNCTION_NAME, field));
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
