/*
 * Decodes the Base64 text of its single operand and returns the decoded bytes as a string, with a
 * null operand giving null; for example "aGk=" gives "hi". The entity map and entity array
 * overloads do the same work.
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class DecodeBase64 extends AbstractFuncx {
    public static final String FUNCTION_NAME = "decodeBase64";

    public DecodeBase64(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        if (obj == null) {
            return null;
        }
        // Any operand type is accepted because its toString form is decoded; the bytes become text
        // through the platform default charset.
        return new String(org.apache.commons.codec.binary.Base64.decodeBase64(obj.toString()));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        if (obj == null) {
            return null;
        }
        return new String(org.apache.commons.codec.binary.Base64.decodeBase64(obj.toString()));
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
