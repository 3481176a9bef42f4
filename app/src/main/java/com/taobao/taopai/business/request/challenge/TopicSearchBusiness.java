/*
 * Runs a keyword topic search against the mtop API named in getApiName and delivers one result
 * page to a listener. The base client calls setupRemoteBusiness to force a GET, then sendRequest
 * to start the call with TopicSearchResponse as the decode target. onSuccess resets the inherited
 * isRequesting flag and passes the TopicSearchModel to the listener held in mRequestListenerRef.
 * onError and onSystemError defer to the base class. Paging and keywords come from
 * TopicSearchParams, the first type argument.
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

public class TopicSearchBusiness extends AbsMtopRequestClient<TopicSearchParams, TopicSearchModel> {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-454313118);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        if (AndroidInstantRuntime.support($ipChange, "174912")) {
            $ipChange.ipc$dispatch("174912", new Object[]{this, remoteBusiness});
            return;
        }
        // GET is set here, before sendRequest starts the call.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        if (AndroidInstantRuntime.support($ipChange, "174909")) {
            $ipChange.ipc$dispatch("174909", new Object[]{this, remoteBusiness});
            return;
        }
        // The request starts on the inherited mRemoteBusiness, and TopicSearchResponse tells the
        // SDK which BaseOutDo subclass to build.
        mRemoteBusiness.startRequest(TopicSearchResponse.class);
    }

    /**
     * mTop-SDK 接口成功的回调
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174901")) {
            $ipChange.ipc$dispatch("174901", new Object[]{this, i, mtopResponse, baseOutDo, o});
            return;
        }
        // Reset first, so a search can be issued again even if the listener has been released.
        isRequesting = false;
        TopicSearchResponse response = null;
        if (baseOutDo != null) {
            // Cast outside the try block; a body of another type would throw rather than be
            // logged.
            response = (TopicSearchResponse) baseOutDo;
        }
        MtopRequestListener<TopicSearchModel> callback = mRequestListenerRef.get();
        if (callback == null) {
            // No listener left means the page is discarded silently.
            return;
        }
        try {
            if (response != null) {
                callback.onSuccess(response.getData());
            } else {
                // A null body is reported as success with null data; callers must null-check, as
                // getData can also return null.
                callback.onSuccess(null);
            }
        } catch (Throwable e) {
            // A throwing listener is only logged, so its error never reaches the SDK.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174897")) {
            $ipChange.ipc$dispatch("174897", new Object[]{this, i, mtopResponse, o});
            return;
        }
        // Failures go to the base class untouched, apart from the patch hook above.
        super.onError(i, mtopResponse, o);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "174905")) {
            $ipChange.ipc$dispatch("174905", new Object[]{this, i, mtopResponse, o});
            return;
        }
        // System errors are likewise handled entirely by the base class.
        super.onSystemError(i, mtopResponse, o);
    }

    @Override
    protected String getApiName() {
        if (AndroidInstantRuntime.support($ipChange, "174890")) {
            return (String) $ipChange.ipc$dispatch("174890", new Object[]{this});
        }
        // Pairs with version 1.0 from getApiVersion to select the searchTopic endpoint.
        return "mtop.gohigh.topic.searchTopic";
    }

    @Override
    protected String getApiVersion() {
        if (AndroidInstantRuntime.support($ipChange, "174893")) {
            return (String) $ipChange.ipc$dispatch("174893", new Object[]{this});
        }
        return "1.0";
    }
}
