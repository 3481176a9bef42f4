/*
 * Requests an emoji package description from a remote API and delivers it to an
 * EIMEmojiResultCallBack as a fastjson JSONObject. load takes the API name and a RequestEmojiBody
 * whose fields fill most request parameters. It builds an unsigned request without a session and
 * executes it with EmojiVersionResponse as the envelope type. A response counts as success only
 * when its code is exactly "SUCCESS", and it is then converted by toJsonObject. EmojiData and
 * EmojiItem hold the parsed payload.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.emoji.network.EIMEmojiResultCallBack;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class EmojiListLoader {

    /**
     * API name for the emoji list request; load sends whatever name it receives in emojiApi rather
     * than reading this value.
     */
    public static final String EMOJI_LIST_API = "mtop.alsc.impaas.getEmojiDataNew";
    public static final String TAG = EmojiListLoader.class.getSimpleName();

    public static void load(String emojiApi, RequestEmojiBody body,
        final EIMEmojiResultCallBack dataCallBack) {

        // Each of the three guards returns silently, so an empty API name, a missing body or a
        // missing callback produces no callback at all.
        if (TextUtils.isEmpty(emojiApi)) {
            return;
        }
        if (body == null) {
            return;
        }
        if (dataCallBack == null) {
            return;
        }
        // Anything thrown while building or starting the request is caught below and reported as
        // code -10000 with the exception message; errors delivered later arrive through onError7
        // instead.
        try {
            // Unlike the other loaders, app name, version, device id, source app, startTime and
            // userTypeCode come from the body rather than being computed here; only domain,
            // imSdkVersion and sysType are fixed.
            MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(emojiApi).setVersion("1.0")
                .setNeedEcode(false) // whether sign the request
                .setNeedSession(false) // 是否需要用户登录态
                .putParam("appName", body.appName)
                .putParam("appVersion", body.appVersion)
                .putParam("deviceId", body.deviceId)
                .putParam("domain", "eleme")
                .putParam("emojiId", body.emojiId)
                .putParam("imSdkVersion", "2.0")
                .putParam("industryType", body.industryType)
                .putParam("sourceApp", body.sourceApp)
                .putParam("startTime", body.startTime)
                .putParam("sysType", "ANDROID")
                .putParam("userTypeCode", body.userTypeCode);


            LogUtil2.verbose(TAG,"EmojiListLoader.load is called, request param emojiId = " + body.emojiId);

            builder.build().execute(new MtopRequestSender.ResultCallback<EmojiData>() {
                @Override public void onStart() {

                }

                @Override
                public void onSuccess10(EmojiData result, String[] delegateArgs) {
                    // The comparison is case-sensitive and null-safe, so a null code, "success" or
                    // any other value is reported as failure -1 with an empty message.
                    if (result == null || !"SUCCESS".equals(result.code)) {
                        dataCallBack.onFail(-1, "");
                    } else {
                        LogUtil2.verbose(TAG,"Response returned, success,  emojiId= " + result.emojiId + ", package size = " + result.emojiPackage.size());
                        // The callback receives the whole payload, including status fields such as
                        // code and traceId, not just the emoji list.
                        dataCallBack.onSuccess(toJsonObject(result));
                    }
                }

                @Override
                public void onError7(int errorCode, String errorMessage, String exceptionDesc) {
                    dataCallBack.onFail(errorCode, errorMessage);
                }
            }, EmojiVersionResponse.class);
        } catch (final Throwable e) {
            dataCallBack.onFail(-10000, e.getMessage());
        }
    }

    /**
     * fastjson's toJSON turns the bean into a JSON tree; the cast relies on the result being an
     * object, which a non-null EmojiData produces.
     */
    private static JSONObject toJsonObject(EmojiData data){
        if(data == null) return null;
        return (JSONObject) JSONObject.toJSON(data);
    }

    public static class EmojiVersionResponse extends BaseResponse<EmojiData> {

    }

    public static class EmojiData implements Serializable {
        public String code;                             // 结果状态码
        public String subCode;                          // 结果子码
        public String success;                          // 是否成功
        public String msg;                              // 消息内容
        public String cost;                             // 耗时
        public String traceId;

        public String emojiId;
        public String defaultEmojiZipMd5Encrypted;
        public String defaultEmojiZipUrl;
        /**
         * Each entry describes one emoji by its id, English and Chinese names, and image URL.
         */
        public List<EmojiItem> emojiPackage;            // 表情列表

        public String getCode() {
            return code;
        }

        public String getSubCode() {
            return subCode;
        }

        public String getSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }

        public String getCost() {
            return cost;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getEmojiId() {
            return emojiId;
        }

        public String getDefaultEmojiZipMd5Encrypted() {
            return defaultEmojiZipMd5Encrypted;
        }

        public String getDefaultEmojiZipUrl() {
            return defaultEmojiZipUrl;
        }

        public List<EmojiItem> getEmojiPackage() {
            return emojiPackage;
        }
    }

    public static class EmojiItem implements Serializable {
        public String englishName;                      // 表情的英文名称
        public String itemId;                           // 表情的id
        public String imageUrl;                         // 表情的图片URL
        public String name;                             // 表情的中文名称

        public String getEnglishName() {
            return englishName;
        }

        public String getItemId() {
            return itemId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
    }

}
