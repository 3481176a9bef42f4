/*
 * Holds process-wide static state, the application Context and the current process name, behind
 * plain setters and getters so crash-reporting code can reach them without passing them around.
 * Each getter returns null until its setter has run, and access is not synchronized.
 */
package com.alibaba.motu.crashreporter2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Global {
  private static transient /* synthetic */ IpChange $ipChange;

  private static Context context;

  /**
   * process name
   */
  private static String processName;

  /**
   * The constructor is package-private, and since every member is static, instances carry no
   * state.
   */
  Global() {

  }

  public static String getProcessName() {
    if (AndroidInstantRuntime.support($ipChange, "84294")) {
      return (String)$ipChange.ipc$dispatch("84294", new Object[0]);
    }
    return processName;
  }

  public static Context getContext() {
    if (AndroidInstantRuntime.support($ipChange, "84281")) {
      return (Context)$ipChange.ipc$dispatch("84281", new Object[0]);
    }
    return context;
  }

  public static void setContext(Context ctx) {
    if (AndroidInstantRuntime.support($ipChange, "84301")) {
      $ipChange.ipc$dispatch("84301", new Object[]{ctx});
      return;
    }
    context = ctx;
  }

  public static void setProcessName(String processName) {
    if (AndroidInstantRuntime.support($ipChange, "84319")) {
      $ipChange.ipc$dispatch("84319", new Object[]{processName});
      return;
    }
    // The parameter shadows the static field, so the assignment is qualified with the class name.
    Global.processName = processName;
  }
}
