/*
 * Moves MediaCodec events onto one Looper thread and hands each to the matching MediaCodecNode
 * dispatch method. The protected dispatch methods forward directly when already on the handler's
 * thread and otherwise pack the event into a Message; handleMessage unpacks it and calls the
 * private on-method, which forwards to mNode. Start, stop, unrealize and end-of-stream have no
 * dispatch method here and reach the handler as messages, such as the empty ones sendMessage
 * posts. Every method first offers the call to a patch registered with AndroidInstantRuntime under
 * its key.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.util.ThreadCompat;

/**
 * Forwards codec events to the MediaCodecNode on the handler's thread.
 */
public abstract class AbstractMediaCodecClient
        implements Handler.Callback, MediaCodecClient {
    private static transient IpChange $ipChange;

    /**
     * Message codes understood by handleMessage; 2 and 5 are not assigned, and a message with
     * either code is accepted and ignored.
     */
    public static final int WHAT_INPUT_BUFFER_AVAILABLE = 0;
    public static final int WHAT_OUTPUT_BUFFER_AVAILABLE = 1;
    public static final int WHAT_OUTPUT_FORMAT_CHANGED = 3;
    public static final int WHAT_SEND_END_OF_STREAM = 4;
    public static final int WHAT_START = 6;
    public static final int WHAT_STOP = 7;
    public static final int WHAT_ERROR = 8;
    public static final int WHAT_UNREALIZE = 9;

    protected MediaCodec mMediaCodec;

    protected Handler mHandler;

    /**
     * Node that receives every forwarded event; each private on-method calls into it.
     */
    protected MediaCodecNode mNode;

    static {
        ReportUtil.addClassCallTime(-1984766546);
        ReportUtil.addClassCallTime(-882660899);
        ReportUtil.addClassCallTime(-1043440182);
    }

    public AbstractMediaCodecClient(
            MediaCodec mediaCodec,
            MediaCodecNode node,
            Looper looper) {
        this.mMediaCodec = mediaCodec;
        // Handler on the given looper with this client as its callback, so every message it
        // carries ends up in handleMessage on that looper's thread.
        this.mHandler = new Handler(looper, this);
        this.mNode = node;
    }

    protected void dispatchInputBufferAvailable(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178315")) {
            change.ipc$dispatch("178315", new Object[]{this, id});
            return;
        }
        // Already on the handler's thread: forward now instead of queuing, which also puts this
        // event ahead of pending messages.
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onInputBufferAvailable(id);
        }
        else {
            // Buffer id rides in arg1; arg2 is unused and set to 0.
            mHandler.obtainMessage(WHAT_INPUT_BUFFER_AVAILABLE, id, 0).sendToTarget();
        }
    }

    protected void dispatchOutputBufferAvailable(int id, MediaCodec.BufferInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178324")) {
            change.ipc$dispatch("178324", new Object[]{this, id, info});
            return;
        }
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onOutputBufferAvailable(id, info);
        }
        else {
            // The BufferInfo reference is queued as obj, so any later change to that object by the
            // caller is seen when the message is handled.
            mHandler.obtainMessage(WHAT_OUTPUT_BUFFER_AVAILABLE, id, 0, info).sendToTarget();
        }
    }

    protected void dispatchOutputFormatChanged(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178335")) {
            change.ipc$dispatch("178335", new Object[]{this, format});
            return;
        }
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onOutputFormatChanged(format);
        }
        else {
            // Format travels as obj with both int arguments left at 0.
            mHandler.obtainMessage(WHAT_OUTPUT_FORMAT_CHANGED, format).sendToTarget();
        }
    }

    protected void dispatchError(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178311")) {
            change.ipc$dispatch("178311", new Object[]{this, exception});
            return;
        }
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onError(exception);
        }
        else {
            // Errors take the same route as data events, so from another thread they are handled
            // after messages already queued.
            mHandler.obtainMessage(WHAT_ERROR, exception).sendToTarget();
        }
    }

    private void onInputBufferAvailable(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178353")) {
            change.ipc$dispatch("178353", new Object[]{this, id});
            return;
        }
        // Called only on the handler's thread, either directly from dispatchInputBufferAvailable
        // or from handleMessage.
        mNode.dispatchInputBufferAvailable(id);
    }

    private void onOutputBufferAvailable(int id, MediaCodec.BufferInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178359")) {
            change.ipc$dispatch("178359", new Object[]{this, id, info});
            return;
        }
        mNode.dispatchOutputBufferAvailable(id, info);
    }

    private void onOutputFormatChanged(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178376")) {
            change.ipc$dispatch("178376", new Object[]{this, format});
            return;
        }
        mNode.dispatchOutputFormatChanged(format);
    }

    private void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178392")) {
            change.ipc$dispatch("178392", new Object[]{this});
            return;
        }
        // Reached only from handleMessage on WHAT_START, so the node's start runs on the handler's
        // thread.
        mNode.dispatchStart();
    }

    private void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178398")) {
            change.ipc$dispatch("178398", new Object[]{this});
            return;
        }
        mNode.dispatchStop();
    }

    private void onUnrealize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178410")) {
            change.ipc$dispatch("178410", new Object[]{this});
            return;
        }
        mNode.dispatchUnrealize();
    }

    private void onSendEndOfStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178381")) {
            change.ipc$dispatch("178381", new Object[]{this});
            return;
        }
        mNode.dispatchSendEndOfStream();
    }

    private void onError(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178349")) {
            change.ipc$dispatch("178349", new Object[]{this, exception});
            return;
        }
        mNode.dispatchError(exception);
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178340")) {
            return (Boolean) change.ipc$dispatch("178340", new Object[]{this, msg});
        }
        switch (msg.what) {

            case WHAT_INPUT_BUFFER_AVAILABLE:
                onInputBufferAvailable(msg.arg1);
                break;

            case WHAT_OUTPUT_BUFFER_AVAILABLE:
                // Casts trust the sender: each code must carry the object type used by its
                // dispatch method, or a ClassCastException is thrown here.
                MediaCodec.BufferInfo info = (MediaCodec.BufferInfo) msg.obj;
                onOutputBufferAvailable(msg.arg1, info);
                break;

            case WHAT_OUTPUT_FORMAT_CHANGED:
                MediaFormat mediaFormat = (MediaFormat) msg.obj;
                onOutputFormatChanged(mediaFormat);
                break;

            case WHAT_ERROR:
                Exception exception = (Exception) msg.obj;
                onError(exception);
                break;

            case WHAT_START:
                onStart();
                break;

            case WHAT_STOP:
                onStop();
                break;

            case WHAT_UNREALIZE:
                onUnrealize();
                break;

            case WHAT_SEND_END_OF_STREAM:
                onSendEndOfStream();
                break;

        }

        // Returning true for every code, known or not, marks the message handled, so Handler's own
        // handleMessage is skipped.
        return true;
    }

    @Override
    public void sendMessage(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178420")) {
            change.ipc$dispatch("178420", new Object[]{this, what});
            return;
        }
        // Posts an empty message carrying only the code, the route for WHAT_START, WHAT_STOP,
        // WHAT_UNREALIZE and WHAT_SEND_END_OF_STREAM; it is always queued, even from the handler's
        // thread.
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void stop() {
        // Does nothing unless a patch is registered for its key.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178438")) {
            change.ipc$dispatch("178438", new Object[]{this});
        }
    }
}
