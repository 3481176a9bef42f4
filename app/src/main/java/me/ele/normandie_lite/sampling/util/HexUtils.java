/*
 * Turns a byte array into lowercase hex text, two digits per byte, each followed by a space.
 */
package me.ele.normandie_lite.sampling.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

// 将字节数组转为16进制字符串
public class HexUtils {
    private transient static IpChange $ipChange;

    public static String toHexString (byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "85181")) {
            return (String) $ipChange.ipc$dispatch("85181", new Object[]{bytes});
        } else {
            StringBuilder hex = new StringBuilder("");
            // Null or empty input returns null rather than an empty string.
            if ((bytes == null) || (bytes.length <= 0)) {
                return null;
            }
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and prints as
                // "ff"; 10 prints as "a", so a 0 is added first, and {0x0A, (byte) 0xFF} gives "0a
                // ff " with a trailing space.
                int v = bytes[i] & 0xFF;
                String tmpHex = Integer.toHexString(v);
                if (tmpHex.length() < 2) {
                    hex.append(0);
                }
                hex.append(tmpHex);
                hex.append(" ");
            }
            return hex.toString();
        }
    }
}
