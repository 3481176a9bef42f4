/*
 * Supplies pixel sizes for the shop display screens: fixed dp values converted through
 * ScreenUtil2, dimension resources read from the shared application Resources, and heights derived
 * from these by subtracting the action bar and status bar. Each method first asks
 * AndroidInstantRuntime whether $ipChange handles its string key. If it does, the method returns
 * the dispatched result instead of running its own body. The derived methods call one another:
 * getHalfContentHeight calls getContentHeight, which calls getCardHeight; getAdjustedContentHeight
 * calls getTopBarHeight; getAvailableHeight calls getWideDimen. setViewsHeight applies such a
 * value to views.
 */
package me.ele.newretail.shop.display;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;

public class DimenUtils {
  private static transient IpChange $ipChange;
  /**
   * Resolved once, when the class is first loaded, so BaseApplication must already be set up
   * before any method here is called.
   */
  private static final Resources resources = BaseApplication.get().getResources();

  public static int getPadding() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8410")) {
      return ((Integer) ipChange.ipc$dispatch("8410", new Object[0])).intValue();
    }
    // Delegates so that the general padding and the small padding stay the same 12 dp value.
    return getSmallPadding();
  }

  public static int getSmallPadding() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8363")) {
      return ((Integer) ipChange.ipc$dispatch("8363", new Object[0])).intValue();
    }
    return ScreenUtil2.dpToPx(12.0f);
  }

  public static int getCardHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8396")) {
      return ((Integer) ipChange.ipc$dispatch("8396", new Object[0])).intValue();
    }
    // Uses dpToPxDirect, unlike the dpToPx calls for padding and button height.
    return ScreenUtil2.dpToPxDirect(144.0f);
  }

  public static int getButtonHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8419")) {
      return ((Integer) ipChange.ipc$dispatch("8419", new Object[0])).intValue();
    }
    return ScreenUtil2.dpToPx(40.0f);
  }

  public static int getHalfContentHeight(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8285")) {
      return ((Integer) ipChange.ipc$dispatch("8285", new Object[]{activity})).intValue();
    }
    // Integer division rounds down, so an odd content height of 193 px gives 96.
    return getContentHeight(activity) / 2;
  }

  /**
   * Each view must already have layout params, because their height field is written in place; an
   * empty views array does nothing.
   */
  public static void setViewsHeight(int height, View... views) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8421")) {
      ipChange.ipc$dispatch("8421", new Object[]{Integer.valueOf(height), views});
      return;
    }
    for (int i = 0; i < views.length; i++) {
      views[i].getLayoutParams().height = height;
      // Changing the params alone does not re-measure the view, so requestLayout makes the new
      // height take effect.
      views[i].requestLayout();
    }
  }

  public static int getContentHeight(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8334")) {
      return ((Integer) ipChange.ipc$dispatch("8334", new Object[]{activity})).intValue();
    }
    // Worked example: a 432 px card, a 168 px action bar and a 72 px status bar leave 432 - 168 -
    // 72 = 192 px. The result can be negative if the bars are taller than the card.
    return (getCardHeight() - ScreenUtil2.actionBarHeight(activity)) - ScreenUtil2.statusBarHeight();
  }

  public static int getAdjustedContentHeight(Activity activity, boolean enlarged) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8341")) {
      return ((Integer) ipChange.ipc$dispatch("8341", new Object[]{activity, Boolean.valueOf
        (enlarged)})).intValue();
    }
    // Same subtraction as getContentHeight, but starting from the top bar height (134 dp enlarged,
    // 100 dp otherwise) instead of the 144 dp card.
    return (getTopBarHeight(enlarged) - ScreenUtil2.actionBarHeight(activity)) - ScreenUtil2
      .statusBarHeight();
  }

  public static int getPopupHeight(Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8319")) {
      return ((Integer) ipChange.ipc$dispatch("8319", new Object[]{activity})).intValue();
    }
    return ScreenUtil2.dpToPx(260.0f);
  }

  public static int getTopBarHeight(boolean enlarged) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8402")) {
      return ((Integer) ipChange.ipc$dispatch("8402", new Object[]{Boolean.valueOf(enlarged)}))
        .intValue();
    } else if (enlarged) {
      return ScreenUtil2.dpToPx(134.0f);
    } else {
      return ScreenUtil2.dpToPx(100.0f);
    }
  }

  public static int getTabHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8313")) {
      return ((Integer) ipChange.ipc$dispatch("8313", new Object[0])).intValue();
    }
    return ScreenUtil2.dpToPxDirect(66.0f);
  }

  public static int getSmallGap() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8306")) {
      return ((Integer) ipChange.ipc$dispatch("8306", new Object[0])).intValue();
    }
    return ScreenUtil2.dpToPxDirect(33.0f);
  }

  public static int getOffsetDimen(boolean isSuit) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8292")) {
      return ((Integer) ipChange.ipc$dispatch("8292", new Object[]{Boolean.valueOf(isSuit)}))
        .intValue();
    }
    // getDimensionPixelOffset truncates the scaled value to an int, while getDimensionPixelSize,
    // used below, rounds it and keeps any non-zero size at least 1 px.
    return resources.getDimensionPixelOffset(isSuit ? R.dimen.common_dp_42 : R.dimen.common_dp_36);
  }

  public static int getMediumDimen() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8371")) {
      return ((Integer) ipChange.ipc$dispatch("8371", new Object[0])).intValue();
    }
    return resources.getDimensionPixelSize(R.dimen.common_dp_48);
  }

  public static int getWideDimen() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8377")) {
      return ((Integer) ipChange.ipc$dispatch("8377", new Object[0])).intValue();
    }
    return resources.getDimensionPixelOffset(R.dimen.common_dp_230);
  }

  public static int getBannerDimen(boolean hasBanner) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8386")) {
      return ((Integer) ipChange.ipc$dispatch("8386", new Object[]{Boolean.valueOf(hasBanner)}))
        .intValue();
    }
    return resources.getDimensionPixelSize(R.dimen.common_dp_162);
  }

  public static int getAvailableHeight() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8359")) {
      return ((Integer) ipChange.ipc$dispatch("8359", new Object[0])).intValue();
    }
    int offset = ScreenUtil2.dpToPxDirect(26.0f);
    // The 26 dp offset is taken from the 230 dp resource, so the result depends on both conversion
    // paths.
    return getWideDimen() - offset;
  }
}
