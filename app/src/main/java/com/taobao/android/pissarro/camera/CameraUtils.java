/*
 * Static display and orientation helpers. getDisplayMetrics fills a new DisplayMetrics from the
 * default display of the window service. getRotationAngle maps an x/y pair to 0, 90, 180 or 270
 * degrees.
 */
package com.taobao.android.pissarro.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CameraUtils {

    private static transient IpChange $ipChange;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113931")) {
            return (DisplayMetrics) ipChange.ipc$dispatch("113931", new Object[]{context});
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics writes into dm in place, and that object is returned.
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * The axis with the larger magnitude decides; on a tie, y decides. Thresholds are 4 for x and
     * 7 for y. For example, x=6, y=2 gives 270; x=-5, y=1 gives 90; x=1, y=-9 gives 180; x=3, y=1
     * gives 0, because x dominates but stays within ±4. Positive y beyond 7 also gives 0.
     */
    public static int getRotationAngle(float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113932")) {
            return (Integer) ipChange.ipc$dispatch("113932", new Object[]{x, y});
        }
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                return 270;
            } else if (x < -4) {
                return 90;
            } else {
                return 0;
            }
        } else {
            if (y > 7) {
                return 0;
            } else if (y < -7) {
                return 180;
            } else {
                return 0;
            }
        }
    }
}
