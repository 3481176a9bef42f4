/*
 * Listener for the store query sent by requireRemote; it keeps the outcome of one request and
 * hands each callback's work to the main thread through the adapter. A data callback marks success
 * and posts the merge. A business error records code, message and trace id, then posts clearing of
 * the list. onFinish posts the completion step, which resets the adapter and reports the metric.
 * The error fields and success flag are shared with those runnables, which read or change them
 * later.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.globalnavibar.ding.DingCallbackListener;
import me.ele.globalnavibar.ding.DingResponse;

import mtopsdk.mtop.domain.MtopResponse;

public class HistoryStoreAdapter$3 extends DingCallbackListener {

    private static transient IpChange $ipChange;
    final HistoryStoreAdapter adapter;
    final HistoryStoreAdapter.CompleteCallback completeCallback;

    String errorCode;
    String errorMsg;
    String traceId;
    /**
     * Taken when the listener is built, just before the request is sent, so the measured time
     * covers the whole request.
     */
    long startElapsedMillis = SystemClock.elapsedRealtime();
    boolean success = false;

    HistoryStoreAdapter$3(HistoryStoreAdapter adapter, String requestName, HistoryStoreAdapter.CompleteCallback completeCallback) {
        super(requestName);
        this.adapter = adapter;
        this.completeCallback = completeCallback;
    }

    @Override
    public void onFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98982")) {
            ipChange.ipc$dispatch("98982", new Object[]{this});
            return;
        }
        final long elapsedMillis = SystemClock.elapsedRealtime() - startElapsedMillis;
        // When onDataSuccess and onFinish come from one background thread in that order, the
        // main-thread queue runs the merge first, so a mismatch it finds is part of the reported
        // result.
        adapter.runOnMainThread(new HistoryStoreAdapter$3$1(this, elapsedMillis));
    }

    @Override
    public void onDataSuccess(final MtopResponse mtopResponse, final DingResponse dingResponse, final JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98985")) {
            ipChange.ipc$dispatch("98985", new Object[]{this, mtopResponse, dingResponse, object});
            return;
        }
        success = true;
        adapter.runOnMainThread(new HistoryStoreAdapter$3$2(this, object, mtopResponse));
    }

    @Override
    public void onBizError(final MtopResponse mtopResponse, DingResponse dingResponse, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98973")) {
            ipChange.ipc$dispatch("98973", new Object[]{this, mtopResponse, dingResponse, errorCode, errorMsg});
            return;
        }
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        recordTraceId(mtopResponse);
        adapter.runOnMainThread(new HistoryStoreAdapter$3$3(this));
    }

    /**
     * Only called on the business-error path, so a successful request reports no trace id.
     */
    private void recordTraceId(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98989")) {
            ipChange.ipc$dispatch("98989", new Object[]{this, mtopResponse});
        } else if (mtopResponse != null && mtopResponse.getHeaderFields() != null && mtopResponse.getHeaderFields().containsKey("x-eagleeye-id")) {
            traceId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
        }
    }
}
