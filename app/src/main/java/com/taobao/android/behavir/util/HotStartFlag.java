/*
 * Tracks whether the app was entered again after its first entry, giving a one-shot hot-start
 * flag.
 */
package com.taobao.android.behavir.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 热启动标志管理类
 */
public class HotStartFlag {

    /**
     * 是否当前是热启动触发场景
     */
    private static final AtomicBoolean mIsCurHotStart = new AtomicBoolean(false);
    /**
     * 冷启已触发
     */
    private static boolean mHasColdStartFlag = false;

    /**
     * The first call only marks the cold start; every later call raises the hot-start flag.
     */
    public static void onAppIn() {
        if(!HotStartFlag.mHasColdStartFlag) {
            HotStartFlag.mHasColdStartFlag = true;
        } else {
            HotStartFlag.mIsCurHotStart.set(true);
        }
    }

    public static boolean getIsCurHotStartFlag(boolean consume) {
        if(consume) {
            // Returns true at most once per raised flag and clears it atomically.
            return HotStartFlag.mIsCurHotStart.compareAndSet(true, false);
        }
        return HotStartFlag.mIsCurHotStart.get();
    }
}
