package com.ut.mini.module.process;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.ut.mini.UTTracker;

/**
 * What the app tells the tracker about its sub-processes: whether this one shows UI, the tracker
 * and web bridge plug-in classes to use there, and how to hook them up.
 */
public abstract class AbsMultiProcessAdapter {

    public abstract boolean isUiSubProcess();

    public abstract Class<? extends UTTracker> getSubProcessUTTrackerClass();

    public abstract Class<? extends WVApiPlugin> getSubProcessWVApiPluginClass();

    public abstract void initProxy();

    public abstract void registerActivityLifecycleCallbacks();
}
