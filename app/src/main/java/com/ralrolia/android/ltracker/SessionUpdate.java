/*
 * Singleton giving the tracker the current session id and start time, plus a hook that forwards a
 * session timeout to the registered listeners.
 */
package com.ralrolia.android.ltracker;

import android.os.Handler;

import com.alibaba.analytics.AnalyticsMgr;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.internal.UTTeamWork;

public enum SessionUpdate {
    instance;

    public void onSessionTimeout() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a Looper thread; listeners are notified later on that thread, not inside this call.
        new Handler().post(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "75310")) {
                    $ipChange.ipc$dispatch("75310", new Object[]{this});
                  } else {
                    LTrackerListenerMgr.instance.onSessionTimeout();
                  }
            }
        });
    }

    public String getSessionId() {
        return UTTeamWork.getInstance().getUtsid();
    }

    // 进入session的时间
    public String getSessionTs() {
        return AnalyticsMgr.getValue("session_timestamp");
    }
}
