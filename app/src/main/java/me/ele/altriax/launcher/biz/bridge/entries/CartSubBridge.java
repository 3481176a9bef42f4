/*
 * Declares twenty-four abstract void launch callbacks: sub-application starts, share and Havana
 * setup, and start, stop and finish hooks; each implementer must define every one.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

import android.content.Context;

/** Work that the launch init tasks hand to the part that owns it, found in BridgeRegistry. */
public interface CartSubBridge {
    void onPreInit();
    void handleStop();
    /**
     * Takes a Context, while onAttachBaseContext takes an Application; they are separate members.
     */
    void attachBaseContext(Context base);
    void handleStart();
    void startCartSubApplication();
    void startOrderSubApplication();
    void startBookingSubApplication();
    void startShoppingSubApplication();
    void startEleLiveSubApplication();
    void startShareSubApplication();
    void updateShareConfig();
    void startPops2SubApplication();
    void initHavanaDependencies();
    void initHavanaLoginEnv();
    void initHavanaUI();
    void initHavanaSnsAuth();
    void startHavanaSubApplication();
    void releaseHavana();
    void finish();
    /**
     * Cart, pops2 and shopping have both an init and a start method, as distinct members.
     */
    void initCartSubApplication();
    void initPops2SubApplication();
    void initShoppingSubApplication();
    void onAttachBaseContext(android.app.Application application);
    void start();
}
