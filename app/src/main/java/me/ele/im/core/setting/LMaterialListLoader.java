/*
 * Loads a list of material entries for the IM SDK by sending one gateway request to the API named
 * by materialsUrl and handing the returned JSON objects to the caller's callback. Most request
 * parameters come from RequestMaterialBody, plus fixed platform, domain and SDK version values and
 * the current client time. For the USEFUL_TEXT type it also consumes the order id held in
 * IManager, sending it once and then clearing it, and marks big-group scenes.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import me.ele.im.IManager;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.util.ImJsonUtils;

public class LMaterialListLoader implements EIMMaterialLoader {
    /**
     * Response payload; only dataList reaches the callback, and the other fields are parsed but
     * not passed on.
     */
    public static class MaterialData2 implements Serializable {
        public List<JSONObject> dataList;
        public String traceId;
        public String code;
        public String cost;
    }

    /**
     * Gives the sender the concrete response type so that the payload is read as MaterialData2.
     */
    public static class MaterialResponse extends BaseResponse<MaterialData2> {

    }

    @Override
    public void load(String materialsUrl, RequestMaterialBody body, final EIMMaterialCallBack callback) {
        // Invalid input returns without calling the callback, so the caller gets neither success
        // nor failure.
        if (TextUtils.isEmpty(materialsUrl) || body == null || callback == null) {
            return;
        }

        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(materialsUrl)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", (Object) body.sourceApp)
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .putParam("domain", (Object) "eleme")
                .putParam("sysType", (Object) "ANDROID")
                .putParam("appName", (Object) body.appName)
                .putParam("appVersion", (Object) body.appVersion)
                .putParam("userTypeCode", (Object) body.userTypeCode)
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("industryType", (Object) body.industryType)
                .putParam("deviceId", (Object) body.deviceId)
                .putParam("type", (Object) body.type)
                .putParam("cId", (Object) ImJsonUtils.stripEleSuffix(body.cId))
                .putParam("scene", (Object) body.scene);

        if ("USEFUL_TEXT".equals(body.type)) {
            String orderId = IManager.getOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                builder.putParam("actOrderId", (Object) orderId);
                // Clearing it means a later USEFUL_TEXT load sends no actOrderId unless a new
                // order id has been set.
                IManager.setOrderId("");
            }

            if ("S_BIG_GROUP".equals(body.scene)) {
                builder.putParam("groupType", (Object) "bigGroup");
            }
        }

        builder.build().execute(new MtopRequestSender.ResultCallback<MaterialData2>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MaterialData2 data, String[] headers) {
                // A response with no payload or no list becomes failure -1 with an empty message;
                // an empty list still counts as success.
                if (data != null && data.dataList != null) {
                    callback.onSuccess(data.dataList);
                } else {
                    callback.onFail(-1, "");
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg, String exceptionMsg) {
                callback.onFail(resultCode, resultMsg);
            }
        }, MaterialResponse.class);
    }
}
