package org.gardavan.funcx.net;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetFunctionsTest {

    @Test
    public void calIpCountCountsTheAddressesOfABlock() throws Exception {
        assertEquals(256, call("calIpCount", "{n:{c:'10.0.0.0/24'}}", "n.c"));
        assertEquals(256, call("calIpCount", "{n:{c:'fe80::/120'}}", "n.c"));
    }
}
