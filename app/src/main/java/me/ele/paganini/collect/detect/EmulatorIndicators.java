/*
 * Holds an integer threshold and three static tables, two of file paths and one of system property
 * name/value pairs, and all of its methods are static and native. Static initializers run in
 * source order, so threshold is set first, then the native library is loaded, and only then are
 * the tables built.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

/**
 * a class to check if running in emulator
 */
public class EmulatorIndicators {

    /**
     * Starts at 5 and is not final.
     */
    private static int threshold = 5;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Five absolute paths under /system, /sys and /dev.
     */
    private static String[] qemuPaths = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /**
     * Fifteen absolute paths to rc, prop and fstab files at the root or to binaries under
     * /system/bin.
     */
    private static final String[] emulatorFiles = {
            "/ueventd.android_x86.rc",
            "/x86.prop",
            "/ueventd.ttVM_x86.rc",
            "/init.ttVM_x86.rc",
            "/fstab.ttVM_x86",
            "/fstab.vbox86",
            "/init.vbox86.rc",
            "/ueventd.vbox86.rc",
            "/fstab.nox",
            "/init.nox.rc",
            "/ueventd.nox.rc",
            "/fstab.andy",
            "/ueventd.andy.rc",
            "/system/bin/enable_nox",
            "/system/bin/nox"
    };

    /**
     * Seven entries, each pairing a system property name with the value written beside it.
     */
    private static Property2[] emulatorProps = {
            new Property2("ro.bootloader", "unknown"),
            new Property2("ro.bootmode", "unknown"),
            new Property2("ro.hardware", "goldfish"),
            new Property2("ro.kernel.qemu", "1"),
            new Property2("ro.product.device", "generic"),
            new Property2("ro.product.model", "sdk"),
            new Property2("ro.product.name", "sdk")
    };

    public static native boolean a();

    private static native boolean b();

    private static native boolean c();

    private static native boolean d();

    public static native boolean b(Context ctx);

    public static native boolean c(Context ctx);

    public static native long a(Context ctx);
}
