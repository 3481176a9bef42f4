/*
 * Stateless Collector2 whose methods are all native. Five public readers each turn a Context into
 * a String, next to the interface's no-argument String method and its int method taking a Context
 * and NativeDataStore.
 */
package me.ele.paganini.guard.apps;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class EnvironmentReader implements Collector2 {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public EnvironmentReader() {
    }

    public native String a(Context context);

    public native String b(Context context);

    public native String c(Context context);

    public native String d(Context context);

    public native String e(Context context);

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);
}
