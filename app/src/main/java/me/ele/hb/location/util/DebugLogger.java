/*
 * Routes location debug messages, only when the location config enables debug logging, to a toast
 * in debuggable builds or to an APFAnswers event otherwise. isDebuggable decides the route from
 * the application's manifest flags.
 */
package me.ele.hb.location.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.foundation.Application;
import me.ele.hb.location.config.HBLocationConfig;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class DebugLogger {

  private static transient /* synthetic */ IpChange $ipChange;

  public static String prefix = "";

  public static void showDebugLog(final String msg) {
    IpChange ipChange = $ipChange;
    // When the runtime reports support for this id, the whole call goes to the dispatched
    // replacement and the body below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "68460")) {
      ipChange.ipc$dispatch("68460", new Object[]{msg});
      return;
    }
    if (!HBLocationConfig.isEnableDebugLog()) {
      return;
    }
    if (isDebuggable()) {
      // Posting to the main looper lets callers on any thread show a toast.
      new Handler(Looper.getMainLooper()).post(new Runnable() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "68479")) {
            ipChange.ipc$dispatch("68479", new Object[]{this});
            return;
          }
          // A duration of 0 equals Toast.LENGTH_SHORT.
          Toast.makeText(Application.getApplicationContext(), msg, 0).show();
        }
      });
    } else {
      // In non-debuggable builds the message goes out as a zero-duration timing event under the
      // key debugInfo at Error level.
      APFAnswers.getInstance().recordTimingWithModifier("HBLocation.DebugLog", 0L, new HashMap<String, Object>() {
        {
          put("debugInfo", msg);
        }
      }, null, "", LogLevel2.Error);
    }
  }

  public static boolean isDebuggable() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "68450")) {
      return ((Boolean) ipChange.ipc$dispatch("68450", new Object[0])).booleanValue();
    }
    Context applicationContext = Application.getApplicationContext();
    // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; a null context or info counts as not
    // debuggable.
    if (applicationContext == null || applicationContext.getApplicationInfo() == null || (applicationContext.getApplicationInfo().flags & 2) == 0) {
      return false;
    }
    return true;
  }
}
