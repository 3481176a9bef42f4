/*
 * Singleton enum holding session helpers: the timeout notice is handed to LTrackerListenerMgr
 * through a Handler instead of being called inline, and the two getters read the session id and
 * timestamp from the analytics libraries.
 */
package com.ralrolia.android.ltracker.session;

import android.os.Handler;

import com.alibaba.analytics.AnalyticsMgr;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ut.mini.internal.UTTeamWork;

public enum SessionUpdate {
    instance;

    public void onSessionTimeout() {
        // Delay
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                LTrackerListenerMgr.instance.onSessionTimeout();
            }
        });
    }

    /**
     * 获取session id
     */
    public String getSessionId() {
        return UTTeamWork.getInstance().getUtsid();
    }

    /**
     * 获取session时间戳
     */
    public String getSessionTs() {
        return AnalyticsMgr.getValue("session_timestamp");
    }
}
