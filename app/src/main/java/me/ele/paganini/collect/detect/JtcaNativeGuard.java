/*
 * A Collector2 whose two a methods are both native, bound to the library that the static block
 * loads through SLoad when the class is first initialised.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class JtcaNativeGuard implements Collector2 {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native int a(Context context,
                              NativeDataStore metricStore);

    @Override
    public native String a();
}
