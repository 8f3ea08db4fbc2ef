package org.gardavan.funcx.net;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class NetFunctionsTest {

    @Test
    public void calIpCountCountsTheAddressesOfABlock() throws Exception {
        // 2^(32-24) = 256 for IPv4 and 2^(128-120) = 256 for IPv6.
        assertEquals(BigInteger.valueOf(256), call("calIpCount", "{n:{c:'10.0.0.0/24'}}", "n.c"));
        assertEquals(BigInteger.valueOf(256), call("calIpCount", "{n:{c:'fe80::/120'}}", "n.c"));
        // 2^64 is past the long range, which is why the count is a BigInteger.
        assertEquals(BigInteger.ONE.shiftLeft(64), call("calIpCount", "{n:{c:'2001:db8::/64'}}", "n.c"));
    }
}
