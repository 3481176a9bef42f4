/*
 * Static helpers for ad identifiers and tracking strings: an MD5 digest helper, the device utdid,
 * two click-id generators, and a joiner for key-value pairs. The utdid and the CRC32 click-id
 * prefix derived from it are cached in static fields after the first successful computation.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.o2o.ad.global.Global;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

public class SdkUtil {

    private static String utdid;

    private static String mutdid;


    /**
     * md5 加密
     *
     * @param string 待加密的字符串
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("").digest(string.getBytes());
            return String.format("", new BigInteger(1, hash));
        } catch (Exception e) {
            // Any failure, such as an unavailable digest algorithm, is returned as an empty string
            // rather than thrown.
            return "";
        }
    }


    public static String getUtdid() {
        // 这个可能被调到时，application context还没传来
        if (utdid == null && Global.getApplication() != null) {
            utdid = UTDevice.getUtdid(Global.getApplication());
        }
        return utdid;
    }

    public static String createClickID() {
        // The prefix is computed once: the CRC32 of the utdid bytes as an unsigned decimal of up
        // to 10 digits.
        if (mutdid == null) {
            CRC32 crc32 = new CRC32();
            // utdid 的校验码作为点击ID前缀
            crc32.update(getUtdid().getBytes());
            mutdid = String.valueOf(crc32.getValue());
        }
        // The prefix is followed by the millisecond timestamp and an unpadded random number from 0
        // to 9999, so id lengths vary.
        return mutdid + System.currentTimeMillis() + new Random().nextInt(10000);
    }

    public static String createClickIDV2() {
        // 基于UUID生成点击ID
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String buildUTKvs(Map<String, String> kvPairs) {
        // A null or empty map returns an empty string; otherwise each entry is formatted and the
        // results are joined by commas in the map's iteration order.
        if (kvPairs != null && !kvPairs.isEmpty()) {
            List<String> list = new ArrayList<>(kvPairs.size());
            for (Map.Entry<String, String> entry : kvPairs.entrySet()) {
                list.add(String.format("", entry.getKey(), entry.getValue()));
            }

            return TextUtils.join(",", list);
        }

        return "";
    }
}
