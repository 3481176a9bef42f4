/*
 * Collector2 whose name and collection step are native, as is the private a(store, name) that
 * takes a NativeDataStore and a name. The static cachedProperty is shared by every instance and
 * stays null until native code sets it.
 */
package me.ele.paganini.collect.source.hardware.identity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class PropertyIdProvider implements Collector2 {

    private static String cachedProperty = null;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    @SuppressLint("HardwareIds")
    public native int a(Context context,NativeDataStore store);

    private native void a(NativeDataStore data, String name);
}
