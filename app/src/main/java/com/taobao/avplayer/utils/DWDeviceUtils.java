/*
 * Static helpers that give the player code facts about the device: the first routable local IP
 * address, the app's version name, a colon-separated hex form of bytes, and a CPU-strength check
 * for H.265. getCpuMaxFreq fills the shared core-count and peak-frequency fields and then sets
 * sSupportH256Goted. isSupportH265 reads those fields and answers false until that scan has run.
 * Each method first hands the call to the IpChange handler whenever AndroidInstantRuntime reports
 * support for that method's id.
 */
package com.taobao.avplayer.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taolive.room.utils.CpuUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DWDeviceUtils {
    private static transient IpChange $ipChange;
    /**
     * Number of CPU cores and the highest per-core maximum frequency in GHz, both written by
     * getCpuMaxFreq; each stays 0 until a scan stores it.
     */
    private static volatile float mCoreNums;
    private static volatile float mMaxCpuFreq;
    /**
     * Set after getCpuMaxFreq's first scan attempt, even one that failed; isSupportH265 answers
     * false while this is false.
     */
    private static boolean sSupportH256Goted;

    public static String getLocalIpAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145296")) {
            return (String) ipChange.ipc$dispatch("145296", new Object[0]);
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    // Returns the first address, in interface enumeration order, that is neither
                    // loopback nor link-local; it may be IPv4 or IPv6.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            DWLogUtils.e("WifiPreference IpAddress", e.toString());
        }
        // Reached when no such address exists or listing the interfaces throws.
        return null;
    }

    static String byte2hex(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145227")) {
            return (String) ipChange.ipc$dispatch("145227", new Object[]{bytes});
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 reads the byte as unsigned, so -1 becomes "ff"; a single digit gets
            // a leading zero, so {0x0A, (byte) 0xFF} gives "0a:ff", and an empty array gives an
            // empty string.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                stringBuffer.append("0");
                stringBuffer.append(hexString);
            } else {
                stringBuffer.append(hexString);
            }
            if (i != bytes.length - 1) {
                stringBuffer.append(":");
            }
        }
        return String.valueOf(stringBuffer);
    }

    public static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145241")) {
            return (String) ipChange.ipc$dispatch("145241", new Object[]{context});
        }
        try {
            // String.valueOf turns a null versionName into the text "null", while a failed package
            // lookup returns null.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getLocalMacAddressFromIp(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145313")) {
            return (String) ipChange.ipc$dispatch("145313", new Object[]{context});
        }
        // The context argument is not used; without a handler this returns an empty string.
        return "";
    }

    public static boolean isSupportH265(String minFreq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145323")) {
            return ((Boolean) ipChange.ipc$dispatch("145323", new Object[]{minFreq})).booleanValue();
        }
        try {
            if (TextUtils.isEmpty(minFreq)) {
                return false;
            }
            // Float.parseFloat throws on non-numeric text, which the catch below turns into false.
            float parseFloat = Float.parseFloat(minFreq);
            // A threshold below 1.2 GHz is replaced by 1.8, so "1.0" requires a peak above 1.8
            // GHz.
            if (parseFloat < 1.2f) {
                parseFloat = 1.8f;
            }
            // Only decide once the CPU info has been collected by getCpuMaxFreq()
            if (sSupportH256Goted) {
                // Six or more cores pass outright; otherwise the peak must exceed the threshold,
                // e.g. 4 cores at 2.4 GHz pass with "2.0" but 4 cores at 1.9 GHz do not.
                return mCoreNums >= 6.0f || (mMaxCpuFreq > parseFloat && parseFloat >= 1.2f);
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static void getCpuMaxFreq() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145287")) {
            ipChange.ipc$dispatch("145287", new Object[0]);
            return;
        }
        // The scan runs only while both fields are still 0, so a stored result is kept; below API
        // 21 both stay 0 and every later call scans again.
        if (!(mMaxCpuFreq > 0.0f) && !(mCoreNums > 0.0f)) {
            float f = 0.0f;
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    mCoreNums = CpuUtil.getNumCores();
                    // With fewer than 4 cores only mCoreNums is stored and mMaxCpuFreq stays 0, so
                    // isSupportH265 then answers false.
                    if (mCoreNums >= 4.0f) {
                        for (int i = 0; i < mCoreNums; i++) {
                            // kHz to GHz
                            float parseFloat = DWStringUtils.parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000.0f;
                            if (parseFloat > f) {
                                f = parseFloat;
                            }
                        }
                        mMaxCpuFreq = f;
                    }
                }
            } catch (Throwable unused) {
                // Any failure resets both fields, so isSupportH265 answers false, while the
                // finally block still marks the scan as done.
                mCoreNums = 0.0f;
                mMaxCpuFreq = 0.0f;
            } finally {
                sSupportH256Goted = true;
            }
        }
    }
}
