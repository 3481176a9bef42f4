/*
 * Fetches the coupon card for the fans toolbar. load sends one asynchronous Mtop request to the
 * mist card query API. The request carries fixed client fields plus the conversation, store, scene
 * and type values from RequestCouponsBody. The reply is parsed through CouponsToolBarResponse into
 * CouponsToolBarData. Only the first entry of mistCardList reaches the caller. An absent or empty
 * list becomes failure code -1, and transport errors pass through the server code and error
 * message.
 */
package me.ele.im.core.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.material.EIMCouponsCallBack;
import me.ele.im.base.material.EIMCouponsToolBarLoader;
import me.ele.im.base.material.RequestCouponsBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.ResultCallback;
import me.ele.im.util.ImJsonUtils;

/**
 * Fans 工具栏优惠券
 */
@Keep
public class IMCouponsToolBarLoader implements EIMCouponsToolBarLoader {

    @Override
    public void load(RequestCouponsBody requestCouponsBody, EIMCouponsCallBack callback) {
        // With no callback there is nowhere to deliver a result, so the request is never sent.
        if (callback == null) {
            return;
        }

        // startTime is the current epoch time in milliseconds turned into a string, and cid is
        // passed through ImJsonUtils.stripEleSuffix first. requestCouponsBody is dereferenced
        // while the parameters are built, so it must not be null; that would throw here instead of
        // reaching callback.onFail.
        MtopRequestBuilderFactory.newBuilder()
                .api("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addParam("sourceApp", "ELEME")
                .addParam("startTime", "" + System.currentTimeMillis())
                .addParam("domain", "eleme")
                .addParam("sysType", "ANDROID")
                .addParam("appName", "ELEME")
                .addParam("appVersion", AppUtils2.getVersionName(requestCouponsBody.mContext))
                .addParam("userTypeCode", 10)
                .addParam("imSdkVersion", "2.0")
                .addParam("industryType", "FANS_TAKEOUT")
                .addParam("deviceId", EIMClient.getDeviceId())
                .addParam("cid", ImJsonUtils.stripEleSuffix(requestCouponsBody.cid))
                .addParam("eleStoreId", requestCouponsBody.eleStoreId)
                .addParam("industryType", requestCouponsBody.industryType)
                .addParam("cardSceneCode", requestCouponsBody.cardSceneCode)
                .addParam("conversationType", requestCouponsBody.conversationType)
                .build()
                .execute(new ResultCallback<CouponsToolBarData>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CouponsToolBarData data, String[] headerFields) {
                        // A null payload, a missing list and a list with zero entries are all
                        // reported the same way, as code -1 with "data is null".
                        if (data == null || data.mistCardList == null || data.mistCardList.size() == 0) {
                            callback.onFail(-1, "data is null");
                            return;
                        }

                        // Later cards are dropped; for a list of three cards, only index 0 is
                        // handed to onSuccess as a JSONObject.
                        callback.onSuccess(data.mistCardList.getJSONObject(0));
                    }

                    @Override
                    public void onError(int code, String message, String errorMsg) {
                        // The second argument, message, is ignored; the caller receives only the
                        // numeric code and errorMsg.
                        callback.onFail(code, errorMsg);
                    }

                }, CouponsToolBarResponse.class);

    }

    /**
     * Passed to execute as the response class, so the sender knows to deserialize the payload as
     * CouponsToolBarData.
     */
    @Keep
    public static class CouponsToolBarResponse extends BaseResponse<CouponsToolBarData> {
    }

    @Keep
    public static class CouponsToolBarData implements Serializable {
        /**
         * Raw fastjson array of card objects; load reads only its first element, and traceId is
         * not read at all.
         */
        public JSONArray mistCardList;
        public String traceId;
    }
}
