package org.gardavan.funcx.biz;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

import org.gardavan.base.types.DataType;
import org.gardavan.base.types.DataTypeUtils;
import org.gardavan.funcx.AbstractFuncx;
import org.gardavan.moql.EntityMap;
import org.gardavan.moql.Operand;

/**
 * Tells whether a text is an IPv4 or IPv6 literal outside the private, loopback, link-local,
 * any-local, multicast and unique-local ranges; text that is no IP literal gives false, and no
 * name is ever looked up.
 */
public class IsPublicIpAddress extends AbstractFuncx {

    public static final String FUNCTION_NAME = "isPublicIpAddress";

    /**
     * An octet with a leading zero, such as "010", does not match, so such text gives false.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    private static final Pattern IPV4 = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

    /**
     * Starts with a hex digit or ':' and holds a ':', so InetAddress reads it as a literal or
     * fails, never resolving it.
     */
    private static final Pattern IPV6 = Pattern.compile("[0-9A-Fa-f:][0-9A-Fa-f.]*:[0-9A-Fa-f:.]*");

    public IsPublicIpAddress(List<Operand> parameters) {
        super(FUNCTION_NAME, 1, parameters);
    }

    @Override
    protected Object innerOperate(EntityMap entityMap) {
        return isPublic(parameters.get(0).operate(entityMap));
    }

    @Override
    protected Object innerOperate(Object[] entityArray) {
        return isPublic(parameters.get(0).operate(entityArray));
    }

    protected Boolean isPublic(Object obj) {
        if (obj == null) {
            return null;
        }
        String text = obj.toString().trim();
        // Text must match one of the patterns before getByName, which would otherwise look up a
        // host name.
        if (!IPV4.matcher(text).matches() && !IPV6.matcher(text).matches()) {
            return false;
        }
        InetAddress address;
        try {
            address = InetAddress.getByName(text);
        } catch (UnknownHostException e) {
            return false;
        }
        // fc00::/7 is the IPv6 unique-local range, which isSiteLocalAddress does not cover.
        boolean uniqueLocal = address instanceof Inet6Address
                && (address.getAddress()[0] & 0xfe) == 0xfc;
        // isSiteLocalAddress covers 10/8, 172.16/12 and 192.168/16, and fec0::/10 for IPv6.
        return !(uniqueLocal || address.isSiteLocalAddress() || address.isLoopbackAddress()
                || address.isLinkLocalAddress() || address.isAnyLocalAddress()
                || address.isMulticastAddress());
    }

    @Override
    public DataType getReturnType() {
        return DataTypeUtils.BOOLEAN_TYPE;
    }
}
