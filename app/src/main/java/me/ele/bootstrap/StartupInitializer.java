/*
 * Initialises the Startup library with the name "eleme" and runs the debug "init" hook, only when
 * isNeedMTL is true.
 */
package me.ele.bootstrap;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lorrezo.startup.Startup;

import me.ele.base.utils.DebugInvoker;

public class StartupInitializer {

  public static void initStartup(@NonNull Application application, boolean isNeedMTL) {
    if (isNeedMTL) {
      Startup.initialize(application, "eleme");
      DebugInvoker.invokeDebugMethod("init", Application.class, application);
    }
  }
}
