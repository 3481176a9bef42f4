/*
 * Logs each lifecycle and scroll hook under the class's simple name and does nothing else; the
 * context and guide container passed in are stored, but no method here reads them.
 */
package me.ele.warlock.o2okb;

import android.content.Context;
import android.widget.FrameLayout;

import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class GuideHelper {

    private static final String TAG = GuideHelper.class.getSimpleName();

    Context context;
    FrameLayout guideContainer;

    public GuideHelper(Context context, FrameLayout guideContainer) {
        this.context = context;
        this.guideContainer = guideContainer;
    }

    public void onResume() {
        O2OLog.getInstance().debug(TAG, "onResume");
    }

    public void onUpdateUI() {
        O2OLog.getInstance().debug(TAG, "onUpdateUI");
    }

    public void onPause() {
        O2OLog.getInstance().debug(TAG, "onPause");
    }

    public void onUserScroll() {
        O2OLog.getInstance().debug(TAG, "onUserScroll");
    }

    public void onDestroy() {
        O2OLog.getInstance().debug(TAG, "onDestroy");
    }
}
