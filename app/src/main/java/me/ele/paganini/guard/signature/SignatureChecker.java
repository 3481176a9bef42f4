/*
 * Collector2 whose methods are native, adding a private Context-to-String helper to the interface
 * pair. Its one field, an int count starting at zero, is per instance, so each new checker starts
 * its own count.
 */
package me.ele.paganini.guard.signature;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class SignatureChecker implements Collector2 {

    private int count = 0;

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public SignatureChecker() {
    }

    private native String a(Context context);

    @Override
    public native String a();

    @Override
    public native int a(Context ctx, NativeDataStore dataStore);
}
