/*
 * Replaces the Instrumentation object held by the app's ActivityThread with a SafeInstrumentation,
 * so activity creation goes through its plugin checks. The swap happens only when the SDK level is
 * 34 or higher. getInstance returns the single PluginHooker held by Holder.
 */
package me.ele.dynamic.hook;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.split.core.internal.InternalHacker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;

public class PluginHooker {

  private static transient IpChange $ipChange;

  private static final String TAG = "HookApplication";

  public static PluginHooker getInstance() {
    if (AndroidInstantRuntime.support($ipChange, "65005")) {
      return (PluginHooker)$ipChange.ipc$dispatch("65005", new Object[0]);
    }

    return Holder.INSTANCE;
  }

  /**
   * InternalHacker's reflective field handle is used to set the new instance on the ActivityThread
   * found from context. Any Throwable, including a reflection failure, is logged and swallowed, so
   * startup continues.
   */
  public void hookInstrumentation(Context context) {
    if (AndroidInstantRuntime.support($ipChange, "65007")) {
      $ipChange.ipc$dispatch("65007", new Object[] { this, context });
      return;
    }

    try {
      LogUtil2.error(TAG, "hookApplication: " + android.os.Build.VERSION.SDK_INT);
      if (android.os.Build.VERSION.SDK_INT >= 34) {
        Instrumentation instrumentation = new SafeInstrumentation();
        InternalHacker.getInstrumentationField()
          .set(InternalHacker.getActivityThread(context), instrumentation);
        AppLogger.logWarn("dynamicfeature", TAG, true, "hookApplication: finish");
        LogUtil2.error(TAG, "hookApplication: finish");
      }
    } catch (Throwable e) {
      AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
      LogUtil2.error(TAG, "hookApplication: " + e.getMessage());
    }
  }

  /**
   * Initialisation-on-demand holder: Holder and its INSTANCE are created on the first getInstance
   * call, and class initialisation runs only once even if several threads call at the same time.
   */
  static class Holder {
    public static PluginHooker INSTANCE = new PluginHooker();
  }
}
