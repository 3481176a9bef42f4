/*
 * Receives message lifecycle callbacks as a MessageListener. Each callback first reads the shared
 * static $ipChange hook. If the runtime reports support for that callback's method id, it passes
 * this, the message and its timing parameters to the patch. Only onMessage has a built-in body.
 * For messages not excluded by type, it builds one AppInfo2 key from the message and hands it in
 * turn to the ad session, memory, jank and CPU monitors.
 */
package com.lorradex.router2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.cpumonitor.CpuMonitor2;
import com.lorradex.jank.JankMonitor;
import com.lorradex.listener.MessageListener;
import com.lorradex.memmonitor.MemoryMonitor;
import com.lorradex.message.Message2;
import com.lorradex.session2.AdSessionManager;
import com.lorradex.lifecycle2.TimedParams;

@VersionInfo(version = {0, 1, 250, 91})
public class PlayerStateListenerWrapper implements MessageListener {
    // Hot-patch hook; a loaded patch takes over the call when it supports the method id.
    private static transient IpChange $ipChange;

    // Without a supporting patch this callback returns with no effect, and so do the other five
    // lifecycle callbacks below it.
    @Override
    public void onMessageSent(Message2 message, TimedParams timedParams) {
        // Copying the static field into a local once means the support check and the dispatch both
        // use the same hook object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207457")) {
            change.ipc$dispatch("207457", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessageFailed(Message2 message, TimedParams timedParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207487")) {
            change.ipc$dispatch("207487", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessageHandled(Message2 message, TimedParams timedParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207481")) {
            change.ipc$dispatch("207481", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessageDropped(Message2 message, TimedParams timedParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207474")) {
            change.ipc$dispatch("207474", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessageQueued(Message2 message, TimedParams timedParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207467")) {
            change.ipc$dispatch("207467", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessageTimeout(Message2 message, TimedParams timedParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207496")) {
            change.ipc$dispatch("207496", new Object[]{this, message, timedParams});
        }
    }

    @Override
    public void onMessage(Message2 message, TimedParams eventTimestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207502")) {
            change.ipc$dispatch("207502", new Object[]{this, message, eventTimestamp});
            // Returning here stops the built-in forwarding below from also running once a patch
            // has handled the message.
            return;
        }
        // Message types 3, 7, 8 and 10 are not forwarded to the monitors.
        if (message.type != 3 && message.type != 7 && message.type != 8 && message.type != 10) {
            // One key is derived per message and reused, so all four monitors get the same
            // AppInfo2 instance; for example, a type 5 message reaches all four calls, while a
            // type 7 message reaches none.
            AppInfo2 sessionKey = AppInfo2.from(message);
            AdSessionManager.getInstance().recordAsync(sessionKey);
            MemoryMonitor.getInstance().getSessions(sessionKey);
            JankMonitor.getInstance().cancelShowTimer(sessionKey);
            CpuMonitor2.getInstance().evictStaleSessions(sessionKey);
        }
    }
}
