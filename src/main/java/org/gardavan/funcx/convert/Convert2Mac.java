/*
 * Normalizes either a Number or text to twelve lower-case hex digits and then inserts ':' between
 * each pair. Both innerOperate overloads share this through mac. Null gives null, and malformed
 * text throws IllegalArgumentException.
 */
package org.gardavan.funcx.convert;

import java.util.List;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Converts a 48-bit number, or 12 hex digits with or without ':' '-' '.' separators, to a
 * lower-case MAC address such as 00:1a:2b:3c:4d:5e.
 */
public class Convert2Mac extends AbstractFuncx {

    public static final String FUNCTION_NAME = "convert2Mac";

    public Convert2Mac(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return mac(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return mac(parameters.get(0).operate(entityArray));
    }

    protected String mac(Object obj) {
        if (obj == null) {
            return null;
        }
        String hex;
        if (obj instanceof Number) {
            // The mask keeps the low 48 bits and %012x pads with leading zeros, so 0x1A2B gives
            // 000000001a2b and -1 gives ffffffffffff.
            hex = String.format("%012x", ((Number) obj).longValue() & 0xffffffffffffL);
        } else {
            // Separators are removed wherever they stand, so "001A.2B3C.4D5E" and
            // "00-1a-2b-3c-4d-5e" both become 001a2b3c4d5e. Mixed or misplaced separators are
            // accepted too.
            hex = obj.toString().trim().replaceAll("[:.-]", "").toLowerCase();
            if (!hex.matches("[0-9a-f]{12}")) {
                throw new IllegalArgumentException(String.format(
                        "The value %s is not a mac address in convert2Mac function!", obj));
            }
        }
        StringBuilder sb = new StringBuilder();
        // Walks the 12 digits two at a time, giving six pairs, with ':' before every pair but the
        // first.
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.STRING_TYPE;
    }
}
