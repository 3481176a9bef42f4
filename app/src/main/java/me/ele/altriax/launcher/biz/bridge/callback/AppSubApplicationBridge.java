/*
 * Declares seventeen abstract void launch steps, and every implementer, including those of
 * SubApplicationBridge, must define all of them.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

import android.content.Context;

/**
 * Starts the program's sub-applications during launch; SubApplicationDelegate is the program's
 * implementation, registered in BridgeRegistry.locationProvider.
 */
public interface AppSubApplicationBridge {
    /**
     * The only step here that takes an argument, the base Context.
     */
    void attachBaseContext(Context baseContext);

    void initAppSubApplication();

    void initCartSubApplication();

    void initOrderSubApplication();

    void initBookingSubApplication();

    void initShoppingSubApplication();

    void initEleLiveSubApplication();

    void initShareSubApplication();

    void initShareConfig();

    void initPops2SubApplication();

    void initHavanaDependencies();

    void initHavanaEnvType();

    void initHavanaUi();

    void initHavana();

    void flushHavanaStatus();

    void onPreload();

    void onPostLoad();
}
