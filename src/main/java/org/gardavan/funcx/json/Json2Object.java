/*
 * Parses the string value of its first parameter into an object through JsonConvertor.fromJson and
 * declares the result as the generic object type. The EntityMap and Object[] overloads differ only
 * in where the parameter's value is read.
 */
package org.gardavan.funcx.json;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.datax.util.json.JsonConvertor;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * 把json字符串转换为一个MOQL对象
 */
public class Json2Object extends AbstractFuncx {
    public static final String FUNCTION_NAME = "json2Object";

    protected Operand field;

    public Json2Object(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object o = field.operate(entityMap);
        // Null input returns null without parsing, and a non-null value that is not a String fails
        // the cast with a ClassCastException.
        if (o == null) {
            return null;
        }
        return JsonConvertor.fromJson(String.class.cast(o));
    }

    @Override
    protected Object innerOperate(Object[] objects) {
        Object o = field.operate(objects);
        if (o == null) {
            return null;
        }
        return JsonConvertor.fromJson(String.class.cast(o));
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
