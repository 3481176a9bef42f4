/*
 * Reports whether the web, tab or mini-app matcher has recorded a hit by reading their shared
 * instances, so it only reflects matches calls already made on them.
 */
package me.ele.altriax.strategy.intercept;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RouteMatcher {

  private static transient IpChange $ipChange;

  public static boolean matchesAnyRoute() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84006")) {
      return (Boolean) change.ipc$dispatch("84006", new Object[0]);
    } else {
      return WebLinkMatcher.getInstance().isMatched() || TabLinkMatcher.getInstance().isMatched() ||
          MiniAppLinkMatcher
              .getInstance().isMatched();
    }
  }
}
