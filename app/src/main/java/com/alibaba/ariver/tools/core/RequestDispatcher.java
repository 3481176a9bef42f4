/*
 * Queues outgoing operation requests and other tasks onto one background HandlerThread, so all of
 * them run in posting order on that thread. Each request is turned into JSON and sent through the
 * WebSocketWrapper, but only if the connection is still open when the task runs. The constructor
 * starts the thread and binds the Handler to its looper. After quit(), mIsQuit rejects further
 * dispatches and the looper stops.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;

import java.util.concurrent.atomic.AtomicLong;

@Keep
public class RequestDispatcher {

    private static final String TAG = "RVTools_dispatcher";
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");
    private Handler mHandler;
    private WebSocketWrapper mClient;
    private volatile boolean mIsQuit;
    /**
     * Atomic because it is written on the handler thread and read through getLastMsgSendTime from
     * any caller thread.
     */
    private AtomicLong mLastMsgSendTime;

    RequestDispatcher(WebSocketWrapper client) {
        // The thread must be started before getLooper(), which waits for the looper to be prepared
        // and yields null for a thread that is not alive.
        mHandlerThread.start();
        mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
        mIsQuit = false;
        mLastMsgSendTime = new AtomicLong(0L);
    }

    /**
     * dispatch request to mHandler
     */
    void dispatchRequest(final OperationRequest request) {
        dispatchRequest(request, 0L);
    }

    void dispatchRequest(final OperationRequest request, long delayMillis) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (request == null) {
            throw new NullPointerException("request is null");
        }
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Planned send time of this request, e.g. 10,000 ms elapsed plus a 500 ms delay gives
        // 10,500; it is recorded only if the task later reaches the send step.
        final long lastMsgSendTime = SystemClock.elapsedRealtime() + delayMillis;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection is checked when the task runs, not when it is posted, since it
                // can close during the delay; the request is then dropped without being recycled.
                if (mClient == null || !mClient.isConnectionOpened()) {
                    RVLogger.d("client is null or connection is closed");
                    return;
                }
                // Set before sending, so a send that throws still updates the last send time.
                mLastMsgSendTime.set(lastMsgSendTime);
                try {
                    String requestString = request.toJSONString();
                    RVLogger.d(TAG, "request.toJSONString() = " + requestString);
                    mClient.sendMessage(requestString);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "send message error: " + request.getMessageType(), e);
                } finally {
                    // The request is recycled after every send attempt, so callers must not touch
                    // it after dispatching it.
                    request.recycle();
                }
            }
        }, delayMillis);
    }

    /**
     * True only with a client, an open connection and a dispatcher that has not quit.
     */
    boolean canDispatchRequest() {
        boolean canBeResponsed = false;

        if (mClient != null && mClient.isConnectionOpened() && !isQuit()) {
            canBeResponsed = true;
        }

        return canBeResponsed;
    }

    boolean isQuit() {
        return mIsQuit;
    }

    long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    void dispatchRunnable(Runnable runnable, long delayMillis) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (runnable == null) {
            throw new NullPointerException("runnable is null");
        }
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        // Unlike dispatchRequest, a negative delay is not clamped here; Handler itself treats it
        // as zero.
        mHandler.postDelayed(runnable, delayMillis);
    }

    void dispatchRunnable(Runnable runnable) {
        dispatchRunnable(runnable, 0L);
    }

    /**
     * remove task from mHandler.
     */
    void removeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Removes only pending posts of this same Runnable instance that have not started running
        // yet.
        mHandler.removeCallbacks(runnable);
    }

    void quit() {
        // HandlerThread.quit() discards all pending messages, delayed ones included, so queued
        // requests are neither sent nor recycled.
        mLastMsgSendTime.set(0);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

}
