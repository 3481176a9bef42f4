/*
 * Decides with a fixed hash whether an id falls inside a sampling share, so the same input always
 * gets the same answer. Each check takes the MD5 digest of the input, reads its first 8 bytes as
 * an unsigned number, and keeps the low 32 bits as an int. The check passes when the absolute
 * value modulo totalRate is below ratio, so about ratio/totalRate of inputs pass. isOpen hashes
 * the UTDID joined with the scene, so each scene gets its own split of devices.
 */
package com.taobao.highway.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.highway.HighwayService;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;

public class RatioUtil {

    static {
        ReportUtil.addClassCallTime(-2007113995);
    }

    public static boolean isOpenCPP(int ratio, int totalRate, String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // A zero or negative ratio or totalRate always gives false, which also keeps the modulo
        // away from division by zero.
        if (ratio > 0 && totalRate > 0) {
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                byte[] bytes = digester.digest(id.getBytes());
                byte[] target = new byte[8];
                for (int i = 0; i < target.length; i++) {
                    target[i] = bytes[i];
                }

                BigInteger b = new BigInteger(1, target);
                // intValue keeps only the low 32 bits, which are digest bytes 4 to 7.
                int i = b.intValue();
                // With ratio 10 and totalRate 100, an int of 12345 gives 12345 % 100 = 45, which
                // is not below 10, so the result is false.
                if (Math.abs(i) % totalRate < ratio) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isOpen(int ratio, int totalRate, String scene) {
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        if (ratio > 0 && totalRate > 0) {
            String id = getUtdid();
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                byte[] bytes = digester.digest((id + scene).getBytes());
                byte[] target = new byte[8];
                for (int i = 0; i < target.length; i++) {
                    target[i] = bytes[i];
                }

                BigInteger b = new BigInteger(1, target);
                int i = b.intValue();
                if (Math.abs(i) % totalRate < ratio) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns an empty string when there is no context or the lookup throws, which isOpen treats
     * as closed.
     */
    public static String getUtdid() {
        Context context = HighwayService.getContext();
        if (context == null) {
            return "";
        }

        String value = "";
        try {
            value = UTDevice.getUtdid(context);
        } catch (Exception e) {
        }

        return value;
    }
}
