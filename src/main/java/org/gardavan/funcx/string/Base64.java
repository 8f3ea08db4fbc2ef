/*
 * Encodes the text of its single operand as Base64 and returns the encoded text, with a null
 * operand giving null. Both innerOperate overloads do the same work, one reading the operand from
 * an entity map and the other from an entity array.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class Base64 extends AbstractFuncx {
    public static final String FUNCTION_NAME = "base64";

    public Base64(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        // The operand must evaluate to a String or null, or this cast fails; getBytes and new
        // String both use the platform default charset.
        String obj = (String)parameters.get(0).operate(entityMap);
        if (obj == null) {
            return null;
        }
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(obj.getBytes()));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        String obj = (String)parameters.get(0).operate(entityArray);
        if (obj == null) {
            return null;
        }
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(obj.getBytes()));
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
