/*
 * Turns a recorded voice message into text by sending its msgId, mediaId and format, plus app and
 * device fields from RequestRecognizerBody, in one gateway request to the API named by
 * materialsUrl. The recognized text from the response goes to the callback, and request errors
 * pass their code and message through unchanged.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import java.io.Serializable;

import me.ele.im.base.recognizer.EIMSpeechRecognizerCallBack;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.base.recognizer.RequestRecognizerBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class SpeechRecognizerLoader implements EIMSpeechRecognizerLoader {
    public static class RecognizeResponse extends BaseResponse<RecognizeData> {

    }

    /**
     * Response payload; speechToText holds the recognized text and is the only field read here.
     */
    public static class RecognizeData implements Serializable {
        public String traceId;
        public String code;
        public String cost;
        public String speechToText;
    }

    @Override
    public void load(String materialsUrl, RequestRecognizerBody body, final EIMSpeechRecognizerCallBack callback) {
        // Invalid input returns silently, without any callback.
        if (TextUtils.isEmpty(materialsUrl) || body == null || callback == null) {
            return;
        }

        MtopRequestBuilderFactory.newBuilder()
                .setApiName(materialsUrl)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("appVersion", (Object) body.appVersion)
                .putParam("sysType", (Object) "ANDROID")
                .putParam("sourceApp", (Object) body.sourceApp)
                .putParam("appName", (Object) body.appName)
                .putParam("format", (Object) body.format)
                .putParam("msgId", (Object) body.msgId)
                .putParam("mediaId", (Object) body.mediaId)
                .putParam("deviceId", (Object) body.deviceId)
                .putParam("userTypeCode", (Object) body.userTypeCode)
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("industryType", (Object) body.industryType)
                .putParam("domain", (Object) "eleme")
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .build().execute(new MtopRequestSender.ResultCallback<RecognizeData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RecognizeData data, String[] headers) {
                // Null data or empty text is reported as failure -1 with an empty message, so
                // onSuccess is only ever called with non-empty text.
                if (data != null && !TextUtils.isEmpty(data.speechToText)) {
                    callback.onSuccess(data.speechToText);
                } else {
                    callback.onFail(-1, "");
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg, String exceptionMsg) {
                callback.onFail(resultCode, resultMsg);
            }
        }, RecognizeResponse.class);
    }
}
