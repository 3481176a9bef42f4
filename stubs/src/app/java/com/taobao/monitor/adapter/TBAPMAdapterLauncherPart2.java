// Stand-in for the APM SDK's start-up step (com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2).
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.monitor.APMLauncher;

import java.util.HashMap;

/** Starts the APM's activity collection and launch watch for the app. */
public class TBAPMAdapterLauncherPart2 {

    public void init(Application application, HashMap<String, Object> params) {
        APMLauncher.start(application);
    }
}
