/*
 * A media node that sends its messages through a shared graphics command queue instead of a queue
 * of its own, and keeps that queue's device from construction. Close, deduplicated posts and posts
 * with int arguments all go to the command queue with this node as the target, so they are handled
 * on the queue's thread.
 */
package com.taobao.taopai.mediafw.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.util.ThreadCompat;

import java.io.IOException;

public class AbstractGraphicsNode extends MessageQueueNode {
    private static transient IpChange $ipChange;

    protected final DefaultCommandQueue commandQueue;
    protected final GraphicsDevice device;

    static {
        ReportUtil.addClassCallTime(1789412446);
    }

    public AbstractGraphicsNode(MediaNodeHost host, DefaultCommandQueue commandQueue) {
        super(host);
        this.commandQueue = commandQueue;
        // The device is read once here, so the command queue must be non-null or construction
        // throws NullPointerException.
        this.device = commandQueue.getDevice();
    }

    @Override
    public void close() throws IOException {
        IpChange change = $ipChange;
        // When a patch is registered for this method id, the call is passed to it and the body
        // below is skipped; each method follows this pattern.
        if (AndroidInstantRuntime.support(change, "178644")) {
            change.ipc$dispatch("178644", new Object[]{this});
            return;
        }
        // message 5: close on the command queue thread
        commandQueue.postMessage(5, this);
    }

    @Override
    void postMessageIfNotQueue(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178685")) {
            change.ipc$dispatch("178685", new Object[]{this, what});
            return;
        }
        // Returns early if a message with the same code is already pending, so repeated requests
        // collapse into one.
        if (commandQueue.hasMessage(what)) {
            return;
        }
        commandQueue.postMessage(what, this);
    }

    @Override
    final void postMessage(int what, int arg0, int arg1, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178664")) {
            change.ipc$dispatch("178664", new Object[]{this, what, arg0, arg1, object});
            return;
        }
        // Only the two int arguments travel with the message; a non-null object is rejected with
        // IllegalArgumentException.
        if (null != object) {
            throw new IllegalArgumentException("object message is not supported");
        }
        commandQueue.postMessage(what, arg0, arg1, this);
    }

    protected void ensureCommandQueueThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178657")) {
            change.ipc$dispatch("178657", new Object[]{this});
            return;
        }
        // The thread check is handed to ThreadCompat using the handler of the command queue that
        // delivers this node's messages.
        ThreadCompat.threadGuard(commandQueue.getHandler());
    }
}
