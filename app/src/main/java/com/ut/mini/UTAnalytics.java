package com.ut.mini;

import android.app.Application;
import android.text.TextUtils;

import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of tracking: the default tracker (for the app key the application gives) and one
 * tracker per other app key; the signed-in account and session properties, which every tracker
 * puts under the fields of its logs, and the plug-ins that add to them.
 */
public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final Map<String, UTTracker> trackers = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<UTPlugin> plugins = new CopyOnWriteArrayList<>();
    private volatile UTTracker defaultTracker;
    private volatile Application application;
    private volatile IUTApplication utApplication;
    private final Map<String, String> sessionProperties = new ConcurrentHashMap<>();

    private static volatile int sDelaySecond;

    private UTAnalytics() {
    }

    /** How many seconds logs wait before they are uploaded; kept, as no log server is reachable from here. */
    public static void setDelaySecond(int delaySecond) {
        sDelaySecond = delaySecond;
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
        if (utApplication != null) {
            setOnAll("_app_version", utApplication.getUTAppVersion());
            setOnAll("_channel", utApplication.getUTChannel());
        }
    }

    public synchronized UTTracker getDefaultTracker() {
        if (defaultTracker == null) {
            String appKey = null;
            IUTApplication app = utApplication;
            if (app != null && app.getUTRequestAuthInstance() != null) {
                appKey = app.getUTRequestAuthInstance().getAppkey();
            }
            defaultTracker = getTrackerByAppkey(appKey == null ? "" : appKey);
        }
        return defaultTracker;
    }

    public UTTracker getTrackerByAppkey(String appKey) {
        String key = appKey == null ? "" : appKey;
        UTTracker tracker = trackers.get(key);
        if (tracker == null) {
            synchronized (trackers) {
                tracker = trackers.get(key);
                if (tracker == null) {
                    tracker = new UTTracker(key);
                    trackers.put(key, tracker);
                }
            }
        }
        return tracker;
    }

    /**
     * The signed-in user: nick and user id go on every later log; empty values sign out.
     */
    public void updateUserAccount(String nick, String userId, String openId) {
        setOnAll("_user_nick", nick);
        setOnAll("_user_id", userId);
        setOnAll("_open_id", openId);
    }

    public void userRegister(String nick) {
        if (!TextUtils.isEmpty(nick)) {
            Map<String, String> fields = new UTHitBuilders.UTCustomHitBuilder("UserRegister")
                    .setProperty("_user_nick", nick).build();
            getDefaultTracker().send(fields);
        }
    }

    public void updateSessionProperties(Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                setOnAll(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Pages are tracked only where the app calls pageAppear itself, which is always so here: this
     * tracker watches no activities on its own.
     */
    public void turnOffAutoPageTrack() {
    }

    public void registerPlugin(UTPlugin plugin) {
        if (plugin != null && plugins.addIfAbsent(plugin)) {
            plugin.onRegistered();
        }
    }

    CopyOnWriteArrayList<UTPlugin> getPlugins() {
        return plugins;
    }

    Map<String, String> getSessionProperties() {
        return sessionProperties;
    }

    private void setOnAll(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            sessionProperties.remove(key);
        } else {
            sessionProperties.put(key, value);
        }
    }
}
