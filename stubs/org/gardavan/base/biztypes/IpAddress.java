// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.biztypes;

import java.util.regex.Pattern;

public abstract class IpAddress {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * True for dotted-quad IPv4 text such as 192.168.1.1.
     */
    public static boolean isIpv4Compatible(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
