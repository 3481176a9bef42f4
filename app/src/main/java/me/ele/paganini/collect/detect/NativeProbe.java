/*
 * A Collector2 whose every method is native: private readers returning strings and integers for a
 * Context, private static flag checks and a public static isSupported, all bound to the library
 * loaded in the static block.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class NativeProbe implements Collector2 {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private native String readPrimary(Context context);
    private native String readSecondary(Context context);
    private native String readTag(Context context);
    private native int probeCount(Context context);
    private native int probeCode(Context context);
    private native int probeLevel(Context context);
    private native int probeStatus(Context context);
    private native static boolean checkFlag();
    private native static boolean hasCapability();
    /**
     * The only public static method, callable without an instance, though loading the class still
     * runs the library load.
     */
    public native static boolean isSupported();

    @Override
    public native String a();

    @Override
    public native int a(Context context,
                              NativeDataStore metricStore);
}
