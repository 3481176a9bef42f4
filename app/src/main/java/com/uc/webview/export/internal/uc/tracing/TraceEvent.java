/*
 * Offers a static setEnabled switch whose whole body hands the flag to the static $ipChange
 * handler when AndroidInstantRuntime reports support for its key; without that support the call
 * has no effect.
 */
package com.uc.webview.export.internal.uc.tracing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Reflection;

import java.lang.reflect.Method;

public class TraceEvent {

  private static transient IpChange $ipChange;
  private static Method enableMethod;
  private static Method disableMethod;
  private static Method startMethod;
  private static Method stopMethod;
  private static Method flushMethod;

  @Reflection
  public static void setEnabled(boolean enabled) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "154327")) {
      change.ipc$dispatch("154327", new Object[]{enabled});
    }
  }
}
