/*
 * Turns a Flutter MethodChannel reply into the outcome of a node action, passing the NodeEvent
 * given at construction to the stored NodeActionCallback if one is present. A success reply counts
 * as success only when it is a Map whose "success" entry is Boolean true, and its "result" entry
 * is passed along either way. Error and notImplemented replies are logged and reported to the
 * callback as errors with a text message.
 */
package com.ralrolia.mist.mist_flutter.action;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class MethodChannelInvokeActionResultCallback implements MethodChannel.Result {
    /**
     * When non-null, each method hands its name and arguments to this object through ipc$dispatch
     * and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "JniInvokeActionRetCbk";
    /**
     * Set only in the constructor and may be null, in which case replies are logged but not
     * delivered.
     */
    private NodeActionCallback nodeActionCallback;
    private NodeEvent event;

    static {
        ReportUtil.addClassCallTime(-1130755326);
        ReportUtil.addClassCallTime(75842179);
    }

    public MethodChannelInvokeActionResultCallback(NodeEvent event, NodeActionCallback nodeActionCallback) {
        this.event = event;
        this.nodeActionCallback = nodeActionCallback;
    }

    @Override
    public void success(@Nullable Object result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("success.(Ljava/lang/Object;)V", new Object[]{this, result});
            return;
        }
        Log.i(TAG, "success result=" + result + " nodeActionCallback=" + this.nodeActionCallback);
        if (this.nodeActionCallback != null) {
            // These defaults send any reply that is not a Map with a Boolean "success" of true to
            // error. For example, a plain String "ok" gives error(event, null), and {"success":
            // "true"} also fails because the value is a String, not a Boolean.
            boolean isSuccess = false;
            Object value = null;
            if (result instanceof Map) {
                Map map = (Map) result;
                if (map.containsKey("result")) {
                    value = map.get("result");
                }
                if (map.containsKey("success")) {
                    Object success = map.get("success");
                    if (success instanceof Boolean) {
                        isSuccess = ((Boolean) success).booleanValue();
                    }
                }
            }
            // Both branches get the same value, so a reply of {"success": false, "result": x}
            // delivers x as the error payload.
            if (isSuccess) {
                this.nodeActionCallback.success(this.event, value);
            } else {
                this.nodeActionCallback.error(this.event, value);
            }
        }
    }

    @Override
    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMessage, errorDetails});
            return;
        }
        Log.e(TAG, "error errorCode=" + errorCode + " errorMessage=" + errorMessage + " errorDetails=" + errorDetails);
        if (this.nodeActionCallback != null) {
            // The three Flutter error fields are joined into one string because the callback's
            // error takes a single value.
            this.nodeActionCallback.error(this.event, "error errorCode=" + errorCode + " errorMessage=" + errorMessage + " errorDetails=" + errorDetails);
        }
    }

    @Override
    public void notImplemented() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notImplemented.()V", new Object[]{this});
            return;
        }
        Log.e(TAG, "notImplemented");
        if (this.nodeActionCallback != null) {
            // A channel call with no handler on the Dart side is reported as an error with the
            // fixed text "notImplemented".
            this.nodeActionCallback.error(this.event, "notImplemented");
        }
    }
}
