/*
 * Maps placeholder texts to null. The constructor collects every parameter after the first into a
 * set of string constants, and each evaluation compares the field's toString against that set. A
 * match, or a null field, gives null. Any other value is returned as the original object, not as
 * its text.
 */
package org.gardavan.funcx.value;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * special(field, 'v1', ...): null when the field's text is one of the constant special values
 * (such as '-' or 'N/A'), else the field's value unchanged.
 */
public class Special extends AbstractFuncx {

    public static final String FUNCTION_NAME = "special";

    protected Operand field;
    protected Set<String> specials = new HashSet<>();

    public Special(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
        // subList(1, size) is empty when only the field is given, and then every value passes
        // unchanged. Duplicate constants collapse into one entry in the HashSet.
        for (Operand parameter : parameters.subList(1, parameters.size())) {
            if (!(parameter instanceof StringConstant)) {
                throw new IllegalArgumentException(
                        "The special values should be string constants in special function!");
            }
            specials.add((String) parameter.operate((EntityMap) null));
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return special(field.operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return special(field.operate(entityArray));
    }

    protected Object special(Object obj) {
        // The comparison is exact and case-sensitive on the text form. A number 0 matches the
        // constant '0', but " - " with spaces does not match '-'.
        if (obj == null || specials.contains(obj.toString())) {
            return null;
        }
        return obj;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
