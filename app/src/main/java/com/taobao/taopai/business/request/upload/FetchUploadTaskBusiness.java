/*
 * Queries a paged list of upload tasks through the mtop API named below, sending
 * FetchUploadTaskParams and delivering an UploadTaskModel to the registered listener. The setup
 * hooks configure a GET request with ecode and session flags. sendRequest starts it with
 * FetchUploadTaskResponse as the class mtop deserializes the reply into, which is why onSuccess
 * can cast the body to that type and unwrap its data for the listener.
 */
package com.taobao.taopai.business.request.upload;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchUploadTaskBusiness extends AbsMtopRequestClient<FetchUploadTaskParams, UploadTaskModel> {

    private final static String TAG = "FetchUploadTaskBusiness";

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);

        // Both flags are set after the base setup runs, on top of whatever it configured.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }


    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        mRemoteBusiness.startRequest(FetchUploadTaskResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        Log.d(TAG, "onSuccess: ");
        // Clears the in-flight flag before anything else, so a new request can be issued even when
        // the listener is gone or throws.
        isRequesting = false;
        FetchUploadTaskResponse model = baseOutDo != null ? (FetchUploadTaskResponse) baseOutDo : null;
        MtopRequestListener<UploadTaskModel> mtopRequestListener = mRequestListenerRef.get();
        // If the listener has been released, the response is dropped silently.
        if (mtopRequestListener == null) {
            return;
        }
        // Exceptions thrown by the listener are caught and logged here, so they do not propagate
        // back into the mtop callback.
        try {
            if (model != null) {
                mtopRequestListener.onSuccess(model.getData());
            } else {
                // A null body still reaches the listener as onSuccess(null), so listeners must
                // handle a null model.
                mtopRequestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "onSuccess: errpr", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // The base client handles the failure; this override only adds a debug log.
        super.onError(i, mtopResponse, o);
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        Log.d(TAG, "onSystemError: ");
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.media.content.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

}
