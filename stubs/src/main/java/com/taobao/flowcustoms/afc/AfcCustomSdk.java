// Stand-in for the traffic-attribution SDK (com.taobao.flowcustoms.afc.AfcCustomSdk). Its server is not here:
// the SDK records where each entry came from locally.
package com.taobao.flowcustoms.afc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.flowcustoms.afc.listener.OnAfcBfEventListener;
import com.taobao.flowcustoms.afc.manager.AfcAdapterManager;
import com.taobao.flowcustoms.afc.manager.AppRuntimeManager;
import com.taobao.flowcustoms.afc.utils.AfcTracker;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;

import java.util.HashMap;
import java.util.Map;

/** Records how the app is entered: launches, links and shares. */
public class AfcCustomSdk {
    public enum Environment {
        ONLINE,
        PRE,
        DAILY
    }

    private static final AfcCustomSdk INSTANCE = new AfcCustomSdk();
    private volatile boolean inited;
    private volatile boolean foreground = true;
    /** The application given to init; null before it. */
    public volatile Application application;

    public static AfcCustomSdk instance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String appKey, String appVersion, Environment env) {
        if (inited) {
            return;
        }
        inited = true;
        this.application = application;
        AppRuntimeManager.getInstance().register(application);
        FlowCustomLog.d("AfcCustomSdk", "init " + appKey + " " + appVersion + " " + env);
        if (AfcAdapterManager.getInstance().mILaunchStateListener != null) {
            AfcAdapterManager.getInstance().mILaunchStateListener.onEvent(new OnAfcBfEventListener() {
                @Override
                public void onForground2Background() {
                    foreground = false;
                }

                @Override
                public void onBackground2Forground() {
                    foreground = true;
                }
            });
        }
    }

    /** Records the link that opened the app, if the intent carries one. */
    public void handleUrl(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("url", data.toString());
        args.put("foreground", String.valueOf(foreground));
        AfcTracker.sendAfcPoint("afc_link", "", "", args);
    }
}
