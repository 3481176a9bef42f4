/*
 * Fetches one video template's detail over MTOP with GET, requiring ecode and a session, and
 * delivers the resulting TempDetailModel to the registered listener. The response is parsed as
 * TempDetailRes, whose data field becomes the listener's result.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TempDetailBuz extends AbsMtopRequestClient<TempDetailParams, TempDetailModel> {
    private static final String TAG = "DataService";

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Unlike GoodsDetailBusiness, this call asks for ecode and a session on top of the base
        // request setup.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Naming TempDetailRes here is what lets onSuccess cast baseOutDo to that class.
        mRemoteBusiness.startRequest(TempDetailRes.class);
    }

    @Override
    public void onSuccess(int mtopRequestId, MtopResponse response, BaseOutDo baseOutDo, Object context) {
        // Cleared before the listener check, so the flag resets even when the result is dropped.
        isRequesting = false;
        TempDetailRes res = baseOutDo != null ? (TempDetailRes) baseOutDo : null;
        MtopRequestListener<TempDetailModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        try {
            if (res != null) {
                listener.onSuccess(res.getData());
            } else {
                // A null baseOutDo still reaches the listener as a null model, so listeners must
                // accept null.
                listener.onSuccess(null);
            }
        } catch (Throwable th) {
            // Listener errors are caught and logged here, so they do not escape into the network
            // callback.
            Log.e(TAG, "Call TempDetailBuz exception", th);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.alibaba.tspeditor.videotemplate.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
