/*
 * Process-wide static state; density is read from application resources when the class first
 * loads, so the application context must be available by then.
 */
package me.ele.warlock.o2okb;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public class HomeStateHolder {
    public static String activityStage;
    public static boolean isTravel = false;
    public static final float density = CommonUtils.getApplicationContext().getResources()
            .getDisplayMetrics().density;
    public static int topBarHeight = 0;
}
