/*
 * Wraps the TLiveAdapter cache adapter with read, existence and write calls that log any exception
 * and fall back to null or false, and adds an MD5 check comparing a string with an expected
 * uppercase hex digest.
 */
package com.taobao.gardelix.interactive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.security.MessageDigest;

/**
 * 文件缓存工具类
 */

public class CacheUtil {
    private static final String TAG = CacheUtil.class.getSimpleName();

    /**
     * 从文件缓存中读取数据
     */
    public static Object readObjectFromFileCache(Context context, String key) {
        // A null result can mean either that no data was returned or that a failure was logged,
        // and callers cannot tell these apart.
        try {
            return TLiveAdapter.getInstance().getCacheAdapter().readData(context, key);
        } catch (NullPointerException e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
        }
        return null;
    }

    /**
     * 判断key是否存在
     */
    public static boolean containForKey(Context context, String key) {
        // A false result covers both a missing key and an adapter failure.
        try {
            return TLiveAdapter.getInstance().getCacheAdapter().containForKey(context, key);
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
        }
        return false;
    }

    /**
     * 写文件缓存
     */
    public static boolean writeObjectToFileCache(Context context, String key, Object obj) {
        try {
            return TLiveAdapter.getInstance().getCacheAdapter().writeData(context, key, obj);
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
        }
        return false;
    }

    public static boolean checkBundleMd5(String md5, Object bundleData) {
        // An empty or null expected md5 skips the check and accepts any data, even null.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // Non-String data, including null, fails the check; the comparison is case-sensitive, so
        // md5 must be uppercase hex to match getMD5.
        if (bundleData instanceof String) {
            return md5.equals(getMD5((String) bundleData));
        }
        return false;
    }

    public static String getMD5(String c) {
        try {
            byte[] source = c.getBytes("UTF-8");

            char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            char str[] = new char[tmp.length * 2];
            int k = 0;
            for (int i = 0; i < tmp.length; i++) {
                byte byte0 = tmp[i];
                // byte0 is sign-extended to int before the shift, so the mask keeps only the high
                // nibble: 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA,
                // which gives 'A' followed by 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            String s = new String(str);
            return s;
        } catch (Exception e) {
            // Any failure, including a null c, ends here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
