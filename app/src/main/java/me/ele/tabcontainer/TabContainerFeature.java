/*
 * Reports whether the tab container is enabled; outside the hook path the answer is always the
 * constant true.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

/**
 * tab container 开关，固定开启
 */
@Singleton
public class TabContainerFeature {
  private static transient IpChange $ipChange;
  private static final boolean ENABLE = true;

  public static boolean isTabContainerEnabled() {
    IpChange change = $ipChange;
    // A hook that supports this id can replace the fixed answer.
    if (AndroidInstantRuntime.support(change, "55137")) {
      return (Boolean) change.ipc$dispatch("55137", new Object[0]);
    }
    return ENABLE;
  }
}
