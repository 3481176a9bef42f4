/*
 * Puts a recorder behind one background HandlerThread, so each lifecycle command becomes a message
 * that runs the matching call on the wrapped recorder in queue order. The public methods only
 * enqueue, and handleMessage does the work on that thread. isRecording and listener registration
 * call the wrapped recorder directly on the caller's thread. The isDestroyed flag is shared by
 * both sides and is set on the handler thread when the destroy message runs, after which queued
 * work is cleared and the thread quits.
 */
package com.alibaba.triver.flutter.canvas.recording;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Forwards recorder commands to the real recorder on a dedicated handler thread.
 */
public class GameFrameRecorderProxy implements Handler.Callback, IGameRecorder {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its call to
     * this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Message codes read by handleMessage, with each public command mapped to one code.
     */
    private static final int MSG_START = 1;

    private static final int MSG_STOP = 2;

    private static final int MSG_PAUSE = 3;

    private static final int MSG_RESUME = 4;

    private static final int MSG_ABORT = 5;

    private static final int MSG_CAPTURE_FRAME = 6;

    private static final int MSG_DESTROY = 7;

    private static final int MSG_HANDLE_CAPTURE_REQUEST = 8;

    /**
     * Handler bound to mHandlerThread's looper with this object as its callback, so every message
     * lands in handleMessage on that thread.
     */
    private final Handler mHandler;
    private final HandlerThread mHandlerThread;

    private final IGameRecorder mRealGameRecorder;

    /**
     * Read on caller threads but written only on the handler thread, so calls made after destroy()
     * keep queuing until the destroy message has run.
     */
    private boolean isDestroyed = false;

    GameFrameRecorderProxy(@NonNull IGameRecorder realGameRecorder) {
        mRealGameRecorder = realGameRecorder;
        // The thread must be started before getLooper, which waits for the looper to exist and
        // returns null on an unstarted thread.
        mHandlerThread = new HandlerThread("game-frame-recorder");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    @RequiresApi(21)
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256379")) {
            ipChange.ipc$dispatch("256379", new Object[]{this});
            return;
        }
        if (isDestroyed) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START));
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256386")) {
            ipChange.ipc$dispatch("256386", new Object[]{this});
            return;
        }
        if (isDestroyed) {
            return;
        }
        // Drops any pending capture-frame message, so none stays queued behind the stop.
        mHandler.removeMessages(MSG_CAPTURE_FRAME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP));
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256365")) {
            ipChange.ipc$dispatch("256365", new Object[]{this});
            return;
        }
        if (isDestroyed) {
            return;
        }
        mHandler.removeMessages(MSG_CAPTURE_FRAME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_PAUSE));
    }

    @Override
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256373")) {
            ipChange.ipc$dispatch("256373", new Object[]{this});
            return;
        }
        if (isDestroyed) {
            return;
        }
        mHandler.removeMessages(MSG_CAPTURE_FRAME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RESUME));
    }

    @Override
    public void abort() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256343")) {
            ipChange.ipc$dispatch("256343", new Object[]{this});
            return;
        }
        if (isDestroyed) {
            return;
        }
        mHandler.removeMessages(MSG_CAPTURE_FRAME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_ABORT));
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256349")) {
            ipChange.ipc$dispatch("256349", new Object[]{this});
            return;
        }
        // Unlike the other commands, destroy() has no isDestroyed check, so a second call still
        // tries to queue a message, which the handler then discards or the quit thread refuses.
        mHandler.removeMessages(MSG_CAPTURE_FRAME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DESTROY));
    }

    /**
     * Packs the capture result into one message, with resultCode in arg1, recordErrorCode in arg2
     * and the Intent in obj, which handleMessage unpacks again.
     */
    void handleCaptureRequest(int resultCode, int recordErrorCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256351")) {
            ipChange.ipc$dispatch("256351", new Object[]{this, Integer.valueOf(resultCode), Integer.valueOf(recordErrorCode), data});
            return;
        }
        if (isDestroyed) {
            return;
        }
        Message message = mHandler.obtainMessage(MSG_HANDLE_CAPTURE_REQUEST);
        message.arg1 = resultCode;
        message.arg2 = recordErrorCode;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    @RequiresApi(21)
    @Override
    public boolean isRecording() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256363")) {
            return ((Boolean) ipChange.ipc$dispatch("256363", new Object[]{this})).booleanValue();
        }
        // Runs on the caller's thread, not the handler thread, and returns false when no recorder
        // is wrapped.
        return mRealGameRecorder != null && mRealGameRecorder.isRecording();
    }

    @RequiresApi(21)
    @Override
    public void setOnRecordStateChangedListener(IGameRecorder.OnRecordStateChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256375")) {
            ipChange.ipc$dispatch("256375", new Object[]{this, listener});
            return;
        }
        if (mRealGameRecorder != null) {
            mRealGameRecorder.setOnRecordStateChangedListener(listener);
        }
    }

    @RequiresApi(21)
    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256356")) {
            return ((Boolean) ipChange.ipc$dispatch("256356", new Object[]{this, msg})).booleanValue();
        }
        // Drops any message that arrives after the destroy message has run, and all messages when
        // no recorder is wrapped.
        if (msg == null || isDestroyed || mRealGameRecorder == null) {
            return false;
        }
        // Every branch returns false, which lets the Handler fall back to its own handleMessage
        // after this callback.
        switch (msg.what) {
            case MSG_START:
                mRealGameRecorder.start();
                return false;
            case MSG_STOP:
                mRealGameRecorder.stop();
                return false;
            case MSG_PAUSE:
                mRealGameRecorder.pause();
                return false;
            case MSG_RESUME:
                mRealGameRecorder.resume();
                return false;
            case MSG_ABORT:
                mRealGameRecorder.abort();
                return false;
            // Capture-frame messages are accepted but lead to no call here.
            case MSG_CAPTURE_FRAME:
                return false;
            case MSG_DESTROY:
                mRealGameRecorder.destroy();
                // The flag is set and the queue cleared only after the recorder is destroyed, so
                // nothing queued behind this message reaches the destroyed recorder.
                isDestroyed = true;
                mHandler.removeCallbacksAndMessages(null);
                try {
                    // quitSafely needs API 18, so quit is used below that, and any Throwable from
                    // either call is swallowed.
                    if (Build.VERSION.SDK_INT >= 18) {
                        mHandlerThread.quitSafely();
                        return false;
                    }
                    mHandlerThread.quit();
                    return false;
                } catch (Throwable e) {
                    return false;
                }
            case MSG_HANDLE_CAPTURE_REQUEST:
                // Only a SystemGameFrameRecorder accepts capture results, and for any other
                // recorder the message is ignored.
                if (!(mRealGameRecorder instanceof SystemGameFrameRecorder)) {
                    return false;
                }
                int resultCode = msg.arg1;
                int recordErrorCode = msg.arg2;
                Object data = msg.obj;
                ((SystemGameFrameRecorder) mRealGameRecorder).handleCaptureRequest(resultCode, recordErrorCode, (Intent) data);
                return false;
            default:
                return false;
        }
    }
}
