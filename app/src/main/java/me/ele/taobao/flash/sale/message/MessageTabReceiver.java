/*
 * Broadcast receiver that waits for the message center load-complete signal over the local
 * broadcast manager, then prefetches the configured packages through ZCache and unregisters
 * itself. register must be called first and does nothing while the config switch is off. One
 * lazily created instance serves both registration and unregistration, so the unregister removes
 * the same object that was registered.
 */
package me.ele.taobao.flash.sale.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.ZCache;

import java.util.Arrays;

import me.ele.taobao.flash.sale.log.Logger2;

public class MessageTabReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    private static final String TAG = "MessageTabReceiver";
    private static final String ACTION_LOAD_COMPLETE = "TBMessageCenterLoadComplete";
    private static MessageTabReceiver instance = null;
    private static final String EVENT_MSG_TAB = "MsgTabEvent";

    private MessageTabReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange change = $ipChange;
        // When the runtime supports this method id, the call goes to the dispatcher instead and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "141871")) {
            change.ipc$dispatch("141871", new Object[]{this, context, intent});
            return;
        }
        Logger2.log(TAG, "Received broadcast: " + intent.getAction());
        if (ACTION_LOAD_COMPLETE.equals(intent.getAction())) {
            String[] packages = MessageTabConfig.getPrefetchPackages();
            // With no packages, the receiver stays registered and tries again on the next
            // broadcast.
            if (packages != null && packages.length != 0) {
                for (String str1 : packages) {
                    Logger2.log(TAG, "Packages are prefetched: " + str1);
                }
                // The whole list is prefetched in one call tagged with MsgTabEvent, e.g. [im-next,
                // et-im] by default.
                ZCache.prefetch(Arrays.asList(packages), EVENT_MSG_TAB);
                // Unregistering after a prefetch means later broadcasts are ignored until register
                // is called again.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(getInstance());
            }
        }
    }

    private static MessageTabReceiver getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141855")) {
            return (MessageTabReceiver) change.ipc$dispatch("141855", new Object[0]);
        }
        if (instance == null) {
            synchronized (MessageTabReceiver.class) {
                if (instance == null) {
                    instance = new MessageTabReceiver();
                }
            }
        }
        return instance;
    }

    public static void register(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141885")) {
            change.ipc$dispatch("141885", new Object[]{context});
            return;
        }
        Logger2.log(TAG, "MessageTabReceiver is registed with action:" + ACTION_LOAD_COMPLETE);
        // With the switch off nothing is registered, so onReceive never runs.
        if (!MessageTabConfig.isPrefetchEnabled()) {
            Logger2.log(TAG, "MessageTabReceiver register stopped, because orange switch is closed.");
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(getInstance(), new IntentFilter(ACTION_LOAD_COMPLETE));
    }
}
