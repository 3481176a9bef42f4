/*
 * Static-only class with native checks and four static fields: a count limit, two arrays of file
 * paths and an array of SystemProperty entries.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class EmulatorDetector {

    static {
        ReportUtil.addClassCallTime(-174195827);
        // Static initializers run in textual order, so this load happens before the fields below
        // are assigned.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", EmulatorDetector.class);
    }

    /**
     * Set to 5 and not final, so code in this class may change it.
     */
    private static int maxCheckCount = 5;
    private static String[] qemuFiles = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    /**
     * Only this array is final: the reference cannot change, but its elements can still be
     * overwritten.
     */
    private static final String[] x86Files = {"/ueventd.android_x86.rc", "/x86.prop", "/ueventd.ttVM_x86.rc", "/init.ttVM_x86.rc", "/fstab.ttVM_x86", "/fstab.vbox86", "/init.vbox86.rc", "/ueventd.vbox86.rc", "/fstab.nox", "/init.nox.rc", "/ueventd.nox.rc", "/fstab.andy", "/ueventd.andy.rc", "/system/bin/enable_nox", "/system/bin/nox"};
    /**
     * Seven entries, each built from a property name and a value string.
     */
    private static SystemProperty[] qemuProperties = {new SystemProperty("ro.bootloader", "unknown"), new SystemProperty("ro.bootmode", "unknown"), new SystemProperty("ro.hardware", "goldfish"), new SystemProperty("ro.kernel.qemu", "1"), new SystemProperty("ro.product.device", "generic"), new SystemProperty("ro.product.model", "sdk"), new SystemProperty("ro.product.name", "sdk")};

    private static native boolean b();

    private static native boolean c();

    public static native boolean b(Context context);

    private static native boolean d();

    public static native boolean c(Context context);

    public static native boolean a();

    public static native long a(Context context);
}
