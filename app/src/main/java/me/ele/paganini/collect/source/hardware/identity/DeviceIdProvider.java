/*
 * Collector2 with no Java logic: its name and its collection into a NativeDataStore are native.
 * The collection step carries a HardwareIds lint suppression.
 */
package me.ele.paganini.collect.source.hardware.identity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class DeviceIdProvider implements Collector2 {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @SuppressLint("HardwareIds")
    @Override
    public native int a(Context context, NativeDataStore store);
}
