/*
 * Shared click debounce: isAllowClick is true only when 300 ms have passed since the previous
 * call. Every call, even a rejected one, restarts the timer.
 */
package me.ele.im.limoo.utils;

public class ClickUtils {

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 300;

    public static boolean isAllowClick() {
        boolean flag = false;

        long curClickTime = System.currentTimeMillis();
        if((curClickTime-lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;

        return flag;
    }

}
