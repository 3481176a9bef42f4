/*
 * Connects header scroll events to edge reranking through an in-process LocalBroadcastManager
 * channel. Any code with a Context can send a scroll state with sendScrollBroadcast. Between
 * register and unregister, an EdgeHeadScrollEvent owns a HeadScrollReceiver listening on the same
 * action, which asks its EdgeTriggerController to rerank with the reason "topScrollEnd". Only
 * scroll-down broadcasts count, and they are limited to one rerank per two seconds.
 */
package me.ele.homepage.feeds.edge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EdgeHeadScrollEvent {
    private static transient IpChange $ipChange;
    private Context context;
    private EdgeTriggerController listener;
    private BroadcastReceiver receiver;

    public class HeadScrollReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;
        public static final String ACTION = "me.ele.home.localcast.headscroll";
        public static final String EXTRA_SCROLL_DOWN = "scroll_down";
        private EdgeTriggerController listener;
        /**
         * Minimum gap between two reranks; lastScrollTime starting at 0 lets the first scroll-down
         * always pass.
         */
        private long minIntervalMs = 2000;
        private long lastScrollTime = 0;

        public HeadScrollReceiver(EdgeTriggerController controller) {
            this.listener = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "46261")) {
                $ipChange.ipc$dispatch("46261", new Object[]{this, context, intent});
                return;
            }
            boolean booleanExtra = intent.getBooleanExtra(EXTRA_SCROLL_DOWN, false);
            // The time is updated only when a rerank fires, so ignored broadcasts do not extend
            // the window: scroll-downs at t, t+1500 and t+2100 trigger at t and t+2100.
            if (booleanExtra && this.listener != null && System.currentTimeMillis() - this.lastScrollTime >= this.minIntervalMs) {
                this.lastScrollTime = System.currentTimeMillis();
                this.listener.triggerRerank("topScrollEnd");
            }
        }
    }

    public static void sendScrollBroadcast(Context context, boolean scrollDown) {
        if (AndroidInstantRuntime.support($ipChange, "46315")) {
            $ipChange.ipc$dispatch("46315", new Object[]{context, scrollDown});
            return;
        }
        Intent intent = new Intent(HeadScrollReceiver.ACTION);
        // The receiver ignores a false value, so sending scrollDown=false never causes a rerank.
        intent.putExtra(HeadScrollReceiver.EXTRA_SCROLL_DOWN, scrollDown);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public EdgeHeadScrollEvent(Context context, EdgeTriggerController controller) {
        this.context = context;
        this.listener = controller;
    }

    public void register() {
        if (AndroidInstantRuntime.support($ipChange, "46303")) {
            $ipChange.ipc$dispatch("46303", new Object[]{this});
            return;
        }
        // A new receiver is created on each register, so the two-second throttle starts over.
        this.receiver = new HeadScrollReceiver(this.listener);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, new IntentFilter(HeadScrollReceiver.ACTION));
    }

    public void unregister() {
        if (AndroidInstantRuntime.support($ipChange, "46329")) {
            $ipChange.ipc$dispatch("46329", new Object[]{this});
            return;
        }
        // Removes the receiver stored by register.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
    }
}
