/*
 * Fetches the tag list over MTOP and passes the parsed TagListModel to a listener. It hooks into
 * AbsMtopRequestClient at several points. setupRemoteBusiness sets the GET method, and sendRequest
 * starts the call with TagListResponse as the reply type. onSuccess takes the data out of that
 * reply and hands it on, while getApiName and getApiVersion name the endpoint. Every method first
 * checks $ipChange: when AndroidInstantRuntime.support accepts the method's key, the call is
 * forwarded through ipc$dispatch with the receiver and arguments, and the method's own body is
 * skipped.
 */
package com.taobao.taopai.business.request.recordtag;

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

public class TagListBusiness extends AbsMtopRequestClient<TagListParams, TagListModel> {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(2049297609);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness mtopBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174953")) {
            change.ipc$dispatch("174953", new Object[]{this, mtopBusiness});
            return;
        }
        mtopBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness mtopBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174952")) {
            change.ipc$dispatch("174952", new Object[]{this, mtopBusiness});
            return;
        }
        // Starts the inherited mRemoteBusiness. Passing TagListResponse.class sets the reply type,
        // which is why onSuccess can cast mtopBaseOutData to TagListResponse.
        mRemoteBusiness.startRequest(TagListResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutData, Object reqContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174948")) {
            change.ipc$dispatch("174948", new Object[]{this, requestType, mtopResponse, mtopBaseOutData, reqContext});
            return;
        }
        // Cleared before the listener check, so the request counts as finished even when no
        // listener remains to be told.
        isRequesting = false;
        TagListResponse tagListResponse = mtopBaseOutData != null ? (TagListResponse) mtopBaseOutData : null;
        // get() on the listener reference may return null; in that case the result is dropped
        // without notice.
        MtopRequestListener<TagListModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // A missing reply still reaches the listener as onSuccess(null), so listeners must accept
        // null. Anything the listener throws is logged under TAG and swallowed.
        try {
            if(tagListResponse != null){
                listener.onSuccess(tagListResponse.getData());
            }else{
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }
    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object reqContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174946")) {
            change.ipc$dispatch("174946", new Object[]{this, requestType, mtopResponse, reqContext});
            return;
        }
        // Errors keep the base class handling without change; only the instant-runtime dispatch
        // check is added here.
        super.onError(requestType, mtopResponse, reqContext);
    }
    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object reqContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174950")) {
            change.ipc$dispatch("174950", new Object[]{this, requestType, mtopResponse, reqContext});
            return;
        }
        super.onSystemError(requestType, mtopResponse, reqContext);
    }
    @Override
    protected String getApiName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174943")) {
            return (String) change.ipc$dispatch("174943", new Object[]{this});
        }
        return "mtop.alibaba.tspeditor.videomaterial.taopai.tag";
    }
    @Override
    protected String getApiVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174945")) {
            return (String) change.ipc$dispatch("174945", new Object[]{this});
        }
        return "1.0";
    }
}
