/*
 * Click throttle with the same fields as PhraseClick, but isFastClick returns false for every
 * call, so no click is ever blocked.
 */
package me.ele.im.limoo.utils;

import android.content.Context;

import java.util.LinkedList;

public class ShortCutClick {
    private static final long TOAST_TIME = 60 * 1000;
    private static final long MIN_TIME = 10 * 1000;
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    private static LinkedList mClicklist = new LinkedList();

    /**
     * True when 2000 ms have passed since the previous call; each call records its own time.
     */
    private static boolean isFastShow() {
        boolean flag = false;

        long curClickTime = System.currentTimeMillis();
        if((curClickTime-lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;

        return flag;
    }

    private static long mTostTime = 0;

    public static boolean isFastClick(Context context) {
        return false;
    }
}
