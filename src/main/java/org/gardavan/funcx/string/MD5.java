/*
 * Computes the MD5 digest of one operand's value, read as text through toString, so a number 42 is
 * digested as the string "42". The record-map path and the entity-array path make the same null
 * check and the same digest call. Null input gives null rather than the digest of the word "null".
 */
package org.gardavan.funcx.string;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * md5(text): the MD5 digest of the text's UTF-8 bytes as lower-case hex.
 */
public class MD5 extends AbstractFuncx {

    public static final String FUNCTION_NAME = "md5";

    public MD5(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        Object obj = parameters.get(0).operate(entityMap);
        // md5Hex(String) digests the UTF-8 bytes.
        return obj == null ? null : DigestUtils.md5Hex(obj.toString());
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        Object obj = parameters.get(0).operate(entityArray);
        // The result is always 32 lower-case hex characters, whatever the input's length.
        return obj == null ? null : DigestUtils.md5Hex(obj.toString());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
