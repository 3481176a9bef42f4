/*
 * Tracks whether the elder home mode is on, and listens for local settings broadcasts.
 * isElderVersion reads the flag from a cached SettingsController and returns false when none is
 * cached. registerListener installs one receiver for the "me.ele.application.setting" action. Each
 * broadcast is forwarded to HomePageState.onSettingsChanged, and a broadcast that carries extras
 * also sets elderActive. unregisterListener removes that receiver, so a later registerListener
 * installs a fresh one.
 */
package me.ele.homepage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.homepage.HomePageState;
import me.ele.service.address.SettingsController;

public class ElderVersionHelper {

    private static final String LOG_TAG = "ElderVersionHelper";

    /**
     * Only the receiver sets this to true, and nothing here sets it back to false, so it stays
     * true after the first broadcast that has extras.
     */
    public static final AtomicBoolean elderActive = new AtomicBoolean(false);

    public static boolean isElderVersion() {
        SettingsController settingsController = HomePageUtils.getCachedInstance(SettingsController.class);
        return settingsController != null && settingsController.isElderHome();
    }

    /**
     * Non-null only between registerListener and unregisterListener; the null check makes repeated
     * registerListener or unregisterListener calls no-ops.
     */
    private static BroadcastReceiver receiver = null;

    public static void registerListener() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The elder flag is logged and elderActive is set only for broadcasts with
                    // extras, but every broadcast still notifies HomePageState.
                    if (intent.getExtras() != null) {
                        AppLogger.logInfoFormat("HomePage", LOG_TAG, "registerListener, onReceive, elder: %s", new Object[]{isElderVersion()});
                        elderActive.set(true);
                    }
                    HomePageState.onSettingsChanged();
                }
            };
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(receiver, new IntentFilter("me.ele.application.setting"));
        }
    }

    public static void unregisterListener() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
