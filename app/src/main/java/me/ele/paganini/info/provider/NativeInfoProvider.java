/*
 * Implements Collector2 entirely through native methods: the two interface methods, a() and
 * a(Context, NativeDataStore), and the other overloads are native, and the static block runs SLoad
 * before any of them can be used. The private signal, frequency, channel width and location fields
 * start at zero and are not written in Java.
 */
package me.ele.paganini.info.provider;

import android.content.Context;
import android.view.View;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class NativeInfoProvider implements Collector2 {

    private int signalLevel = 0;
    private int frequency = 0;
    private int channelWidth = 0;
    private float latitude = 0;
    private float longitude = 0;
    private double altitude = 0;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native static int a(View view);

    public native static String a(Context context);

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore dataStore);

    public native void b(Context context);

    public native int b();

    public native double c();

}
