/*
 * Static helpers that either return a new plain Object or do nothing, unless AndroidInstantRuntime
 * supports the method's id, in which case ipc$dispatch handles the call and supplies the result.
 * INTERNAL_NAME is the class name written with slashes, as in JVM internal names.
 */
package me.ele.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Dispatcher2 {

  private static transient IpChange $ipChange;

  public static final String INTERNAL_NAME = Dispatcher2.class.getName().replace('.', '/');

  public static Object obtain() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178429")) {
      return (Object) ipChange.ipc$dispatch("178429", new Object[0]);
    } else {
      // Without dispatch, each call returns a new, distinct Object, so two results are never
      // identical.
      return new Object();
    }
  }

  public static Object obtainNamed(String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178436")) {
      return (Object) ipChange.ipc$dispatch("178436", new Object[]{name});
    } else {
      // name is used only when passed to ipc$dispatch; the default path ignores it.
      return new Object();
    }
  }

  public static void attach(Object target, String name) {
    IpChange ipChange = $ipChange;
    // When the id isn't supported, the method returns without touching target.
    if (AndroidInstantRuntime.support(ipChange, "178445")) {
      ipChange.ipc$dispatch("178445", new Object[]{target, name});
    }
  }

}
