/*
 * Stateless Collector2 in which both interface methods are native: one takes no arguments and
 * returns a String, the other takes a Context and a NativeDataStore and returns an int.
 */
package me.ele.paganini.guard.apps;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class RuntimeChecker implements Collector2 {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public RuntimeChecker() {
    }

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);
}
