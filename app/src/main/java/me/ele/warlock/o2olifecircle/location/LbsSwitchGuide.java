/*
 * Keeps one lazily created, shared guide state: whether the guide is showing, the last tip time
 * (null until set) and a 12-hour spacing interval in milliseconds.
 */
package me.ele.warlock.o2olifecircle.location;

import java.util.concurrent.TimeUnit;

public class LbsSwitchGuide {
    public Long mLastTipTime = null;
    public long GUIDE_SPACE_TIME = TimeUnit.HOURS.toMillis(12);
    public boolean isShowingGuide = false;
    public static LbsSwitchGuide mInstance;

    public static LbsSwitchGuide i() {
        if (mInstance == null) {
            mInstance = new LbsSwitchGuide();
        }

        return mInstance;
    }

    /**
     * Both branches return the same flag, so this just reports isShowingGuide.
     */
    public boolean isShowing() {
        if (this.isShowingGuide) {
            return this.isShowingGuide;
        }
        return this.isShowingGuide;
    }
}
