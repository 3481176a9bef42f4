/*
 * Stateless Collector2 whose methods are all native. Two public Context methods return long
 * values, a private one returns a String, and the interface pair returns a String and an int.
 */
package me.ele.paganini.guard.device;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class DiskProbe implements Collector2 {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public DiskProbe() {
    }

    public native long a(Context context);

    public native long b(Context context);

    private native String c(Context context);

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);
}
