/*
 * Reads its single operand from an EntityMap or an entity array, turns it into a long and splits
 * its low 32 bits into four decimal octets. A null value gives null.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts an unsigned 32-bit number, or its text, to a dotted-quad IPv4 address such as
 * 192.168.1.1.
 */
public class Convert2Ip extends AbstractFuncx {

    public static final String FUNCTION_NAME = "convert2Ip";

    public Convert2Ip(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return ip(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return ip(parameters.get(0).operate(entityArray));
    }

    protected String ip(Object obj) {
        if (obj == null) {
            return null;
        }
        long ip = obj instanceof Number ? ((Number) obj).longValue()
                : Long.parseLong(obj.toString().trim());
        return String.format("%d.%d.%d.%d", ip >>> 24 & 0xff, ip >>> 16 & 0xff,
                ip >>> 8 & 0xff, ip & 0xff);
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
