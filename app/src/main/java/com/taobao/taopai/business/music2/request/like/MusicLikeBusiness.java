/*
 * Mtop client that sends a like for a media item, taking MusicLikeParams and delivering a
 * MusicLikeModel to a MtopRequestListener. The overrides configure the call: setupRemoteBusiness
 * forces GET, setupMtopRequest adds ecode and session requirements on top of the base setup,
 * sendRequest starts the call expecting a MusicLikeResponse, and onSuccess unwraps that response
 * for the listener. Each override first lets the $ipChange hook take the call instead.
 */
package com.taobao.taopai.business.music2.request.like;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {
    private static transient IpChange $ipChange;
    /**
     * The same tag string is used by MusicUnlikeBusiness, so both clients' errors appear under one
     * log tag.
     */
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(1709608925);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175487")) {
            change.ipc$dispatch("175487", new Object[]{this, remoteBusiness});
            return;
        }
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175462")) {
            change.ipc$dispatch("175462", new Object[]{this, mtopRequest});
            return;
        }
        super.setupMtopRequest(mtopRequest);
        // Both flags are set after the base setup runs, so they take precedence over anything it
        // set for them.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175453")) {
            change.ipc$dispatch("175453", new Object[]{this, remoteBusiness});
            return;
        }
        // The body is parsed as MusicLikeResponse, which is the type onSuccess casts outDo to.
        // Naming another class here would make that cast fail.
        mRemoteBusiness.startRequest(MusicLikeResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175441")) {
            change.ipc$dispatch("175441", new Object[]{this, requestType, mtopResponse, outDo, o});
            return;
        }
        // Reset before any early return, so the flag is cleared even when no listener is found.
        this.isRequesting = false;
        // A null outDo becomes a null result instead of a cast error.
        MusicLikeResponse hormoneRes = (outDo != null ? (MusicLikeResponse) outDo : null);
        MtopRequestListener<MusicLikeModel> listener = getListener();
        // Prefers getListener() and falls back to the listener held in mRequestListenerRef. If
        // both are null, the result is dropped.
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }

        if (listener == null) {
            return;
        }

        // Exceptions thrown by the listener are logged under TAG and swallowed, so they do not
        // propagate back into the Mtop callback.
        try {
            if (hormoneRes != null) {
                listener.onSuccess(hormoneRes.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected String getApiName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175410")) {
            return (String) change.ipc$dispatch("175410", new Object[]{this});
        }
        // Together with getApiVersion, this names the Mtop endpoint for the like action.
        return "mtop.gohigh.media.likeMedia";
    }

    @Override
    protected String getApiVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175429")) {
            return (String) change.ipc$dispatch("175429", new Object[]{this});
        }
        return "1.0";
    }
}
