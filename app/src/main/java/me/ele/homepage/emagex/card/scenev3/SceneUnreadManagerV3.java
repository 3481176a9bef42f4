package me.ele.homepage.emagex.card.scenev3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.BaseApplication;

/**
 * The unread count of the scene card (v3). While registered it listens for unread broadcasts and
 * keeps the latest count; refresh asks the card to show it again.
 */
public class SceneUnreadManagerV3 {

    public static final String ACTION_UNREAD_CHANGED = "ELMHomeSceneCardV3UnreadChanged";
    public static final String ACTION_UNREAD_REFRESH = "ELMHomeSceneCardV3UnreadRefresh";
    public static final String EXTRA_COUNT = "count";

    private static final SceneUnreadManagerV3 INSTANCE = new SceneUnreadManagerV3();

    private volatile int unreadCount;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unreadCount = intent.getIntExtra(EXTRA_COUNT, 0);
        }
    };

    public static SceneUnreadManagerV3 getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        if (registered) {
            return;
        }
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .registerReceiver(receiver, new IntentFilter(ACTION_UNREAD_CHANGED));
        registered = true;
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(receiver);
        registered = false;
    }

    public void refresh() {
        if (registered) {
            Intent intent = new Intent(ACTION_UNREAD_REFRESH);
            intent.putExtra(EXTRA_COUNT, unreadCount);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        }
    }

    public void release() {
        unreadCount = 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
