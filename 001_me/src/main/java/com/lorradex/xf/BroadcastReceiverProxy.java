/*
 * Forwards broadcasts received by this proxy to the shared ReceiverHandler singleton. When the
 * handler already knows this proxy's hashCode(), the intent is handled inside onReceive. Otherwise
 * the same handle call is wrapped in a Runnable and given to ThreadDispatcher.postDelayed. Each
 * method first checks the static $ipChange hook, which takes over the whole call when it supports
 * that method's key.
 */
package com.lorradex.xf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.process.ThreadDispatcher;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 858, 1560})
public class BroadcastReceiverProxy extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221629")) {
            ipChange.ipc$dispatch("221629", new Object[]{this, context, intent});
        } else if (ReceiverHandler.getInstance().hasReceiver(hashCode())) {
            // Registered receivers are handled right away, others are handed to the dispatcher
            ReceiverHandler.getInstance().handle(context, intent);
        } else {
            // context and intent are final so the Runnable can still reach them after onReceive
            // has returned.
            ThreadDispatcher.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "221612")) {
                        ipChange.ipc$dispatch("221612", new Object[]{this});
                    } else {
                        ReceiverHandler.getInstance().handle(context, intent);
                    }
                }
            });
        }
    }
}
