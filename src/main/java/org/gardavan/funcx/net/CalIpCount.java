/*
 * Counts the addresses in a network block written as "address/prefix". The address part decides
 * whether the block is taken as 32-bit or 128-bit, and the result is 2 raised to (bits minus
 * prefix), as a BigInteger. The logic is the same whether the operand is evaluated against an
 * entity map or against a row array.
 */
package org.gardavan.funcx.net;

import java.math.BigInteger;
import java.util.List;

import org.gardavan.base.biztypes.IpAddress;
import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

public class CalIpCount extends AbstractFuncx {
    protected Operand field;

    public static final String FUNCTION_NAME = "calIpCount";

    /**
     * The single operand, at index 0, is the expression that yields the "address/prefix" text.
     */
    public CalIpCount(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
        this.field = parameters.get(0);
        // The result is computed from the field operand on every call.
        this.constantReturn = false;
    }

    protected Object innerOperate(EntityMap entityMap) {
        String str = (String) this.field.operate(entityMap);
        // "address/prefix": the block holds 2^(address bits - prefix) addresses
        String[] arr = str.split("/");
        if (IpAddress.isIpv4Compatible(arr[0])) {
            int prefixLength = Integer.parseInt(arr[1]);
            return BigInteger.ONE.shiftLeft(32 - prefixLength);
        } else {
            int prefixLength = Integer.parseInt(arr[1]);
            return BigInteger.ONE.shiftLeft(128 - prefixLength);
        }
    }

    /**
     * Same computation as the entity-map overload, with the operand evaluated against a positional
     * row instead.
     */
    protected Object innerOperate(Object[] objs) {
        String str = (String) this.field.operate(objs);
        String[] arr = str.split("/");
        if (IpAddress.isIpv4Compatible(arr[0])) {
            int prefixLength = Integer.parseInt(arr[1]);
            return BigInteger.ONE.shiftLeft(32 - prefixLength);
        } else {
            int prefixLength = Integer.parseInt(arr[1]);
            return BigInteger.ONE.shiftLeft(128 - prefixLength);
        }
    }

    @Override
    public DataType getReturnType() {
        // A BigInteger, since an IPv6 block such as /64 holds more addresses than a long.
        return DataTypeUtils.OBJECT_TYPE;
    }
}
