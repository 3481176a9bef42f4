/*
 * Collector2 for an advertising identifier whose logic is wholly native, including toString. Its
 * private fields hold an id, a cached copy, a source, a status code, lookup, error and retry
 * counters, and the "ifa" key, and only the native methods read or write them.
 */
package me.ele.paganini.collect.source.hardware.identity;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class AdvertisingIdInfo implements Collector2 {

    private String advertisingId;

    private String cachedId;

    private String source;

    private int lookupCount;

    private int errorCount;

    private int statusCode;

    private int retryCount;

    private final String KEY_IFA = "ifa";

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore store);

    public native String b();

    private native void b(Context context);

    private native String a(Context context);

    @Override
    public native String toString();
}
