/*
 * Checks that IpAddressValidator accepts IPv4 and IPv6 addresses and rejects other text.
 */
package me.ele.android.network.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpAddressValidatorTest {

    @Test
    public void tellsIPv4AddressesFromOtherText() {
        assertTrue(IpAddressValidator.isIPv4("192.168.0.1"));
        // 256 is outside the 0 to 255 range of an octet; five parts, a host name and empty text
        // are also rejected.
        assertFalse(IpAddressValidator.isIPv4("192.168.0.256"));
        assertFalse(IpAddressValidator.isIPv4("1.2.3.4.5"));
        assertFalse(IpAddressValidator.isIPv4("host.example"));
        assertFalse(IpAddressValidator.isIPv4(""));
    }

    @Test
    public void tellsIPv6AddressesFromOtherText() {
        assertTrue(IpAddressValidator.isIPv6("2001:db8:0:0:0:0:0:1"));
        // The :: shorthand for a run of zero groups is accepted, including at the start as in ::1.
        assertTrue(IpAddressValidator.isIPv6("2001:db8::1"));
        assertTrue(IpAddressValidator.isIPv6("::1"));
        // Two :: make the number of groups ambiguous, three groups without :: are too few, 12345
        // has more than four hex digits, and a single leading colon is no shorthand.
        assertFalse(IpAddressValidator.isIPv6("2001::db8::1"));
        assertFalse(IpAddressValidator.isIPv6("2001:db8:1"));
        assertFalse(IpAddressValidator.isIPv6("12345::1"));
        assertFalse(IpAddressValidator.isIPv6(":1"));
    }
}
