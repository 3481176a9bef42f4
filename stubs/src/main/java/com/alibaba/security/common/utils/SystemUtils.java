package com.alibaba.security.common.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Stand-in for the system checks of the real-identity SDK's common library
 * (com.alibaba.security.common.utils.SystemUtils), read from Build and /proc/cpuinfo.
 */
public class SystemUtils {

    /**
     * True when the CPU has NEON: every arm64 and x86 CPU, or an ARM CPU whose /proc/cpuinfo
     * features list "neon".
     */
    public static boolean supportNEON() {
        String abi = String.valueOf(Build.CPU_ABI).toLowerCase(Locale.US);
        if (abi.startsWith("arm64") || abi.startsWith("x86")) {
            return true;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("features") && lower.contains("neon")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isCpuX86() {
        return String.valueOf(Build.CPU_ABI).toLowerCase(Locale.US).contains("x86");
    }
}
