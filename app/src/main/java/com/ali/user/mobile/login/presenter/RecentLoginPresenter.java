package com.ali.user.mobile.login.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;

/**
 * Asks the server how an account signed in last, and keeps the answer for the session. The
 * server can't be had here: a request ends, after the timeout, with no data, as it does when the
 * server does not answer in time.
 */
public class RecentLoginPresenter {
    public interface OnRequestCallBack {
        void onFinish(RecentLoginData recentLoginData);
    }

    private static volatile RecentLoginData sCache;

    public static RecentLoginData getRecentLoginCache() {
        return sCache;
    }

    public static void clearRecentLoginCache() {
        sCache = null;
    }

    public static void setRecentLoginCache(RecentLoginData data) {
        sCache = data;
    }

    public void requestRecentLoginData(HistoryAccount account, int timeoutMillis, final OnRequestCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.onFinish(null);
            }
        }, Math.max(timeoutMillis, 0));
    }
}
