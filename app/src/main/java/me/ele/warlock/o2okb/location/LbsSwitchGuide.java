/*
 * Keeps one lazily created shared instance that reports whether the city-switch guide dialog is
 * showing, and writes a debug log line whenever the answer is yes.
 */
package me.ele.warlock.o2okb.location;

import java.util.concurrent.TimeUnit;

import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class LbsSwitchGuide {
    private static LbsSwitchGuide instance;

    private Long lastShowTime = null;
    private long showInterval = TimeUnit.HOURS.toMillis(12);

    private boolean showing = false;

    public static LbsSwitchGuide i() {
        if (null == instance) {
            instance = new LbsSwitchGuide();
        }
        return instance;
    }

    /**
     * Returns the flag unchanged; the log is only a side effect when the dialog is up.
     */
    public boolean isShowing() {
        if (showing) {
            O2OLog.getInstance().debug("LbsSwitchGuide_o2omask", "当前正在显示城市切换引导提示对话框。");
        }
        return showing;
    }
}
