/*
 * Fetches emoji version info through an mtop request and gives the caller a small JSON result or a
 * failure code. loadEmojiVersion copies fields from a RequestEmojiBody into the request and adds
 * fixed values for domain, SDK version and system type. It then runs the request with
 * EmojiVersionResponse as the parsing type. The anonymous callback calls
 * EIMEmojiResultCallBack.onSuccess with toJson's output, or calls onFail. Each method first checks
 * the static $ipChange with AndroidInstantRuntime.support; when support is reported, it passes its
 * arguments to ipc$dispatch and skips its own body.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.emoji.network.EIMEmojiResultCallBack;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class EmojiVersionLoader {

    private static transient IpChange $ipChange;

    public static final String TAG = EmojiVersionLoader.class.getSimpleName();
    public static final String EMOJI_VERSION_API = "mtop.alsc.impaas.getEmojiVersionNew";

    /**
     * When apiName is empty, or body or callback is null, nothing is sent and no callback fires.
     * Otherwise the result arrives later through callback. onSuccess fires only when the response
     * data exists and its code is exactly "SUCCESS"; every other outcome goes to onFail.
     */
    public static void loadEmojiVersion(String apiName, RequestEmojiBody body, EIMEmojiResultCallBack callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16575")) {
            ipChange.ipc$dispatch("16575", new Object[]{apiName, body, callback});
        } else if (!TextUtils.isEmpty(apiName) && body != null && callback != null) {
            // Any Throwable thrown while building or starting the request is reported as
            // onFail(-10000, message). Failures after execute returns come through the result
            // callback instead.
            try {
                MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                        .setApiName(apiName)
                        .setVersion("1.0")
                        .setNeedEcode(false)
                        .setNeedSession(false)
                        .putParam("appName", (Object) body.appName)
                        .putParam("appVersion", (Object) body.appVersion)
                        .putParam("deviceId", (Object) body.deviceId)
                        .putParam("domain", (Object) "eleme")
                        .putParam("emojiId", (Object) body.emojiId)
                        .putParam("imSdkVersion", (Object) "2.0")
                        .putParam("industryType", (Object) body.industryType)
                        .putParam("sourceApp", (Object) body.sourceApp)
                        .putParam("startTime", (Object) body.startTime)
                        .putParam("sysType", (Object) "ANDROID")
                        .putParam("userTypeCode", (Object) body.userTypeCode);

                LogUtil2.verbose(TAG, "EmojiVersionLoader.load is called, request param emojiId = " + body.emojiId);
                builder.build().execute(new MtopRequestSender.ResultCallback<EmojiVersionData>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(EmojiVersionData data, String[] strings) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16562")) {
                            ipChange.ipc$dispatch("16562", new Object[]{this, data, strings});
                        } else if (data == null || !"SUCCESS".equals(data.code)) {
                            EIMEmojiResultCallBack failCallback = callback;
                            int i = 1;
                            StringBuilder sb = new StringBuilder();
                            sb.append("Interface success, but data");
                            sb.append(data == null ? " is null" : ".code != SUCCESS");
                            failCallback.onFail(i, sb.toString());
                        } else {
                            LogUtil2.verbose(EmojiVersionLoader.TAG, "Response returned, success, emojiVersion = " + data.emojiVersion);
                            callback.onSuccess(EmojiVersionLoader.toJson(data));
                        }
                    }

                    @Override
                    public void onError(int i, String errCode, String msg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16554")) {
                            ipChange.ipc$dispatch("16554", new Object[]{this, Integer.valueOf(i), errCode, msg});
                        } else {
                            // Only the numeric code and errCode reach the caller; errCode fills
                            // the message slot of onFail and msg is dropped.
                            callback.onFail(i, errCode);
                        }
                    }

                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16559")) {
                            ipChange.ipc$dispatch("16559", new Object[]{this});
                        }
                    }
                }, EmojiVersionResponse.class);
            } catch (Throwable e) {
                callback.onFail(-10000, e.getMessage());
            }
        }
    }

    /**
     * Keeps only emojiId, emojiVersion and emojiCoverUrl; no other field of EmojiVersionData is
     * passed on. For example, data with emojiId "a1" and version "3" becomes a three-key object
     * holding those two values and the cover URL. Null data returns null, but onSuccess above
     * never passes null data here.
     */
    private static JSONObject toJson(EmojiVersionData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16590")) {
            return (JSONObject) ipChange.ipc$dispatch("16590", new Object[]{data});
        } else if (data == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emojiId", data.emojiId);
            jsonObject.put("emojiVersion", data.emojiVersion);
            jsonObject.put("emojiCoverUrl", data.emojiCoverUrl);
            return jsonObject;
        }
    }

    public static class EmojiVersionResponse extends BaseResponse<EmojiVersionData> {
    }

    /**
     * Response payload. This file reads only code and the three fields copied by toJson.
     */
    public static class EmojiVersionData implements Serializable {
        public String code;
        public String cost;
        public String emojiCoverUrl;
        public String emojiId;
        public String emojiVersion;
        public String msg;
        public String subCode;
        public String success;
        public String traceId;
    }
}
