/*
 * Fetches the group-activity toolbar data for fans groups. load sends one asynchronous Mtop
 * request to the common card data API. It carries fixed client fields plus the conversation,
 * store, scene and type values from RequestGroupActivityBody. The payload is kept as a raw
 * fastjson JSONObject through GroupActivityToolBarResponse and passed whole to the caller. This
 * happens only when it holds a non-null "cardList" entry; otherwise the call fails with -1.
 * Transport errors forward the server code and errorMsg.
 */
package me.ele.im.core.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.material.EIMGroupActivityCallBack;
import me.ele.im.base.material.EIMGroupActivityToolBarLoader;
import me.ele.im.base.material.RequestGroupActivityBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.ResultCallback;
import me.ele.im.util.ImJsonUtils;

/**
 * Fans 群活动工具栏
 */
@Keep
public class IMGroupActivityToolBarLoader implements EIMGroupActivityToolBarLoader {

    @Override
    public void load(RequestGroupActivityBody requestGroupActivityBody, EIMGroupActivityCallBack callback) {
        // With no callback, no request is sent.
        if (callback == null) {
            return;
        }

        // cid is passed through ImJsonUtils.stripEleSuffix, and startTime is the current epoch
        // time in milliseconds as a string. requestGroupActivityBody must be non-null because its
        // fields are read while the request is built.
        MtopRequestBuilderFactory.newBuilder()
                .api("mtop.alsc.impaas.queryCommonCardDataWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addParam("sourceApp", "ELEME")
                .addParam("startTime", "" + System.currentTimeMillis())
                .addParam("domain", "eleme")
                .addParam("sysType", "ANDROID")
                .addParam("appName", "ELEME")
                .addParam("appVersion", AppUtils2.getVersionName(requestGroupActivityBody.mContext))
                .addParam("userTypeCode", 10)
                .addParam("imSdkVersion", "2.0")
                .addParam("industryType", "FANS_TAKEOUT")
                .addParam("deviceId", EIMClient.getDeviceId())
                .addParam("cid", ImJsonUtils.stripEleSuffix(requestGroupActivityBody.cid))
                .addParam("eleStoreId", requestGroupActivityBody.eleStoreId)
                .addParam("industryType", requestGroupActivityBody.industryType)
                .addParam("cardSceneCode", requestGroupActivityBody.cardSceneCode)
                .addParam("conversationType", requestGroupActivityBody.conversationType)
                .build()
                .execute(new ResultCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject data, String[] headerFields) {
                        // Only the presence of a non-null cardList value is checked. An empty
                        // cardList array still counts as success.
                        if (data == null || data.get("cardList") == null) {
                            callback.onFail(-1, "data is null");
                        } else {
                            // The whole response object is forwarded, not just cardList, so the
                            // caller can read other fields such as code or redPoint if present.
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String message, String errorMsg) {
                        // message is dropped and only the code and errorMsg reach the caller.
                        callback.onFail(code, errorMsg);
                    }

                }, GroupActivityToolBarResponse.class);

    }

    /**
     * Typed with JSONObject so the payload stays untyped and onSuccess gets the raw object.
     */
    @Keep
    public static class GroupActivityToolBarResponse extends BaseResponse<JSONObject> {
    }

    @Keep
    public static class GroupActivityToolBarData implements Serializable {
        public List<GroupActivitySlotData> cardList;
        public String code;
        public String cid;
        public int redPoint;
        public String useServerRedPoint;
    }

    @Keep
    public static class GroupActivitySlotData implements Serializable {
        public int slot;
        public String slotType;
        public String slotData;
        public String extInfo;
    }

}
