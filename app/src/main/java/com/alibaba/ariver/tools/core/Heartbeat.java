/*
 * Sends an empty HEARTBEAT request through a RequestDispatcher whenever no message has gone out
 * for a full interval. startHeartbeat posts this runnable with a delay of one interval. Each run
 * works out how much of the interval is left since the dispatcher's last send, sends a heartbeat
 * if none is left, and posts itself again. terminateHeartbeat removes the pending run, and run
 * also stops the loop, without reposting, when the dispatcher cannot dispatch.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * to make client and server know each other is alive when not trans data.
 *
 */
@Keep
public class Heartbeat implements Runnable {

    /**
     * When AndroidInstantRuntime.support reports support for this holder and a method's key, that
     * method passes its call to $ipChange and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_Heartbeat";

    /**
     * Default Heartbeat interval 60s.
     */
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 60 * 1000L;

    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    private RequestDispatcher mDispatcher;
    private long mHeartbeatInterval;

    public Heartbeat(RequestDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * Zero or negative values fall back to 60 000 ms; a run already posted keeps its old delay.
     */
    public void setHeartbeatInterval(long heartbeatInterval) {
        if (AndroidInstantRuntime.support($ipChange, "240691")) {
            $ipChange.ipc$dispatch("240691", new Object[]{this, new Long(heartbeatInterval)});
            return;
        }
        if (heartbeatInterval <= 0L) {
            this.mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        } else {
            this.mHeartbeatInterval = heartbeatInterval;
        }
    }

    public void startHeartbeat() {
        if (AndroidInstantRuntime.support($ipChange, "240701")) {
            $ipChange.ipc$dispatch("240701", new Object[]{this});
            return;
        }
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    public void terminateHeartbeat() {
        if (AndroidInstantRuntime.support($ipChange, "240705")) {
            $ipChange.ipc$dispatch("240705", new Object[]{this});
            return;
        }
        mDispatcher.removeRunnable(this);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "240685")) {
            $ipChange.ipc$dispatch("240685", new Object[]{this});
            return;
        }

        // Returning here posts nothing, so the heartbeat loop ends until startHeartbeat is called
        // again.
        if (!canDispatchRequest()) {
            RVLogger.d(LOG_TAG, "canDispatchRequest=false");
            return;
        }
        long distance = calcDistance();
        RVLogger.d(LOG_TAG, "distance: " + distance);
        if (distance <= 0L) {
            sendHeartbeatMessage();
        }
        // With a 60 000 ms interval: last send 45 000 ms ago gives distance 15 000, so no
        // heartbeat and a rerun in 15 000 ms; last send 70 000 ms ago gives -10 000, so a
        // heartbeat is sent and the rerun comes in 50 000 ms; no send yet gives -1 and a rerun in
        // 59 999 ms.
        if (distance <= 0L) {
            distance += mHeartbeatInterval;
        }
        long delay = distance <= mHeartbeatInterval ? distance : mHeartbeatInterval;
        mDispatcher.dispatchRunnable(this, delay);
    }

    private long calcDistance() {
        if (AndroidInstantRuntime.support($ipChange, "240673")) {
            return (Long) $ipChange.ipc$dispatch("240673", new Object[]{this});
        }
        long lastMsgSendTime = mDispatcher.getLastMsgSendTime();
        // The result can exceed the interval only if the recorded send time is later than the
        // current elapsedRealtime, and run then caps the delay.
        return lastMsgSendTime <= 0L ? -1L : mHeartbeatInterval - (SystemClock.elapsedRealtime() - lastMsgSendTime);
    }

    private void sendHeartbeatMessage() {
        if (AndroidInstantRuntime.support($ipChange, "240688")) {
            $ipChange.ipc$dispatch("240688", new Object[]{this});
            return;
        }
        // The same static empty JSONObject is passed to every heartbeat request.
        OperationRequest request = OperationRequest.obtain(MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + request.toJSONString());
        mDispatcher.dispatchRequest(request);
    }

    private boolean canDispatchRequest() {
        if (AndroidInstantRuntime.support($ipChange, "240679")) {
            return (Boolean) $ipChange.ipc$dispatch("240679", new Object[]{this});
        }
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }
}
