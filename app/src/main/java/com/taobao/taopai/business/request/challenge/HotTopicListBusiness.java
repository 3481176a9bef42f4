/*
 * Fetches the hot-topic list from the mtop API named in getApiName and passes the decoded model to
 * a listener. The base client calls setupRemoteBusiness to force a GET, then sendRequest to start
 * the call with HotTopicListResponse as the class the SDK decodes the reply into. The SDK answers
 * through onSuccess, onError or onSystemError. onSuccess clears the inherited isRequesting flag
 * and hands the payload to the listener held in mRequestListenerRef, while both error paths are
 * left to the base class.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HotTopicListBusiness extends AbsMtopRequestClient<HotTopicListParams, HotTopicListModel> {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(213791509);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        if (AndroidInstantRuntime.support($ipChange, "174911")) {
            $ipChange.ipc$dispatch("174911", new Object[]{this, remoteBusiness});
            return;
        }
        // The query is sent as a GET; the base class applies this before sendRequest runs.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        if (AndroidInstantRuntime.support($ipChange, "174907")) {
            $ipChange.ipc$dispatch("174907", new Object[]{this, remoteBusiness});
            return;
        }
        // Starts the inherited mRemoteBusiness; the class given here is what the SDK builds from
        // the reply, and onSuccess casts back to it.
        mRemoteBusiness.startRequest(HotTopicListResponse.class);
    }

    /**
     * mTop-SDK 接口成功的回调
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174900")) {
            $ipChange.ipc$dispatch("174900", new Object[]{this, i, mtopResponse, baseOutDo, o});
            return;
        }
        // Cleared before the listener check, so the client is no longer marked busy even when no
        // one is left to receive the result.
        isRequesting = false;
        HotTopicListResponse response = null;
        if (baseOutDo != null) {
            // The cast sits outside the try block, so a body of any other type would throw instead
            // of being logged.
            response = (HotTopicListResponse) baseOutDo;
        }
        MtopRequestListener<HotTopicListModel> callback = mRequestListenerRef.get();
        if (callback == null) {
            // With the listener already gone, the result is dropped without notice.
            return;
        }
        try {
            if (response != null) {
                callback.onSuccess(response.getData());
            } else {
                // A missing body still counts as success with null data, so listeners must accept
                // null here as well as a null getData.
                callback.onSuccess(null);
            }
        } catch (Throwable e) {
            // Listener exceptions are logged and swallowed so they never propagate back into the
            // SDK callback.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174896")) {
            $ipChange.ipc$dispatch("174896", new Object[]{this, i, mtopResponse, o});
            return;
        }
        // Error handling is inherited unchanged; this override only adds the patch hook.
        super.onError(i, mtopResponse, o);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174904")) {
            $ipChange.ipc$dispatch("174904", new Object[]{this, i, mtopResponse, o});
            return;
        }
        super.onSystemError(i, mtopResponse, o);
    }

    @Override
    protected String getApiName() {
        if (AndroidInstantRuntime.support($ipChange, "174889")) {
            return (String) $ipChange.ipc$dispatch("174889", new Object[]{this});
        }
        // Together with getApiVersion this picks the endpoint, here queryHotTopic at version 1.0.
        return "mtop.gohigh.topic.queryHotTopic";
    }

    @Override
    protected String getApiVersion() {
        if (AndroidInstantRuntime.support($ipChange, "174894")) {
            return (String) $ipChange.ipc$dispatch("174894", new Object[]{this});
        }
        return "1.0";
    }
}
