/*
 * Checks functions that read syslog priorities, IP addresses, email addresses and netmasks from a
 * shared record. `parseSyslogFacility` and `parseSyslogSeverity` take either a syslog line with a
 * leading `<PRI>` or the priority itself, as a number or numeric text.
 */
package org.gardavan.funcx.biz;

import static org.gardavan.funcx.FuncxTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BizFunctionsTest {

    /**
     * In `<34>`, following syslog, 34 = 4 * 8 + 2: facility 4 is auth and severity 2 is crit.
     */
    private static final String REC = "{'a':{'line':'<34>Oct 11 22:14:15 host su: failed',"
            + "'mail':'j.doe@mail.example.com','mask':'255.255.255.0'}}";

    @Test
    public void parseSyslogFacility() throws Exception {
        assertEquals("auth", call("parseSyslogFacility", REC, "a.line"));
    }

    @Test
    public void parseSyslogSeverity() throws Exception {
        assertEquals("crit", call("parseSyslogSeverity", REC, "a.line"));
    }

    @Test
    public void priFromNumberOrNumericText() throws Exception {
        // 191 = 23 * 8 + 7, which is facility 23, local7.
        assertEquals("local7", call("parseSyslogFacility", REC, "191"));
        // 13 = 1 * 8 + 5, which is severity 5, notice; the quoted text is read as a number.
        assertEquals("notice", call("parseSyslogSeverity", REC, "'13'"));
    }

    @Test
    public void isPublicIpAddress() throws Exception {
        assertEquals(true, call("isPublicIpAddress", REC, "'8.8.8.8'"));
        assertEquals(false, call("isPublicIpAddress", REC, "'192.168.1.1'"));
    }

    @Test
    public void nonPublicAddressesAndNonLiterals() throws Exception {
        assertEquals(true, call("isPublicIpAddress", REC, "'2001:4860::8888'"));
        // In order, these are loopback, an IPv6 unique local address, a host name, and text whose
        // first octet is above 255; none counts as public.
        for (String text : new String[] { "'127.0.0.1'", "'fd00::1'", "'example.com'",
                "'999.1.1.1'" }) {
            assertEquals(text, false, call("isPublicIpAddress", REC, text));
        }
    }

    @Test
    public void parseEmailAccount() throws Exception {
        assertEquals("j.doe", call("parseEmailAccount", REC, "a.mail"));
        // Text without an `@` yields null instead of failing.
        assertNull(call("parseEmailAccount", REC, "'no mail'"));
    }

    @Test
    public void parseEmailDomain() throws Exception {
        assertEquals("mail.example.com", call("parseEmailDomain", REC, "a.mail"));
    }

    @Test
    public void getMaskBits() throws Exception {
        assertEquals(24, call("getMaskBits", REC, "a.mask"));
    }

    @Test
    public void nonContiguousMaskThrows() throws Exception {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> call("getMaskBits", REC, "'255.0.255.0'"));
        assertEquals("255.0.255.0 is not a valid netmask in getMaskBits function!", e.getMessage());
    }
}
