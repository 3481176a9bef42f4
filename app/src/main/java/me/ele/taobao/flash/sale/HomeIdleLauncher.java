/*
 * Home-page idle hook that logs, then calls the platform proxy's initTRiver under a class-wide
 * lock.
 */
package me.ele.taobao.flash.sale;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 首页空闲回调
 */
public class HomeIdleLauncher {

    private static final String TAG = "ETHomeIdle";

    public static void runHomeIdle() {
        Logger2.info(TAG, "onETHomeIdle");
        initLegacy();
    }

    @Deprecated
    public static synchronized void initLegacy() {
        AppServices.getPLauncher().initTRiver();
    }

}
