/*
 * Delivers a media node's messages through an Android Handler built on the given Looper, with the
 * node itself as callback. Posts go onto that handler's queue, with a deduplicating variant. Input
 * and output events are either run at once on the handler's thread or queued when they come from
 * any other thread.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;

/**
 * A MessageQueueNode whose messages are delivered through a Handler.
 */
public abstract class AbstractHandlerNode extends MessageQueueNode {
    private static transient IpChange $ipChange;

    /**
     * handler bound to the node's looper
     */
    protected final Handler handler;

    static {
        ReportUtil.addClassCallTime(-567597797);
    }

    public AbstractHandlerNode(MediaNodeHost host, Looper looper) {
        super(host);
        // Passing this as the Handler.Callback means every message sent here comes back to the
        // node on the looper's thread.
        this.handler = new Handler(looper, this);
    }

    @Override
    final void postMessageIfNotQueue(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178655")) {
            change.ipc$dispatch("178655", new Object[]{this, what});
            return;
        }
        // Drops the request when a message with the same what is still queued, so bursts collapse
        // to one delivery.
        if (handler.hasMessages(what)) {
            return;
        }

        handler.sendEmptyMessage(what);
    }

    @Override
    final void postMessage(int what, int arg0, int arg1, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178636")) {
            change.ipc$dispatch("178636", new Object[]{this, what, arg0, arg1, object});
            return;
        }
        handler.obtainMessage(what, arg0, arg1, object).sendToTarget();
    }

    protected final void sendOrDispatchInput(int type, int id, Object input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178667")) {
            change.ipc$dispatch("178667", new Object[]{this, type, id, input});
            return;
        }
        // On the handler's own thread the input is dispatched at once, ahead of anything already
        // queued; elsewhere it is queued as message 6 carrying type in arg1, id in arg2 and the
        // input as obj.
        if (ThreadCompat.isCurrentThread(handler)) {
            dispatchInput(type, id, input);
        } else {
            handler.obtainMessage(6, type, id, input).sendToTarget();
        }
    }

    protected final void sendOrDispatchOutput(int type, int id, Object output) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178679")) {
            change.ipc$dispatch("178679", new Object[]{this, type, id, output});
            return;
        }
        // Same rule for output, queued as message 7.
        if (ThreadCompat.isCurrentThread(handler)) {
            dispatchOutput(type, id, output);
        } else {
            handler.obtainMessage(7, type, id, output).sendToTarget();
        }
    }
}
