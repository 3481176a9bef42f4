/*
 * Turns an activity window into an undimmed, top-anchored panel whose height is the real screen
 * height less a caller's offset, and less the navigation bar height when the bar takes space.
 * Touches outside the panel go on to the windows behind it and are also reported to it.
 */
package me.ele.wm.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class WindowLayoutUtils {
    private static transient IpChange $ipChange;

    public static void adjustWindowLayout(Activity activity, int offset) {
        if (AndroidInstantRuntime.support($ipChange,"30869")){
            $ipChange.ipc$dispatch("30869", new Object[]{activity, Integer.valueOf(offset)});
        }else {
            Window window = activity.getWindow();
            window.setDimAmount(0f);
            window.setGravity(Gravity.TOP);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int screenHeight = realMetrics.heightPixels;
            int windowHeight = metrics.heightPixels;
            // diff is the part of the real screen missing from the app's display metrics, minus
            // the status bar; for example, real 2400, metrics 2232 and status bar 80 give 88.
            int diff = screenHeight - windowHeight - ScreenUtil2.statusBarHeight();
            int navHeight = ScreenUtil2.navigationBarHeight();
            // the navigation bar only takes space when the hidden height covers it
            if (diff < navHeight) {
                // With diff 88 and a 126-pixel bar, the bar is not subtracted and the height is
                // 2400 minus offset.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - offset);
            } else {
                // With metrics 2150 instead, diff is 170, which is at least 126, so the height is
                // 2400 - 126 - offset.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - navHeight - offset);
            }
            window.setDimAmount(0f);
            // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
            // WATCH_OUTSIDE_TOUCH also delivers ACTION_OUTSIDE to this window.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
    }
}
