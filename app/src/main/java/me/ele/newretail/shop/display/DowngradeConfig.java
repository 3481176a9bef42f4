/*
 * Holds a process-wide flag that decides whether the shop detail page runs in downgraded mode,
 * together with two AbTestHelper experiment checks. Callers must call refreshDowngradeState before
 * isShopDetailDowngraded reports true. resetDowngradeState clears the flag back to unset.
 */
package me.ele.newretail.shop.display;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.base.buildinfo.BuildInfo2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AccessibilityUtils;

public class DowngradeConfig {
  private static transient IpChange $ipChange;
  /**
   * Null means not yet computed or reset; readers treat null as false.
   */
  private static Boolean downgradeState;

  public static void refreshDowngradeState() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8293")) {
      ipChange.ipc$dispatch("8293", new Object[0]);
      return;
    }
    try {
      Object state = Hawk.get("downgradeShopDetail");
      // The stored override is honoured only in debug builds and only when it holds a Boolean; any
      // other value falls through to the computed path.
      if (state != null && (state instanceof Boolean) && BuildInfo2.isDebug()) {
        // The override is inverted: a stored true sets downgradeState to FALSE, and a stored false
        // sets it to TRUE.
        downgradeState = !((Boolean) state).booleanValue() ? Boolean.TRUE : Boolean.FALSE;
        return;
      }
    } catch (Exception e) {
      // An exception from Hawk is printed and the method falls through to the experiment-based
      // computation.
      e.printStackTrace();
    }
    Boolean bool = Boolean.TRUE;
    // Downgraded only when the use_90 experiment matches and accessibility touch is off; either
    // condition failing gives FALSE.
    if (!(isUse90Enabled()) || AccessibilityUtils.isAccessibilityTouchEnabled(BaseApplication.get())) {
      bool = Boolean.FALSE;
    }
    downgradeState = bool;
  }

  public static boolean isUse90Enabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8349")) {
      return ((Boolean) ipChange.ipc$dispatch("8349", new Object[0])).booleanValue();
    }
    return AbTestHelper.isTargetValue("android_use_90", "use_90", "1", "1");
  }

  public static boolean isNewCateringEnabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8329")) {
      return ((Boolean) ipChange.ipc$dispatch("8329", new Object[0])).booleanValue();
    }
    return AbTestHelper.isTargetValue("android_new_catering", "new_catering", "0", "1");
  }

  public static boolean isShopDetailDowngraded() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8323")) {
      return ((Boolean) ipChange.ipc$dispatch("8323", new Object[0])).booleanValue();
    }
    Boolean bool = downgradeState;
    return bool != null && bool.booleanValue();
  }

  public static void resetDowngradeState() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8288")) {
      ipChange.ipc$dispatch("8288", new Object[0]);
      return;
    }
    downgradeState = null;
  }
}
