/*
 * Copies an Android Message's fields and the time left until it is due into a plain object, and
 * later rebuilds a Message from it. fromMessage captures the fields and the remaining delay.
 * toMessage obtains a new Message without that delay, which callers read back through
 * getDelayMillis.
 */
package com.lorradex.message;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1248, 218})
public class MessageSnapshot {
    // Checked at the start of every static method; when the runtime supports that method's key,
    // the dispatched result is returned in place of the method's own body.
    private static transient IpChange $ipChange;
    public        int     what;
    public        int     arg1;
    public        int     arg2;
    public        Object  obj;
    public        Handler target;
    // Milliseconds left until the message was due at capture time, on the uptime clock, not an
    // absolute timestamp.
    public        long    delayMillis;

    private MessageSnapshot(int what, int arg1, int arg2, Object obj, long delayMillis, Handler handler) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
        this.delayMillis = delayMillis;
        this.target = handler;
    }

    public static MessageSnapshot fromMessage(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207267")) {
            return (MessageSnapshot) change.ipc$dispatch("207267", new Object[]{message});
        }
        return new MessageSnapshot(message.what, message.arg1, message.arg2, message.obj, computeDelay(message), message.getTarget());
    }

    public static Message toMessage(Handler defaultHandler, MessageSnapshot snapshot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207271")) {
            return (Message) change.ipc$dispatch("207271", new Object[]{defaultHandler, snapshot});
        }
        // The handler recorded with the original message wins, so the rebuilt message goes back to
        // the same target; defaultHandler is used only when the snapshot holds none.
        if (snapshot.target != null) {
            return snapshot.target.obtainMessage(snapshot.what, snapshot.arg1, snapshot.arg2, snapshot.obj);
        } else {
            return defaultHandler.obtainMessage(snapshot.what, snapshot.arg1, snapshot.arg2, snapshot.obj);
        }
    }

    public static long getDelayMillis(MessageSnapshot messageSnapshot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207275")) {
            return (Long) change.ipc$dispatch("207275", new Object[]{messageSnapshot});
        }
        return messageSnapshot.delayMillis;
    }

    // Remaining time until the message is due, never negative.
    private static long computeDelay(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207263")) {
            return (Long) change.ipc$dispatch("207263", new Object[]{message});
        }
        if (message == null) {
            return 0L;
        }
        // getWhen is on the uptimeMillis clock, so the difference is time left: when=5000 and
        // now=4200 gives 800, while an overdue message at now=5300 gives -300, clamped to 0.
        return Math.max(message.getWhen() - SystemClock.uptimeMillis(), 0);
    }
}
