/*
 * Rate-limits phrase clicks with static state shared across all callers. Six clicks within 10
 * seconds start a 60-second lockout, and during it every call returns true. Warning toasts are
 * limited to one per 2 seconds.
 */
package me.ele.im.limoo.utils;

import android.content.Context;

import java.util.LinkedList;

import me.ele.im.uikit.internal.UI;

public class PhraseClick {
    private static final long TOAST_TIME = 60 * 1000;
    private static final long MIN_TIME = 10 * 1000;
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    private static LinkedList mClicklist = new LinkedList();

    /**
     * Returns true when at least 2000 ms have passed since the previous call; lastClickTime starts
     * at 0, so the first call passes. The timestamp is updated either way.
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

        long nowTime = System.currentTimeMillis();
        if (mTostTime != 0 && (nowTime - mTostTime) < TOAST_TIME) {
            if(isFastShow()) UI.showToast(context, "操作过于频繁,1分钟后重试。");
            return true;
        }
        // Reached only after any lockout has expired, so the lockout timestamp is cleared.
        mTostTime = 0;
        mClicklist.add(nowTime);
        // The list holds the five latest click times; example: clicks at 0, 1, 2, 3, 4 and 5 s,
        // and the sixth removes 0, 5000 ms ≤ 10000, so clicks are locked until 65 s.
        if (mClicklist.size() >= 6) {
            long nmtTime = (long) mClicklist.removeFirst();
            if (nowTime - nmtTime <= MIN_TIME) {
                mTostTime = nowTime;
                if(isFastShow()) UI.showToast(context, "操作过于频繁，1分钟后重试。");
                mClicklist.clear();
                return true;
            }
        }
        return false;
    }
}
