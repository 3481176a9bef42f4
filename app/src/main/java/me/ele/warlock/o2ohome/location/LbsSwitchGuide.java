/*
 * Keeps one lazily created shared instance, reached through i(), whose isShowing reports a
 * guide-dialog flag and logs a debug line while that flag is set.
 */
package me.ele.warlock.o2ohome.location;

import java.util.concurrent.TimeUnit;

import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class LbsSwitchGuide {

  private static LbsSwitchGuide mInstance = null;
  private Long mLastTipTime = null;
  private long GUIDE_SPACE_TIME = TimeUnit.HOURS.toMillis(12);
  private boolean isShowingGuide = false;

  public static LbsSwitchGuide i() {
    // The instance is built on the first call, and each later call returns that same object.
    if (mInstance == null) {
      mInstance = new LbsSwitchGuide();
    }
    return mInstance;
  }

  public boolean isShowing() {
    if (isShowingGuide) {
      O2OLog.getInstance().debug("LbsSwitchGuide_o2omask", "当前正在显示城市切换引导提示对话框。");
    }
    return isShowingGuide;
  }
}
