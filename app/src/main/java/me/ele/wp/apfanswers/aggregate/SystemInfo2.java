/*
 * Reads device state for reporting: CPU core count, maximum frequency and usage from sysfs and
 * procfs, total and available memory, battery percentage, and the network type as a label. The CPU
 * helpers build on each other: getCpuCount filters /sys/devices/system/cpu with CPU_DIR_FILTER,
 * getCpuMaxFreq walks that many cores and falls back to scanning /proc/cpuinfo with
 * findCpuInfoValue and parseNumberAt, and getCpuUsage samples readCpuTimes twice. Most methods
 * return -1, 0, null or a fixed label instead of throwing when data is missing. Each method first
 * offers its call to $ipChange through AndroidInstantRuntime.support.
 */
package me.ele.wp.apfanswers.aggregate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import me.ele.foundation.Application;

import p.r.o.x.y.PrivacyApi;

public class SystemInfo2 {
    private static transient IpChange $ipChange;

    /**
     * The -1 that the CPU and battery methods return on failure equals this value, though they
     * write the literal.
     */
    public static final int UNKNOWN_VALUE = -1;

    public static int getCpuCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76259")) {
            return ((Integer) ipChange.ipc$dispatch("76259", new Object[0])).intValue();
        } else if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        } else {
            try {
                // listFiles returns null when the directory cannot be listed; the resulting
                // NullPointerException, like a SecurityException, yields -1.
                return new File("/sys/devices/system/cpu/").listFiles(CPU_DIR_FILTER).length;
            } catch (SecurityException ignored) {
                return -1;
            } catch (NullPointerException ignored) {
                return -1;
            }
        }
    }

    public static int getCpuMaxFreq() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76226")) {
            return ((Integer) ipChange.ipc$dispatch("76226", new Object[0])).intValue();
        }
        try {
            int cpuMaxFreq = -1;
            // getCpuCount is called again on every iteration; if it returns -1 the loop does not
            // run and the /proc/cpuinfo fallback is used.
            for (int i = 0; i < getCpuCount(); i++) {
                // Each core's cpuinfo_max_freq holds a decimal value in kHz; the largest value
                // across cores is kept.
                File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                if (file.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        // Only one read of up to 128 bytes is made, which is enough for the short
                        // number this file holds.
                        fileInputStream.read(buffer);
                        // length of the leading run of ASCII digits
                        int i2 = 0;
                        while (buffer[i2] >= 48 && buffer[i2] <= 57 && i2 < buffer.length) {
                            i2++;
                        }
                        // Only the leading digits are parsed, so "1804000\n" gives 1804000; with
                        // no leading digits the empty string throws NumberFormatException and that
                        // core is skipped.
                        int freq = Integer.parseInt(new String(buffer, 0, i2));
                        if (freq > cpuMaxFreq) {
                            cpuMaxFreq = freq;
                        }
                        fileInputStream.close();
                    } catch (NumberFormatException ignored) {
                        fileInputStream.close();
                    } catch (Throwable th) {
                        fileInputStream.close();
                        throw th;
                    }
                }
            }
            // The fallback runs only when no core yielded a frequency.
            if (cpuMaxFreq == -1) {
                FileInputStream cpuInfoStream = new FileInputStream("/proc/cpuinfo");
                try {
                    int cpuMhz = findCpuInfoValue("cpu MHz", cpuInfoStream);
                    // cpu MHz is scaled by 1000 to the same kHz unit; e.g. "cpu MHz : 1804.000"
                    // gives 1804 and then 1804000. A missing key returns -1, and -1000 is not
                    // above -1, so the result stays -1.
                    if (cpuMhz * 1000 > cpuMaxFreq) {
                        cpuMaxFreq = cpuMhz * 1000;
                    }
                    cpuInfoStream.close();
                } catch (Throwable th2) {
                    cpuInfoStream.close();
                    throw th2;
                }
            }
            return cpuMaxFreq;
        } catch (IOException ignored) {
            return -1;
        }
    }

    private static int findCpuInfoValue(String str, FileInputStream fileInputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76272")) {
            return ((Integer) ipChange.ipc$dispatch("76272", new Object[]{str, fileInputStream})).intValue();
        }
        // Only the first 1024 bytes of the stream are searched; a key beyond them returns -1.
        byte[] buffer = new byte[1024];
        try {
            int read = fileInputStream.read(buffer);
            for (int i = 0; i < read; i++) {
                // only match the key at the start of a line
                if (buffer[i] == 10 || i == 0) {
                    // Stepping past the newline also advances the outer index, so matching starts
                    // at the first byte of the next line.
                    if (buffer[i] == 10) {
                        i++;
                    }
                    for (int i2 = i; i2 < read; i2++) {
                        // i3 is the offset into the key; a mismatch abandons this line, and
                        // matching the key's last char hands that position to parseNumberAt.
                        int i3 = i2 - i;
                        if (buffer[i2] != str.charAt(i3)) {
                            break;
                        } else if (i3 == str.length() - 1) {
                            return parseNumberAt(buffer, i2);
                        }
                    }
                }
            }
            return -1;
        } catch (IOException | NumberFormatException ignored) {
            return -1;
        }
    }

    private static int parseNumberAt(byte[] buffer, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76217")) {
            return ((Integer) ipChange.ipc$dispatch("76217", new Object[]{buffer, Integer.valueOf(i)})).intValue();
        }
        // Scans forward from the given index, skipping non-digit bytes, and stops at the end of
        // the line; a line with no digits yields -1.
        while (i < buffer.length && buffer[i] != 10) {
            if (buffer[i] < 48 || buffer[i] > 57) {
                i++;
            } else {
                int i2 = i + 1;
                // Collects only the run of digits, so any fractional part after a '.' is dropped.
                while (i2 < buffer.length && buffer[i2] >= 48 && buffer[i2] <= 57) {
                    i2++;
                }
                // This String constructor with a high byte of 0 turns each byte into the char of
                // the same value, which is enough for ASCII digits.
                return Integer.parseInt(new String(buffer, 0, i, i2 - i));
            }
        }
        return -1;
    }

    /**
     * Accepts entries named "cpu" followed only by decimal digits, such as cpu0 or cpu12, and
     * rejects siblings like cpufreq or cpuidle; the bare name "cpu" also passes because the digit
     * loop does not run.
     */
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        private static transient IpChange $ipChange;

        @Override // java.io.FileFilter
        public boolean accept(File file) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "76280")) {
                return ((Boolean) ipChange.ipc$dispatch("76280", new Object[]{this, file})).booleanValue();
            }
            String name = file.getName();
            if (!name.startsWith("cpu")) {
                return false;
            }
            for (int i = 3; i < name.length(); i++) {
                if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };

    public static float getCpuUsage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76262")) {
            return ((Float) ipChange.ipc$dispatch("76262", new Object[0])).floatValue();
        }
        // The result is the busy fraction from 0 to 1 over the sample window, or 0 when /proc/stat
        // cannot be read twice.
        float f = 0.0f;
        ArrayList<Long> firstTimes = readCpuTimes();
        if (!(firstTimes == null || firstTimes.size() < 2)) {
            // Indexes 0 and 1 are the total and idle time of the first cpu line, which in
            // /proc/stat is the aggregate over all cores.
            float firstTotal = firstTimes.get(0).longValue();
            float firstIdle = firstTimes.get(1).longValue();
            try {
                // The calling thread blocks for the 360 ms sample window.
                Thread.sleep(360);
            } catch (Exception ignored) {
            }
            ArrayList<Long> secondTimes = readCpuTimes();
            if (!(secondTimes == null || secondTimes.size() < 2)) {
                float secondTotal = secondTimes.get(0).longValue();
                // Busy time is total minus idle, and usage is busy growth over total growth; e.g.
                // totals 1000 then 1100 and idle 800 then 860 give busy 200 then 240, so
                // (240-200)/(1100-1000) = 0.4.
                f = (secondTotal - secondTimes.get(1).longValue() - (firstTotal - firstIdle)) / (secondTotal - firstTotal);
            }
        }
        return f;
    }

    // For each "cpu" line of /proc/stat: total time, then idle time.
    private static ArrayList<Long> readCpuTimes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76235")) {
            return (ArrayList) ipChange.ipc$dispatch("76235", new Object[0]);
        }
        ArrayList<Long> arrayList = new ArrayList<>();
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/stat", "r");
            while (true) {
                String readLine = randomAccessFile.readLine();
                // Reading stops at the first line not starting with cpu, since /proc/stat lists
                // the aggregate and per-core lines first.
                if (readLine == null || !readLine.startsWith("cpu")) {
                    break;
                }
                String[] split = readLine.split("\\s+");
                // After splitting on whitespace, fields 1 to 7 are user, nice, system, idle,
                // iowait, irq and softirq; their sum is the total and field 4 is the idle time.
                long idle = Long.parseLong(split[4]);
                arrayList.add(Long.valueOf(Long.parseLong(split[1]) + Long.parseLong(split[2]) + Long.parseLong(split[3]) + idle + Long.parseLong(split[6]) + Long.parseLong(split[5]) + Long.parseLong(split[7])));
                arrayList.add(Long.valueOf(idle));
            }
            randomAccessFile.close();
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    public long getTotalMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76267")) {
            return ((Long) ipChange.ipc$dispatch("76267", new Object[]{this})).longValue();
        }
        try {
            // Unlike the other members this is an instance method; it returns the MemTotal value
            // in kB, e.g. "MemTotal:  3809108 kB" becomes "3809108 kB" after the colon and trim,
            // and then 3809108.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String str = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.contains("MemTotal")) {
                    str = readLine.split(":")[1].trim();
                }
            }
            bufferedReader.close();
            // If no MemTotal line was found, the empty string makes parseLong throw
            // NumberFormatException, which is not caught here; only IOException gives 0.
            return Long.parseLong(str.split(" ")[0].trim());
        } catch (IOException ignored) {
            return 0;
        }
    }

    public static long getAvailableMemory(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76240")) {
            return ((Long) ipChange.ipc$dispatch("76240", new Object[]{context})).longValue();
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // availMem is in bytes, unlike the kB that getTotalMemory returns.
        return memoryInfo.availMem;
    }

    public static int getBatteryLevel(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76224")) {
            return ((Integer) ipChange.ipc$dispatch("76224", new Object[]{context})).intValue();
        }
        // Registering a null receiver for the sticky battery broadcast only returns the last such
        // Intent, without subscribing to updates.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // level/scale becomes a truncated percentage; e.g. level 45 of scale 50 gives 90. A
        // missing extra (-1) or a zero scale has already returned -1.
        return (int) ((((float) level) / ((float) scale)) * 100.0f);
    }

    public static String getNetworkOperator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76244")) {
            return (String) ipChange.ipc$dispatch("76244", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        // Returns null when there is no application context; otherwise the telephony service is
        // handed to PrivacyApi.getNetworkOperator.
        return applicationContext != null ? PrivacyApi.getNetworkOperator((TelephonyManager) applicationContext.getSystemService("phone")) : null;
    }

    public static String getNetworkName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76249")) {
            return (String) ipChange.ipc$dispatch("76249", new Object[0]);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) Application.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            // "无网" is the label for both a missing connectivity service and no available active
            // network.
            return "无网";
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return "无网";
        }
        // 1 is ConnectivityManager.TYPE_WIFI; a connected or connecting Wi-Fi network is reported
        // before any cellular type.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "wifi";
            }
        }
        // Otherwise the telephony network type decides the 2G to 5G label.
        return toNetworkGeneration(getNetworkTypeCode());
    }

    public static int getNetworkTypeCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76252")) {
            return ((Integer) ipChange.ipc$dispatch("76252", new Object[0])).intValue();
        }
        Context applicationContext = Application.getApplicationContext();
        TelephonyManager telephonyManager = null;
        try {
            if (applicationContext != null) {
                telephonyManager = (TelephonyManager) applicationContext.getSystemService("phone");
            }
            if (telephonyManager != null) {
                return telephonyManager.getNetworkType();
            }
            // 0, which is TelephonyManager.NETWORK_TYPE_UNKNOWN, is returned when there is no
            // context or service and when the call throws.
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static String toNetworkGeneration(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76255")) {
            return (String) ipChange.ipc$dispatch("76255", new Object[]{Integer.valueOf(i)});
        }
        // Codes follow TelephonyManager.NETWORK_TYPE_*: 20 is NR and 13 is LTE; GPRS, EDGE, CDMA,
        // 1xRTT and iDEN are 2G; UMTS, the EVDO and HSPA variants and eHRPD are 3G; any other code
        // maps to "unknown".
        if (i != 20) {
            switch (i) {
                case 0:
                    return "unknown";
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return "3G";
                case 13:
                    return "4G";
                default:
                    return "unknown";
            }
        } else {
            return "5G";
        }
    }
}
