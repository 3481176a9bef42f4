/*
 * Checks URL form encoding: UTF-8 bytes become percent codes and spaces become "+". An unknown
 * charset gives the input back unchanged, and null gives null.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlCoderHelperTest {

    @Test
    public void encodesUtf8AndFallsBackToInputOnError() {
        assertEquals("%E5%85%A8%E9%83%A8+a%26b%3D1", UrlCoderHelper.encoderUtf8("全部 a&b=1"));
        assertEquals("a b", UrlCoderHelper.encoder("a b", "no-such-charset"));
        assertNull(UrlCoderHelper.encoderUtf8(null));
    }
}
