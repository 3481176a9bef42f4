/*
 * Sends a fire-and-forget feedback report to an mtop API. The four string arguments are packed
 * into a JSON body and the request is sent asynchronously. Nothing is returned to the caller, and
 * each outcome is only logged. Success logs the response's ret message, and each failure kind logs
 * the whole response at error level.
 */
package me.ele.homepage.view.component.floor2;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.homepage.log.HomeLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class Floor2CdpHelper {

    private static final String TAG = "Floor2CdpHelper";

    /**
     * Static and returns as soon as the request is queued; callers cannot learn whether the
     * feedback arrived.
     */
    public static void sendFeedback(String bizScene, String bizId, String fatigueId, String behavior) {
        HomeLog.logInfo(TAG, "start feedback, bizScene=" + bizScene + ", bizId=" + bizId + ", fatigueId=" + fatigueId, false);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.waimai.channel.superka.feedback");
        request.setVersion("1.0");
        // The request is flagged as needing neither ecode nor a user session.
        request.setNeedEcode(false);
        request.setNeedSession(false);
        Map<String, Object> params = new HashMap<>();
        params.put("bizScene", bizScene);
        params.put("bizId", bizId);
        params.put("fatigueId", fatigueId);
        params.put("behavior", behavior);
        // The four values travel as one JSON string in the request data, keyed by the same names
        // as the parameters.
        request.setData(JSON.toJSONString(params));
        // Every callback guards against a null response and logs an empty string in that case, so
        // no branch dereferences null.
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo outDo) {
                HomeLog.logInfo(TAG, "feedback onSuccess: " + (response != null ? response.getRetMsg() : ""), false);
            }

            @Override
            public void onFailed(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback onFailed: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void networkError(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback networkError: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void requestExpired(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback requestExpired: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void sessionInvalid(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback sessionInvalid: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void antiBrush(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback antiBrush: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void apiLocked(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback apiLocked: " + (response != null ? response.toString() : ""), false);
            }

            @Override
            public void apiLockedAndRequestQueued(int requestId, MtopResponse response) {
                HomeLog.logError(TAG, "feedback apiLockedAndRequestQueued: " + (response != null ? response.toString() : ""), false);
            }
        };

        MtopBusiness business = MtopManager.shoppingBusiness(request);
        business.useWua();
        // ORIGINALJSON keeps the raw response JSON. The parsed BaseOutDo reaches onSuccess but is
        // not used there.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        MtopManager.asyncRequest(business, BaseOutDo.class, callback);
    }
}
