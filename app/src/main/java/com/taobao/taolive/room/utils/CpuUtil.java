/*
 * Reports CPU facts. A core's maximum frequency is read from sysfs through a cat subprocess, the
 * hardware name comes from android.os.Build, and the core count comes from entries in
 * /sys/devices/system/cpu. Failures fall back to fixed values instead of throwing.
 */
package com.taobao.taolive.room.utils;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class CpuUtil {
    private static final String TAG = "CpuManager";
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(593573036);
    }

    /**
     * Returns the trimmed text that cat writes, or "N/A" if starting cat or reading its output
     * throws IOException. A nonexistent path normally gives an empty string, because cat writes
     * its error to stderr, which is not read here.
     */
    public static String getMaxCpuFreq(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93724")) {
            return (String) ipChange.ipc$dispatch("93724", new Object[]{Integer.valueOf(id)});
        }
        String result = "";
        InputStream in = null;
        try {
            in = new ProcessBuilder(new String[]{"/system/bin/cat", String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", new Object[]{Integer.valueOf(id)})}).start().getInputStream();
            if (in != null) {
                // Reads in 24-byte chunks and appends the whole buffer each time. For example, a
                // single read of an 8-byte line leaves 16 zero bytes, and the trim() below removes
                // them together with the trailing newline.
                byte[] re = new byte[24];
                while (in.read(re) != -1) {
                    result = new StringBuilder(String.valueOf(result)).append(new String(re)).toString();
                }
                in.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = "N/A";
        }
        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "CPU max freq: " + result.trim());
        return result.trim();
    }

    public static String getCPUName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93718")) {
            return (String) ipChange.ipc$dispatch("93718", new Object[0]);
        } else if ("qcom".equals(Build.HARDWARE)) {
            return Build.BOARD;
        } else {
            return Build.HARDWARE;
        }
    }

    /**
     * Counts entries named cpu followed by one digit, so only cpu0 to cpu9 match, and names such
     * as cpufreq or cpu10 do not. Returns 2 if listFiles gives null and 1 if an exception is
     * thrown.
     */
    public static int getNumCores() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93736")) {
            return ((Integer) ipChange.ipc$dispatch("93736", new Object[0])).intValue();
        }
        int iCPUNum = 2;
        try {
            File[] ffc = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2076398329);
                    ReportUtil.addClassCallTime(-1123682416);
                }

                public boolean accept(File pathname) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93822")) {
                        return ((Boolean) ipChange.ipc$dispatch("93822", new Object[]{this, pathname})).booleanValue();
                    }
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });
            if (ffc != null) {
                iCPUNum = ffc.length;
            }
            return iCPUNum;
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }
}
