/*
 * Three static entry points that each first offer the call to the optional $ipChange hook; without
 * the hook, both factories return a new Object and logEvent returns having done nothing.
 */
package me.ele.g.tree;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Static hooks that create plain objects or do nothing.
 */
public class Probe {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-397448658);
    // Gives the class name in slash form, here me/ele/g/tree/Probe.
    internalName = Probe.class.getName().replace('.', '/');
  }

  public static final String internalName;

  public static Object createObject() {
    IpChange change = $ipChange;
    // When the hook reports that it handles this id, the call goes to the hook, the hook's result
    // is returned, and the plain body is skipped.
    if (AndroidInstantRuntime.support(change, "191856")) {
      return (Object) change.ipc$dispatch("191856", new Object[0]);
    }
    return new Object();
  }

  public static Object createObjectFor(String tag) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191865")) {
      return (Object) change.ipc$dispatch("191865", new Object[]{tag});
    }
    return new Object();
  }

  public static void logEvent(Object obj, String tag) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191877")) {
      change.ipc$dispatch("191877", new Object[]{obj, tag});
    }
  }
}
