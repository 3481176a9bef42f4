/*
 * Requests a goods item's detail over MTOP with GET, without ecode or a session, then hands the
 * GoodsDetailModel to the listener. The response class named in sendRequest is what onSuccess
 * casts to, and listener exceptions are logged instead of propagated.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsDetailBusiness extends AbsMtopRequestClient<GoodsDetailRequestParams, GoodsDetailModel> {
    private static final String TAG = "DataService";

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Both flags are turned off after the base setup, so this call is sent without ecode or a
        // session.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        mRemoteBusiness.startRequest(GoodsDetailResponse.class);
    }

    @Override
    public void onSuccess(int mtopRequestId, MtopResponse mtopResponse, BaseOutDo baseMtopOutDo, Object o) {
        // The in-flight flag is reset before the listener check, so it clears even when the result
        // is dropped.
        isRequesting = false;
        GoodsDetailResponse response = baseMtopOutDo != null ? (GoodsDetailResponse) baseMtopOutDo : null;
        MtopRequestListener<GoodsDetailModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        try {
            if (response != null) {
                listener.onSuccess(response.getData());
            } else {
                // A missing response body is reported as a null model rather than as an error.
                listener.onSuccess(null);
            }
        } catch (Throwable th) {
            Log.e(TAG, "Call onSuccess exception", th);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.getdetail";
    }

    @Override
    protected String getApiVersion() {
        return "6.0";
    }
}
