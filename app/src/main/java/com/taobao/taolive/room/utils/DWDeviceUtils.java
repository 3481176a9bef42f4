/*
 * Estimates whether the device can handle H.265 playback from cached CPU figures, and also offers
 * helpers for the local IP address, the app version name, hex formatting of bytes and lenient
 * float parsing. getCpuMaxFreq fills the shared static core count and top frequency and then sets
 * the ready flag, and isSupportH265 reads them. Until getCpuMaxFreq has run once, isSupportH265
 * always answers false, so it must be called first.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DWDeviceUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Core count and highest per-core frequency, written only by getCpuMaxFreq and both reset to
     * zero if that probe throws.
     */
    private static float mCoreNums;
    private static float mMaxCpuFreq;
    /**
     * Set in getCpuMaxFreq's finally block, so it becomes true even when probing failed and left
     * zeros.
     */
    private static boolean sSupportH256Goted = false;

    static {
        ReportUtil.addClassCallTime(-1778180374);
        mCoreNums = 0.0f;
        mMaxCpuFreq = 0.0f;
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first one that
     * is neither loopback nor link-local, which may be IPv4 or IPv6; returns null when none
     * qualifies or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        if (AndroidInstantRuntime.support($ipChange, "93952")) {
            return (String) $ipChange.ipc$dispatch("93952", new Object[0]);
        }
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    // Lowercase two-digit hex per byte, separated by ':'
    static String byte2hex(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "93920")) {
            return (String) $ipChange.ipc$dispatch("93920", new Object[]{bytes});
        }
        StringBuffer buffer = new StringBuffer(bytes.length);
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; for example {0x0A, 0xFF} becomes "0a:ff".
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                buffer.append("0");
                buffer.append(hex);
            } else {
                buffer.append(hex);
            }
            if (i != length - 1) {
                buffer.append(":");
            }
        }
        return String.valueOf(buffer);
    }


    public static String getAppVersion(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "93930")) {
            return (String) $ipChange.ipc$dispatch("93930", new Object[]{context});
        }
        try {
            // Any failure, such as the package lookup throwing, is printed and turns into a null
            // result.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when six or more cores were counted, or when the top frequency exceeds the
     * parsed threshold. For example, "1.5" with a top frequency of 2.0 gives true. A threshold
     * below 1.2 is raised to 1.8, an empty string gives false, and an unparsable string is caught
     * and gives false.
     */
    public static boolean isSupportH265(String version) {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "93964")) {
            return ((Boolean) $ipChange.ipc$dispatch("93964", new Object[]{version})).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(version)) {
                float mVersion = Float.parseFloat(version);
                if (mVersion < 1.2f) {
                    mVersion = 1.8f;
                }
                if (sSupportH256Goted) {
                    if (mCoreNums >= 6.0f || (mMaxCpuFreq > mVersion && mVersion >= 1.2f)) {
                        z = true;
                    }
                    return z;
                }
                return false;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    public static void getCpuMaxFreq() {
        if (AndroidInstantRuntime.support($ipChange, "93942")) {
            $ipChange.ipc$dispatch("93942", new Object[0]);
            return;
        }
        try {
            // Probing happens only on API 21 and above, and frequencies are read only for four or
            // more cores; otherwise the frequency stays at its earlier value.
            if (Build.VERSION.SDK_INT >= 21) {
                mCoreNums = (float) CpuUtil.getNumCores();
                if (mCoreNums >= 4.0f) {
                    float mMaxFreq = 0.0f;
                    for (int i = 0; ((float) i) < mCoreNums; i++) {
                        // Each core's reading is divided by 1,000,000, so 2,400,000 becomes 2.4,
                        // and the largest result is kept; an unparsable reading counts as 0.
                        float linkChar = parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000.0f;
                        if (linkChar > mMaxFreq) {
                            mMaxFreq = linkChar;
                        }
                    }
                    mMaxCpuFreq = mMaxFreq;
                }
            }
        } catch (Throwable th) {
            mCoreNums = 0.0f;
            mMaxCpuFreq = 0.0f;
        } finally {
            sSupportH256Goted = true;
        }
    }

    /**
     * Null or malformed input yields 0 instead of throwing.
     */
    public static float parseFloat(String value) {
        if (AndroidInstantRuntime.support($ipChange, "93972")) {
            return ((Float) $ipChange.ipc$dispatch("93972", new Object[]{value})).floatValue();
        }
        if (value == null) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }
}
