/*
 * Splits the text of its first operand by the regular expression given by its second and returns a
 * String array, or null when the first operand is null.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.ArrayType;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class StringSplit extends AbstractFuncx {

    public static final String FUNCTION_NAME = "strSplit";
    protected Operand field;
    protected Operand pattern;

    public StringSplit(List<Operand> parameters) {
        super(FUNCTION_NAME, 2, parameters);

        field = parameters.get(0);
        pattern = parameters.get(1);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object o = field.operate(entityMap);
        if (o == null) {
            return null;
        }
        // The pattern is evaluated on every call and used as a regex: "\\." splits "a.b" into a
        // and b, while "." matches every character and gives an empty array, since split drops
        // trailing empty strings.
        String regex = (String) pattern.operate(entityMap);
        return o.toString().split(regex);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object o = field.operate(entityArray);
        if (o == null) {
            return null;
        }
        String regex = (String) pattern.operate(entityArray);
        return o.toString().split(regex);
    }

    @Override
    public DataType getReturnType() {
        return new ArrayType(DataTypeUtils.OBJECT_TYPE);
    }
}
