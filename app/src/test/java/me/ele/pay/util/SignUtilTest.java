/*
 * Checks SignUtil.sign against an MD5 of the expected string, computed here. In that string the
 * keys are sorted, null values are dropped, pairs are joined with "&", nested maps appear in
 * braces, and lists and arrays appear in brackets.
 */
package me.ele.pay.util;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger would drop, giving the usual 32-digit
        // lowercase hex.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsSortedParamsWithNestedValuesAndKey() throws Exception {
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("z", 1);
        nested.put("y", Arrays.asList(1, 2));
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        params.put("skip", null);
        params.put("m", nested);
        params.put("arr", new Object[]{"p", "q"});

        assertEquals(md5("a=x&arr=[p,q]&b=2&m={y=[1,2]&z=1}&key=secret"), SignUtil.sign(params, "secret"));
        // With an empty key the "&key=" suffix is left off entirely.
        assertEquals(md5("a=x&arr=[p,q]&b=2&m={y=[1,2]&z=1}"), SignUtil.sign(params, ""));
    }
}
