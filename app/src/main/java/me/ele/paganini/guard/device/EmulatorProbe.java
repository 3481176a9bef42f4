/*
 * Stateless Collector2 whose work is native. Four static Context helpers, public and private ones
 * returning boolean or int, can run without an instance, while the interface String method and the
 * Context-plus-NativeDataStore int method need one.
 */
package me.ele.paganini.guard.device;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class EmulatorProbe implements Collector2 {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public EmulatorProbe() {

    }

    public static native boolean b(Context context);

    private static native boolean d(Context context);

    public static native int a(Context context);

    private static native int c(Context context);

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore dataStore);
}
