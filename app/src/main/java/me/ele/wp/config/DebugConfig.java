/*
 * Sets the static debug flag shared by all MetricsEventListener instances; while it is true, each
 * metrics report that is sent is also written to the error log.
 */
package me.ele.wp.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.wp.metrics.MetricsEventListener;

public class DebugConfig {
  private static transient IpChange $ipChange;

  public static void setDebug(boolean debug) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248080")) {
      change.ipc$dispatch("248080", new Object[]{debug});
      return;
    }
    MetricsEventListener.debug = debug;
  }
}
