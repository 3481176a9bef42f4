/*
 * Initializes the Startup library with the application and a fixed name, then passes the
 * application to DebugHelper's "init" debug method.
 */
package me.ele.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lorrezo.startup.Startup;

import me.ele.base.utils.DebugHelper;

public class StartupInitializer {

    public static void init(@NonNull Application application, boolean needInit) {
        // When needInit is false, neither step runs and the call has no effect.
        if (needInit) {
            Startup.initialize(application, "eleme");
            DebugHelper.invokeDebugMethod("init", Application.class, application);
        }
    }
}
