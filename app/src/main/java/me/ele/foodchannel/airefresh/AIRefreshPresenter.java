/*
 * Turns a local refresh broadcast into a callback whose timing follows the lifecycle of the
 * observed owner. The receiver is registered on ON_CREATE and removed on ON_DESTROY. Broadcasts
 * that arrive between ON_STOP and the next ON_START are held back and replayed once on ON_RESUME.
 */
package me.ele.foodchannel.airefresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.BaseApplication;

public class AIRefreshPresenter implements LifecycleObserver {

    private final RefreshCallback callback;

    /**
     * False at construction, so a broadcast that arrives before the first ON_STOP refreshes at
     * once.
     */
    private boolean stopped;

    /**
     * A flag, not a count: several broadcasts while stopped cause only one refresh.
     */
    private boolean pendingRefresh;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //页面停止时先记下，恢复后再刷新
            if (stopped) {
                pendingRefresh = true;
                return;
            }
            if (AIRefreshPresenter.this.callback != null) {
                AIRefreshPresenter.this.refresh();
            }
        }
    };

    public AIRefreshPresenter(RefreshCallback callback) {
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .registerReceiver(receiver, new IntentFilter("me.ele.broadcast.ai_refresh"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        stopped=false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // ON_START runs before this, so stopped is already false here.
        if (pendingRefresh) {
            refresh();
        }
    }

    private void refresh() {
        if (callback != null) {
            callback.onRefresh();
        }
        // Cleared even when the callback is null, so an old flag never replays later.
        pendingRefresh = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        stopped=true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(receiver);
    }

}
