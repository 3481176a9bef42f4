/*
 * Reads CPU facts from sysfs and /proc: the frequency table and the current, max and min frequency
 * of cpu0, the core count and the hardware name. Each static helper first checks the IpChange
 * hook, and if AndroidInstantRuntime reports support for the helper's key, it returns the
 * dispatched result instead of reading files. On I/O failure the helpers return fixed defaults
 * rather than throwing. The Collector2 name, the collection step and f() are native.
 */
package me.ele.paganini.collect.source.hardware.cpu;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class CpuInfo implements Collector2 {
    private static transient IpChange $ipChange;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore store);

    public static String getScalingFrequencies() {
        IpChange ipChange = $ipChange;
        // The string key identifies this method to the hook, and the dispatched result is cast
        // straight to the return type.
        if (AndroidInstantRuntime.support(ipChange, "147227")) {
            return (String) ipChange.ipc$dispatch("147227", new Object[0]);
        } else {
            // Returned when the file can't be opened or is empty: eleven zeros joined by dashes.
            String freqs = "0-0-0-0-0-0-0-0-0-0-0";
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies"));
                String line = reader.readLine();
                if (line != null) {
                    // Spaces become dashes, so "300000 600000 1200000" turns into
                    // "300000-600000-1200000".
                    freqs = line.replaceAll(" ", "-");
                }
                reader.close();
            } catch (IOException ignored) {
            }
            return freqs;
        }
    }

    public static long getCurrentFrequency() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147234")) {
            return (Long) ipChange.ipc$dispatch("147234", new Object[0]);
        }
        // Stays 0 when the file can't be opened or is empty. The number is returned in whatever
        // unit the kernel file uses, with no conversion.
        long freq = 0L;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq"));
            String line = reader.readLine();
            if (line != null) {
                freq = Long.parseLong(line);
            }
            reader.close();
        } catch (IOException ignored) {
        }
        return freq;
    }

    public static long getMaxFrequency() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147244")) {
            return (Long) ipChange.ipc$dispatch("147244", new Object[0]);
        }
        // Same pattern as getCurrentFrequency, reading cpuinfo_max_freq; 0 means the file was
        // unreadable or empty.
        long freq = 0L;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (line != null) {
                freq = Long.parseLong(line);
            }
            reader.close();
        } catch (IOException ignored) {
        }
        return freq;
    }

    public static long getMinFrequency() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147248")) {
            return (Long) ipChange.ipc$dispatch("147248", new Object[0]);
        }
        // Same pattern again, reading cpuinfo_min_freq, with 0 as the unreadable result.
        long freq = 0L;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            String line = reader.readLine();
            if (line != null) {
                freq = Long.parseLong(line);
            }
            reader.close();
        } catch (IOException ignored) {
        }
        return freq;
    }

    private static native int f();

    private static int getCoreCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147258")) {
            return (Integer) ipChange.ipc$dispatch("147258", new Object[0]);
        }
        try {
            // listFiles returns null when the path can't be listed. The resulting
            // NullPointerException is caught, so the count falls back to 1; otherwise the count is
            // the number of entries the filter accepts.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {
            return 1;
        }
    }

    private static String getHardware() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147271")) {
            return (String) ipChange.ipc$dispatch("147271", new Object[0]);
        }
        // Returned when /proc/cpuinfo can't be read or has no line containing "Hardware".
        String hardware = "EX000";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("Hardware")) {
                    // value follows the ':' separator
                    int pos = line.indexOf(58);
                    // Everything after the first colon is kept, including any leading space, so
                    // "Hardware\t: abc" yields " abc".
                    hardware = line.substring(pos + 1);
                    // Only the first matching line is used.
                    break;
                }
            }
            br.close();
            fr.close();
            return hardware;
        } catch (Exception ignored) {
        }
        return hardware;
    }
}
