/*
 * Serializes the value of its first parameter to a JSON string with Gson, for rows given either as
 * an EntityMap or as an Object[].
 */
package org.gardavan.funcx.json;

import com.google.gson.Gson;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * 把一个MOQL对象转换为json字符串
 *
 */
public class Object2Json extends AbstractFuncx {

    public static final String FUNCTION_NAME = "object2Json";

    protected Operand field;

    /**
     * One Gson instance per function object, reused for every evaluation.
     */
    private Gson gson = new Gson();

    public Object2Json(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object o = field.operate(entityMap);
        // A null value returns Java null, not the JSON text null.
        if (o == null) {
            return null;
        }
        return gson.toJson(o);
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object o = field.operate(objects);
        if (o == null) {
            return null;
        }
        return gson.toJson(o);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
