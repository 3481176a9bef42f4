/*
 * Implements Collector2 natively and adds native helpers that build maps from a Context, from a
 * list of CellInfo, or statically from no input. Each instance holds a TelephonyManager reference
 * that the constructor sets to null, and the static block loads the native library.
 */
package me.ele.paganini.collect.sensor;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

import java.util.List;
import java.util.Map;

public class TelephonyCollector implements Collector2 {

    /**
     * Package-private, so any class in this package can read or replace it.
     */
    TelephonyManager telephonyManager;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native Map<String, Object> b();

    private native Map<String, Object> a(Context ctx);

    private native Map<String, Object> b(Context ctx);

    private native Map<String, Object> a(List<CellInfo> info);

    public TelephonyCollector() {
        telephonyManager = null;
    }

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore store);
}
