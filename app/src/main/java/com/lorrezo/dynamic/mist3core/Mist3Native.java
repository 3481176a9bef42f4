/*
 * Loads the two native libraries and passes the app's asset manager to native init once per
 * process, guarded by double-checked locking on a volatile flag.
 */
package com.lorrezo.dynamic.mist3core;

import android.content.Context;
import android.content.res.AssetManager;

public class Mist3Native {
    static private volatile boolean sInitFlag = false;


    public static void lazyInit(Context _context) {
        if (sInitFlag) { return; }

        synchronized (Mist3Native.class) {
            if (sInitFlag) { return; }

            System.loadLibrary("mist_core");
            System.loadLibrary("mist3_core");

            jni_Init(_context.getAssets());

            // Set only after init returns, so if loading throws, a later call tries again.
            sInitFlag = true;
        }

    }


    private static native  void jni_Init(AssetManager context);
}
