/*
 * Static holder of shared home-screen state. Density is read from the application context's
 * display metrics once, when the class first initialises.
 */
package me.ele.warlock.o2ohome;

import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

public class HomeStateHolder {
    public static final float density = CommonUtils.getApplicationContext().getResources().getDisplayMetrics().density;
    public static String activityStage;
    public static boolean isTravel;
    public static int topBarHeight;


}
