/*
 * Implements Collector2 entirely in native code and adds a native overload that takes an Intent
 * and returns an int. The static block loads the library before any of these methods can run.
 */
package me.ele.paganini.collect.intent;

import android.content.Context;
import android.content.Intent;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class IntentCollector implements Collector2 {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore store);

    public native int a(Intent intent);
}
