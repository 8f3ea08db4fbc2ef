/*
 * Builds a String-to-String map once, in the constructor, from the second operand. Each call then
 * evaluates the first operand, looks up its text, and on a miss falls back to the third operand or
 * to the value itself. The two innerOperate overloads repeat the same steps, one reading an
 * EntityMap and the other an entity array.
 */
package org.gardavan.funcx.mapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;
import org.gardavan.moql.operand.constant.StringConstant;

/**
 * Maps the text of a field through a constant mapping such as 'k1:v1,k2:v2'; an unmapped value
 * gives the optional third parameter's value, or else the field's own value.
 */
public class SimpleMapping extends AbstractFuncx {

    public static final String FUNCTION_NAME = "simpleMapping";

    protected Operand field;
    /**
     * Filled only in the constructor. A later pair with the same key replaces the earlier one.
     */
    protected Map<String, String> mapping = new HashMap<>();
    /**
     * Stays null when only two parameters are given. It is evaluated only on a miss, against the
     * same entities as the field.
     */
    protected Operand defaultValue;

    public SimpleMapping(List<Operand> parameters) {
        super(FUNCTION_NAME, -1, parameters);
        field = parameters.get(0);
        // The mapping is read once here, so it must be a constant that needs no entity. The cast
        // to EntityMap only chooses which operate overload receives the null.
        if (!(parameters.get(1) instanceof StringConstant)) {
            throw new IllegalArgumentException(
                    "The second parameter should be a string constant in simpleMapping function!");
        }
        // Each pair is split at its first ':', so a value may itself hold ':'.
        for (String pair : ((String) parameters.get(1).operate((EntityMap) null)).split(",")) {
            // A pair with no ':', including an empty one such as in "a:1,,b:2", gives -1 here, and
            // substring(0, -1) throws StringIndexOutOfBoundsException. "k:" maps k to the empty
            // string.
            int index = pair.indexOf(':');
            mapping.put(pair.substring(0, index), pair.substring(index + 1));
        }
        if (parameters.size() > 2) {
            defaultValue = parameters.get(2);
        }
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = field.operate(entityMap);
        if (obj == null) {
            return null;
        }
        // The lookup is by exact text, so an Integer 1 matches key "1", but a value of " 1" does
        // not. A key mapped to the empty string is still a hit.
        String value = mapping.get(obj.toString());
        if (value != null) {
            return value;
        }
        // On a miss with no default, the original object is returned, not its text, so the result
        // may be a String or the input's own type.
        return defaultValue == null ? obj : defaultValue.operate(entityMap);
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = field.operate(entityArray);
        if (obj == null) {
            return null;
        }
        String value = mapping.get(obj.toString());
        if (value != null) {
            return value;
        }
        return defaultValue == null ? obj : defaultValue.operate(entityArray);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.OBJECT_TYPE;
    }
}
