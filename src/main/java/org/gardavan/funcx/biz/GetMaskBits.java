package org.gardavan.funcx.biz;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Counts the prefix bits of a dotted-quad netmask, e.g. "255.255.255.0" gives 24; a mask whose
 * one bits are not contiguous from the left throws IllegalArgumentException.
 */
public class GetMaskBits extends AbstractFuncx {

    public static final String FUNCTION_NAME = "getMaskBits";

    public GetMaskBits(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return maskBits(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return maskBits(parameters.get(0).operate(entityArray));
    }

    /**
     * Null gives null. An octet that is not an integer throws NumberFormatException from parseInt,
     * and so does empty text.
     */
    protected Integer maskBits(Object obj) {
        if (obj == null) {
            return null;
        }
        String text = obj.toString().trim();
        String[] octets = text.split("\\.");
        long mask = 0;
        for (String octet : octets) {
            mask = mask << 8 | Integer.parseInt(octet);
        }
        int bits = Long.bitCount(mask);
        // A valid mask equals its bit count of ones followed by zeros; an octet over 255 or a
        // negative one fails this too.
        if (octets.length != 4 || mask != (0xFFFFFFFFL << (32 - bits) & 0xFFFFFFFFL)) {
            throw new IllegalArgumentException(String.format(
                    "%s is not a valid netmask in getMaskBits function!", text));
        }
        return bits;
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.INTEGER_TYPE;
    }
}
