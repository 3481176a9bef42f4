/*
 * Reports screen size in pixels through the application's resources reached via TLiveAdapter. The
 * real height, which includes any status or navigation bar, is measured from the default display
 * once per orientation and kept in a two-slot cache. Below API 17, or when no WindowManager is
 * returned, it falls back to the display-metrics height.
 */
package com.taobao.taolivegoodlist.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class AndroidUtils {

    /**
     * Slot 0 holds the portrait size and slot 1 the landscape size, indexed by PORTRAIT and
     * LANDSCAPE rather than by the Configuration values. A slot is filled only when it is null and
     * is not refreshed afterwards.
     */
    private static @NonNull
    volatile Point[] mRealSizes = new Point[2]; // Configuration.ORIENTATION_PORTRAIT = 1 Configuration.ORIENTATION_LANDSCAPE = 2

    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;

    /**
     * 获取屏幕真实高度, 包括可能存在的statusBar或navigationBar的高度
     */
    public static int getRealScreenHeight() {

        // Display.getRealSize only exists from API 17 (JELLY_BEAN_MR1), so older devices get the
        // plain metrics height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight();
        }

        // Any orientation other than portrait, including an undefined one, uses the landscape
        // slot.
        int index = TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        if (mRealSizes[index] == null) {
            WindowManager wm = (WindowManager) TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getScreenHeight();
            }
            Display display = wm.getDefaultDisplay();
          Point point = new Point();
            display.getRealSize(point);
            // Later calls in the same orientation return this cached point without querying the
            // display again.
            mRealSizes[index] = point;
        }

        return mRealSizes[index].y;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources().getDisplayMetrics().heightPixels;
    }

}
