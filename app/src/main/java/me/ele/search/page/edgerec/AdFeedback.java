/*
 * Reports ad impressions and clicks to a remote feedback API as fire-and-forget calls. The two
 * public entry points drop non-ad events and pass a behavior label to submitFeedback.
 * submitFeedback moves the network work onto SearchExecutor, where requestFeedback builds and
 * sends one POST request and ignores the reply.
 */
package me.ele.search.page.edgerec;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.search.utils.SearchExecutor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class AdFeedback {


    public static void onAdShow(String spaceObjectId, String spaceCode, boolean isAd) {
        // A non-ad result sends nothing, so callers can pass every item and let this flag filter
        // them.
        if (!isAd) return;
        submitFeedback(spaceObjectId, spaceCode, "AdShow");
    }

    public static void onAdClick(String spaceObjectId, String spaceCode, boolean isAd) {
        if (!isAd) return;
        submitFeedback(spaceObjectId, spaceCode, "AdClick");

    }

    /**
     * The request runs on the executor rather than the calling thread, and any Throwable is only
     * printed, so a failed report never reaches the UI caller.
     */
    private static void submitFeedback(final String spaceObjectId, final String spaceCode, final String behavior) {

        SearchExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestFeedback(spaceObjectId, spaceCode, behavior);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private static void requestFeedback(String spaceObjectId, String spaceCode, String behavior) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.kbtcdp.ele.feedback");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        // The request body is a JSON string with exactly three fields; a null id or code is passed
        // through as given.
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("spaceObjectId", spaceObjectId);
        jsonRequest.put("spaceCode", spaceCode);
        jsonRequest.put("behavior", behavior);
        mtopRequest.setData(JSONObject.toJSONString(jsonRequest));

        MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        // Both timeouts are 15 × 1000 = 15000 ms.
        mtopBusiness.setConnectionTimeoutMilliSecond(15*1000);
        mtopBusiness.setSocketTimeoutMilliSecond(15*1000);
        mtopBusiness.addHttpQueryParameter("type","originaljson");
        // Every callback is empty, so success and failure are both ignored and nothing is retried.
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse response, Object mtopBaseOutDataObj) {
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo mtopBaseOutDataObj, Object resultObject) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object resultObject) {

            }
        });
        mtopBusiness.reqMethod(MethodEnum.POST);
        // Started only after the listener and POST method are set.
        mtopBusiness.startRequest();
    }


}
