/*
 * Reads device figures for reporting: CPU core count, peak CPU frequency and load from the Linux
 * files under /sys and /proc, total and available memory, battery percentage, carrier and
 * connection type. Every method first checks a static $ipChange hook, and when the hook reports
 * support for that method's key, returns whatever its dispatch gives instead of running the body.
 * getMaxCpuFreq depends on getCpuCount, and falls back to findValueInStream and parseIntAt.
 * getCpuUsage samples readCpuTimes twice. getNetworkName chains getNetworkTypeCode into
 * toNetworkGeneration. Most readers swallow their errors and return -1, 0, null or a fallback
 * label.
 */
package me.ele.wp.apfanswers.util;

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

public class DeviceInfo2 {
    /**
     * Same -1 value that the readers below return as literals when a reading is unavailable.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * Accepts entries named "cpu" followed only by decimal digits, so "cpu0" and "cpu12" pass
     * while "cpufreq" and "cpuidle" fail; a bare "cpu" also passes because the digit loop starting
     * at index 3 runs zero times.
     */
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        private static transient IpChange $ipChange;

        @Override
        public boolean accept(File pathname) {
            IpChange ipChange = $ipChange;
            boolean matches = false;
            if (AndroidInstantRuntime.support(ipChange, "85761")) {
                return ((Boolean) ipChange.ipc$dispatch("85761", new Object[]{this, pathname})).booleanValue();
            }
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                int i = 3;
                while (true) {
                    if (i >= path.length()) {
                        break;
                    } else if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    } else {
                        i++;
                    }
                }
                matches = true;
            }
            return matches;
        }
    };
    private static transient IpChange $ipChange;

    public static int getCpuCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85905")) {
            return ((Integer) ipChange.ipc$dispatch("85905", new Object[0])).intValue();
        } else if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        } else {
            int cpuCount = -1;
            try {
                File dir = new File("/sys/devices/system/cpu/");
                // listFiles returns null when the directory can't be listed. The resulting
                // NullPointerException, like a SecurityException, leaves cpuCount at -1.
                cpuCount = dir.listFiles(CPU_DIR_FILTER).length;
            } catch (SecurityException se) {
            } catch (NullPointerException ne) {
            }
            return cpuCount;
        }
    }

    public static int getMaxCpuFreq() {
        String path;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85812")) {
            return ((Integer) ipChange.ipc$dispatch("85812", new Object[0])).intValue();
        }
        int result = -1;
        try {
            int maxFreq = -1;
            // getCpuCount is re-read on every pass. A count of -1 skips the loop and goes straight
            // to the /proc/cpuinfo fallback.
            for (int cpuCount = 0; cpuCount < getCpuCount(); cpuCount++) {
                path = "/sys/devices/system/cpu/cpu" + cpuCount + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(path);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        // Counts leading ASCII digits (bytes 48 to 57), so "1804800\n" gives
                        // endIndex 7 and freq 1804800. A file starting with a non-digit gives an
                        // empty string, whose NumberFormatException is caught and skips that core.
                        while (buffer[endIndex] >= 48 && buffer[endIndex] <= 57 && endIndex < buffer.length) {
                            endIndex++;
                        }
                        Integer freq = Integer.parseInt(new String(buffer, 0, endIndex));
                        if (freq.intValue() > maxFreq) {
                            maxFreq = freq.intValue();
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // Fallback when no core file gave a value: the first "cpu MHz" number in /proc/cpuinfo
            // times 1000, so 1200 MHz becomes 1200000, the kHz scale of cpuinfo_max_freq.
            if (maxFreq == -1) {
                FileInputStream stream2 = new FileInputStream("/proc/cpuinfo");
                try {
                    // A missing tag returns -1, giving -1000, which is not above -1, so maxFreq
                    // stays -1.
                    int freq2 = findValueInStream("cpu MHz", stream2) * 1000;
                    if (freq2 > maxFreq) {
                        maxFreq = freq2;
                    }
                } finally {
                    stream2.close();
                }
            }
            result = maxFreq;
        } catch (IOException e2) {
        }
        // An IOException from opening, reading or closing any file discards partial results and
        // leaves -1.
        return result;
    }

    /**
     * Only one read of up to 1024 bytes is searched. A match must start at offset 0 or right after
     * a newline byte (10) and equal tag character by character. Once the last tag character
     * matches, parseIntAt starts from that position. Read errors, unparseable numbers and a tag
     * that is not found all give -1.
     */
    private static int findValueInStream(String tag, FileInputStream stream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85946")) {
            return ((Integer) ipChange.ipc$dispatch("85946", new Object[]{tag, stream})).intValue();
        }
        byte[] buffer = new byte[1024];
        try {
            int len = stream.read(buffer);
            for (int i = 0; i < len; i++) {
                if (buffer[i] == 10 || i == 0) {
                    if (buffer[i] == 10) {
                        // Steps past the newline so the comparison starts on the next line's first
                        // byte.
                        i++;
                    }
                    for (int j = i; j < len; j++) {
                        int k = j - i;
                        if (buffer[j] != tag.charAt(k)) {
                            break;
                        }
                        if (k == tag.length() - 1) {
                            return parseIntAt(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException ne) {
        }
        return -1;
    }

    /**
     * Scans from offset to the end of the current line, skipping non-digits, then reads the first
     * run of digits. For "cpu MHz\t\t: 1200.000" the run is "1200", which stops at the dot.
     * Returns -1 if the line has no digit before the newline or the end of the array.
     */
    private static int parseIntAt(byte[] bytes, int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85788")) {
            return ((Integer) ipChange.ipc$dispatch("85788", new Object[]{bytes, Integer.valueOf(offset)})).intValue();
        }
        while (offset < bytes.length && bytes[offset] != 10) {
            if (bytes[offset] < 48 || bytes[offset] > 57) {
                offset++;
            } else {
                int endOffset = offset + 1;
                while (endOffset < bytes.length && bytes[endOffset] >= 48 && bytes[endOffset] <= 57) {
                    endOffset++;
                }
                // Uses the String constructor that takes a high byte, here 0, so each ASCII digit
                // byte becomes one char.
                return Integer.parseInt(new String(bytes, 0, offset, endOffset - offset));
            }
        }
        return -1;
    }

    /**
     * Returns the busy fraction of all CPU time between two /proc/stat samples taken 360 ms apart,
     * where busy is total minus idle from the first two values of readCpuTimes. Example: total
     * 1000 and idle 800, then total 1100 and idle 860, gives ((1100-860)-(1000-800))/100 = 0.4. An
     * unreadable or short sample returns 0.0.
     */
    public static float getCpuUsage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85915")) {
            return ((Float) ipChange.ipc$dispatch("85915", new Object[0])).floatValue();
        }
        ArrayList<Long> averageStat = readCpuTimes();
        if (averageStat == null || averageStat.size() < 2) {
            return 0.0f;
        }
        float totalCpuTime1 = (float) averageStat.get(0).longValue();
        float idleCpuTime1 = (float) averageStat.get(1).longValue();
        try {
            // The pause lets the counters advance between samples; an interrupt is caught and only
            // cuts the wait short.
            Thread.sleep(360);
        } catch (Exception e) {
        }
        ArrayList<Long> averageStat_ = readCpuTimes();
        if (averageStat_ == null || averageStat_.size() < 2) {
            return 0.0f;
        }
        float totalCpuTime2 = (float) averageStat_.get(0).longValue();
        return ((totalCpuTime2 - ((float) averageStat_.get(1).longValue())) - (totalCpuTime1 - idleCpuTime1)) / (totalCpuTime2 - totalCpuTime1);
    }

    /**
     * For each leading "cpu" line of /proc/stat, appends two values: the sum of the seven fields
     * after the label, and the field at index 4, which is used as idle. The aggregate line comes
     * first, so indexes 0 and 1 describe all cores together. Reading stops at the first line not
     * starting with "cpu", and on any exception the pairs collected so far are returned.
     */
    private static ArrayList<Long> readCpuTimes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85823")) {
            return (ArrayList) ipChange.ipc$dispatch("85823", new Object[0]);
        }
        ArrayList<Long> cpuTimes = new ArrayList<>();
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            while (true) {
                String load = reader.readLine();
                if (load == null || !load.startsWith("cpu")) {
                    break;
                }
                String[] toks = load.split("\\s+");
                long cpuTime = Long.parseLong(toks[4]);
                cpuTimes.add(Long.valueOf(Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + cpuTime + Long.parseLong(toks[6]) + Long.parseLong(toks[5]) + Long.parseLong(toks[7])));
                cpuTimes.add(Long.valueOf(cpuTime));
            }
            reader.close();
            return cpuTimes;
        } catch (Exception e) {
            return cpuTimes;
        }
    }

    /**
     * Takes the text after the colon on the MemTotal line of /proc/meminfo and parses its first
     * space-separated token, so "MemTotal:       3809036 kB" gives 3809036 in the file's own unit.
     * An IOException returns 0. A missing line leaves result empty, and Long.parseLong then throws
     * NumberFormatException, which this catch does not handle.
     */
    public long getTotalMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85928")) {
            return ((Long) ipChange.ipc$dispatch("85928", new Object[]{this})).longValue();
        }
        long totalMemorySize = 0;
        String result = "";
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            while (true) {
                String line = localBufferedReader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("MemTotal")) {
                    // If several lines contain MemTotal, the last one wins.
                    result = line.split(":")[1].trim();
                }
            }
            localBufferedReader.close();
            totalMemorySize = Long.parseLong(result.split(" ")[0].trim());
        } catch (IOException e) {
        }
        return totalMemorySize;
    }

    /**
     * Asks the activity system service to fill a MemoryInfo and returns its availMem, the
     * available system memory in bytes.
     */
    public static long getAvailableMemory(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85848")) {
            return ((Long) ipChange.ipc$dispatch("85848", new Object[]{context})).longValue();
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(mi);
        return mi.availMem;
    }

    public static int getBatteryLevel(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85805")) {
            return ((Integer) ipChange.ipc$dispatch("85805", new Object[]{context})).intValue();
        }
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // stays registered.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        float level = (float) batteryStatus.getIntExtra("level", -1);
        float scale = (float) batteryStatus.getIntExtra("scale", -1);
        // A missing extra reads as -1. In that case -1 is returned rather than dividing by a zero
        // or negative scale.
        if (level < 0.0f || scale <= 0.0f) {
            return -1;
        }
        // Truncates toward zero: level 3 of scale 4 gives 75, and level 199 of scale 200 gives 99.
        return (int) (level / scale * 100.0f);
    }

    public static String getNetworkOperator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85863")) {
            return (String) ipChange.ipc$dispatch("85863", new Object[0]);
        }
        // Returns null when the application context is not set; otherwise the lookup goes through
        // PrivacyApi rather than calling TelephonyManager directly.
        Context context = Application.getApplicationContext();
        if (context != null) {
            return PrivacyApi.getNetworkOperator((TelephonyManager) context.getSystemService("phone"));
        }
        return null;
    }

    /**
     * Returns the noNetwork label when there is no connectivity service or no available active
     * network. Returns "wifi" when network type 1 is connected or connecting, and otherwise the
     * mobile generation from getNetworkTypeCode.
     */
    public static String getNetworkName() {
        IpChange ipChange = $ipChange;
        String noNetwork = "\u65e0\u7f51";
        if (AndroidInstantRuntime.support(ipChange, "85874")) {
            return (String) ipChange.ipc$dispatch("85874", new Object[0]);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) Application.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return noNetwork;
        }
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        if (active == null || !active.isAvailable()) {
            return noNetwork;
        }
        // Wifi is checked on its own network type even when the active network is another one, so
        // a wifi link that is still connecting reports "wifi".
        NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
        if (wifi != null) {
            NetworkInfo.State state = wifi.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "wifi";
            }
        }
        return toNetworkGeneration(getNetworkTypeCode());
    }

    /**
     * Falls back to 0 when the context is null or the telephony call throws anything;
     * toNetworkGeneration maps 0 to "unknown".
     */
    public static int getNetworkTypeCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85885")) {
            return ((Integer) ipChange.ipc$dispatch("85885", new Object[0])).intValue();
        }
        Context context = Application.getApplicationContext();
        if (context != null) {
            try {
                return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
            } catch (Throwable t) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Maps telephony network type codes to a generation label: 20 to "5G", 13 to "4G", the listed
     * groups to "2G" and "3G", and anything else, including 0, to "unknown".
     */
    public static String toNetworkGeneration(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85896")) {
            return (String) ipChange.ipc$dispatch("85896", new Object[]{Integer.valueOf(type)});
        }
        if (type != 20) {
            switch (type) {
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
