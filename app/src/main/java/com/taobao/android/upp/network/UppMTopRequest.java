/*
 * Runs one Mtop request built from the given parameters and passes its result to a caller
 * callback. execute stores the callback, builds the RemoteBusiness with the BehaviX TTID,
 * registers the inner listener and starts the request, which is parsed as
 * UppConfigContentResponse. The listener hands the plan config content to success, or the return
 * code and message to error. After each outcome it records a request statistic tagged with request
 * type and publish id.
 */
package com.taobao.android.upp.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.network.RequestTrack;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * UPP Mtop 请求
 */
public class UppMTopRequest {
    private static final String TAG = "UppMTopRequest";
    /**
     * Stays null until execute runs, so cancelTask called before execute does nothing.
     */
    private RemoteBusiness remoteBusiness; //请求
    private AwesomeMtopListener listener = new AwesomeMtopListener(); //请求回调
    private UppMTopRequestCallback requestCallback;
    private UPPRequestParams uPPRequestParams;

    public UppMTopRequest(UPPRequestParams uPPRequestParams){
        this.uPPRequestParams = uPPRequestParams;
    }

    public void cancelTask() {
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
    }

    /**
     * The callback is stored before the request starts so the listener can reach it; start is
     * invoked only after startRequest returns.
     */
    public void execute(UppMTopRequestCallback uppMTopRequestCallback) {
        this.requestCallback = uppMTopRequestCallback;
        TLog.logd(TAG, "execute");
        remoteBusiness = RemoteBusiness.build(uPPRequestParams, BehaviX.getTTID());
        remoteBusiness.registerListener(listener).startRequest(UppConfigContentResponse.class);

        if (null != uppMTopRequestCallback) {
            uppMTopRequestCallback.start();
        }

    }

    public interface UppMTopRequestCallback{

        void success(PlanConfigContent result);

        void error(String errorCode, String errorMessage);

        void start();
    }

    /**
     * 请求监听器
     */
    public class AwesomeMtopListener implements IRemoteBaseListener {

        AwesomeMtopListener() {}

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // The cast relies on execute having asked for UppConfigContentResponse as the response
            // class.
            dispatchResult(true, ((UppConfigContentResponse) baseOutDo).getData(), mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            dispatchResult(false, null, mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors follow the same path as business errors, including the statistic.
            onError(i, mtopResponse, o);
        }

        public void dispatchResult(boolean isSuccess, PlanConfigContent result, MtopResponse mtopResponse, Object o) {
            if (isSuccess) {
                if (null != requestCallback) {
                    requestCallback.success(result);
                }
            } else {
                // With a null response on failure, the callback receives neither error nor
                // success.
                if (null != mtopResponse && null != requestCallback) {
                    requestCallback.error(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
            if (null != mtopResponse) {
                TLog.logd("UppMTopRequest.process", mtopResponse.getRetCode() + "," + mtopResponse.getApi());
            }

        }
    }

    /**
     * 请求统计自埋点
     */
    private void requestTrack(MtopResponse mtopResponse){
        RequestTrack.commitState(mtopResponse, getOtherInfo(uPPRequestParams));
    }

    private JSONObject getOtherInfo(UPPRequestParams uPPRequestParams){

        // Without parameters the statistic is committed with null extra info rather than an empty
        // object.
        if(uPPRequestParams == null){
            return null;
        }

        JSONObject otherInfo = new JSONObject();
        otherInfo.put("requestType", uPPRequestParams.requestType);
        otherInfo.put("publishId", uPPRequestParams.publishId);

        return otherInfo;
    }
}
