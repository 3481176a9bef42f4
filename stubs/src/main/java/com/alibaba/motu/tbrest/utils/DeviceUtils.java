/* Stand-in for the crash report REST SDK's helpers: device facts. */
package com.alibaba.motu.tbrest.utils;

import android.content.Context;
import android.os.Build;

import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {
    /** The device id that UTDevice keeps for this install. */
    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /** The subscriber id needs a privileged permission that an app has not: null, as the SDK gives then. */
    public static String getImsi(Context context) {
        return null;
    }

    /** The CPU's name from /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuName() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    if (key.equals("Hardware") || key.equals("model name")) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException ignored) {
            // fall back below
        }
        return Build.HARDWARE;
    }
}
