/*
 * Mtop client that removes a like, configured like MusicLikeBusiness: GET method, ecode and
 * session required, response parsed as MusicLikeResponse and unwrapped into a MusicLikeModel for
 * the listener. Only the endpoint name and the logger differ. Each override first lets the
 * $ipChange hook take the call instead.
 */
package com.taobao.taopai.business.music2.request.like;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicUnlikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-133349514);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175456")) {
            change.ipc$dispatch("175456", new Object[]{this, remoteBusiness});
            return;
        }
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175437")) {
            change.ipc$dispatch("175437", new Object[]{this, mtopRequest});
            return;
        }
        super.setupMtopRequest(mtopRequest);
        // Set after the base setup, so these flags take precedence over anything it set for them.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175425")) {
            change.ipc$dispatch("175425", new Object[]{this, remoteBusiness});
            return;
        }
        // Unlike responses reuse MusicLikeResponse, so onSuccess can cast outDo to it and hand the
        // listener a MusicLikeModel.
        mRemoteBusiness.startRequest(MusicLikeResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175413")) {
            change.ipc$dispatch("175413", new Object[]{this, requestType, mtopResponse, outDo, o});
            return;
        }
        // Cleared before the listener lookup, so the flag resets even when no listener remains.
        this.isRequesting = false;
        MusicLikeResponse hormoneRes = (outDo != null ? (MusicLikeResponse) outDo : null);
        MtopRequestListener<MusicLikeModel> listener = getListener();
        // Falls back to the listener in mRequestListenerRef when getListener() returns null. With
        // neither, the result is discarded.
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }

        if (listener == null) {
            return;
        }

        try {
            // A missing response object is reported to the listener as a null model, not as a
            // failure.
            if (hormoneRes != null) {
                listener.onSuccess(hormoneRes.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable e) {
            // Uses android.util.Log directly, unlike the like client, which logs through the
            // taopai Log wrapper. Listener exceptions are swallowed after logging.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected String getApiName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175385")) {
            return (String) change.ipc$dispatch("175385", new Object[]{this});
        }
        // Paired with getApiVersion, this names the Mtop endpoint for removing a like.
        return "mtop.gohigh.media.removelikeMedia";
    }

    @Override
    protected String getApiVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175402")) {
            return (String) change.ipc$dispatch("175402", new Object[]{this});
        }
        return "1.0";
    }
}
