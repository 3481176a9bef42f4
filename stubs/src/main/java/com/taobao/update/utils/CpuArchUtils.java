/*
 * Stand-in for the update SDK's CpuArchUtils: the pointer size in bytes of the running process
 * (8 in a 64-bit runtime, 4 in a 32-bit one).
 */
package com.taobao.update.utils;

import android.content.Context;
import android.os.Process;

public class CpuArchUtils {
    public static int getCurrentRuntimeCpuArchValue(Context context) {
        return Process.is64Bit() ? 8 : 4;
    }
}
