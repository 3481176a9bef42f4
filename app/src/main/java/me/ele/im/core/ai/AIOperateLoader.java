/*
 * Sends an AI operation request over mtop and turns its outcome into HttpUtil.Callback calls. load
 * checks its input, then builds the request from fixed values, the fields of the
 * AIOperateRequestBody and its optional data map, and executes it with an anonymous
 * ResultCallback. AIOperateResponse tells the sender how to parse the reply into AiOperateData.
 * Results reach the caller only through the callback.
 */
package me.ele.im.core.ai;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

import me.ele.im.base.ai.AIOperateRequestBody;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.utils.HttpUtil;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

import org.json.JSONObject;

public class AIOperateLoader implements EIMAIOperateLoader {
    /**
     * When AndroidInstantRuntime.support accepts $ipChange for a method's id, that method forwards
     * its arguments to ipc$dispatch and skips its own body; every method in these files opens with
     * this guard.
     */
    private static transient IpChange $ipChange;

    @Override
    public void load(String url, AIOperateRequestBody body, final HttpUtil.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16123")) {
            change.ipc$dispatch("16123", new Object[]{this, url, body, callback});
            return;
        }
        // A missing url, body or callback makes load return silently without any callback, unlike
        // the other loaders in this package, which report failure -1.
        if (TextUtils.isEmpty(url) || body == null || callback == null) {
            return;
        }
        // startTime is the send time in epoch milliseconds, turned into a decimal string by
        // concatenation with "".
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(url)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("appVersion", (Object) body.appVersion)
                .putParam("sysType", (Object) "ANDROID")
                .putParam("sourceApp", (Object) body.sourceApp)
                .putParam("appName", (Object) body.appName)
                .putParam("deviceId", (Object) body.deviceId)
                .putParam("userTypeCode", (Object) body.userTypeCode)
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("industryType", (Object) body.industryType)
                .putParam("domain", (Object) "eleme")
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""));
        // Extra data entries are added after the fixed params, so a key such as "domain" in
        // body.data is passed to putParam a second time; entries with a null key or a null value
        // are dropped.
        if (body.data != null && !body.data.isEmpty()) {
            for (Map.Entry<String, String> entry : body.data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    builder.putParam(key, (Object) value);
                }
            }
        }

        builder.build().execute(new MtopRequestSender.ResultCallback<AiOperateData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess10(AiOperateData aiOperateData, String... params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16152")) {
                    change.ipc$dispatch("16152", new Object[]{this, aiOperateData, params});
                    return;
                }
                // Any non-null data counts as success and is reported with a new, empty org.json
                // JSONObject; null data becomes failure -1 with an empty message.
                if (aiOperateData != null) {
                    callback.onSuccess(new JSONObject());
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16148")) {
                    change.ipc$dispatch("16148", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onError7(int retryTimes, String errorCode, String errorMsg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16139")) {
                    change.ipc$dispatch("16139", new Object[]{this, retryTimes, errorCode, errorMsg});
                    return;
                }
                // retryTimes goes into the code slot and errorCode into the message slot; errorMsg
                // is not passed on.
                callback.onFailure(retryTimes, errorCode);
            }
        }, AIOperateResponse.class);
    }

    public static class AIOperateResponse extends BaseResponse<AiOperateData> {
    }

    /**
     * Reply payload parsed through AIOperateResponse; load only checks whether it is null.
     */
    public static class AiOperateData implements Serializable {
        public String code;
        public String cost;
        public String traceId;
    }
}
