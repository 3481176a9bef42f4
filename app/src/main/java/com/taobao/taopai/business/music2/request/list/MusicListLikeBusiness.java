/*
 * Mtop client that queries a media list (API mtop.gohigh.media.queryMediaList, version 1.0) and
 * hands the parsed page to a listener. The base class drives the request and calls the setup hooks
 * here. Those hooks make it a GET with ecode and session enabled, and parse the body as
 * MusicListLikeResponse. On success the response is unwrapped to its MusicListLikeModel and passed
 * on.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicListLikeBusiness extends AbsMtopRequestClient<MusicListLikeParams, MusicListLikeModel> {

    private static final String TAG = "DataService";

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first, and the two flags are then layered on top of it.
        super.setupMtopRequest(mtopRequest);
        //需要二次校验
        mtopRequest.setNeedEcode(true);
        //需要带sid
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Passing the response class lets the SDK build a MusicListLikeResponse that later arrives
        // in onSuccess as baseOutDo.
        mRemoteBusiness.startRequest(MusicListLikeResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before the listener lookup, so a new request can start even when no listener is
        // left to notify.
        isRequesting = false;
        MusicListLikeResponse response = null;
        // A missing body leaves response null, so the listener gets onSuccess(null) rather than
        // nothing.
        if (baseOutDo != null) {
            response = (MusicListLikeResponse) baseOutDo;
        }
        MtopRequestListener<MusicListLikeModel> listener = getListener();
        if (listener == null) {
            // Fallback when getListener() yields null.
            listener = mRequestListenerRef.get();
        }
        if (null == listener) {
            return;
        }
        try {
            if (response != null) {
                listener.onSuccess(response.getData());
            } else {
                listener.onSuccess(null);
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    //必须实现
    @Override
    protected String getApiName() {
        return "mtop.gohigh.media.queryMediaList";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
