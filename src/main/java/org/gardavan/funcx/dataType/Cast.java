/*
 * Passes its first parameter's value through unchanged and reports, as its return type, the
 * DataType built from a type string given as the second parameter.
 */
package org.gardavan.funcx.dataType;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * 类型转换，返回值为原值，返回类型由第二个参数指定
 *
 */
public class Cast extends AbstractFuncx {
    public static final String FUNCTION_NAME = "cast";

    protected Operand field;
    protected String dataType;

    public Cast(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);
        field = parameters.get(0);
        // Evaluated once with a null EntityMap, so the second parameter must produce its value
        // without row data, and a non-String result fails the cast.
        dataType = (String) parameters.get(1).operate((EntityMap) null);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return field.operate(entityMap);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return field.operate(entityArray);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.createDataTypeByTypeString(dataType);
    }
}
