/*
 * Stateless Collector2 with nothing but the interface pair, both native: a no-argument method
 * returning a String and a method taking a Context and NativeDataStore that returns an int.
 */
package me.ele.paganini.guard.integrity;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class IntegrityChecker implements Collector2 {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public IntegrityChecker() {
    }

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);

}
