/*
 * Plugs a template loader into MistTemplateMananger. The loader turns a template request into an
 * mtop call whose API name is the given url. It then reports to the caller's callback either the
 * parsed template JSON or a failure. registerLoader must run before templates are requested, since
 * it is what installs the listener. The nested classes describe the response shape that the
 * request sender deserializes into.
 */
package me.ele.im.core.setting.mist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.im.base.mist.EIMMistLoaderListener;
import me.ele.im.base.mist.EIMMistResultCallBack;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.base.mist.RequestMistBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class MistLoader {
    /**
     * The context is passed through to setLoadlistener and is not used by the load logic itself.
     */
    public static void registerLoader(final Context context) {
        MistTemplateMananger.INT().setLoadlistener(context, new EIMMistLoaderListener() {
            @Override
            public void load(String url, RequestMistBody body, final EIMMistResultCallBack callBack) {
                // An empty url returns without calling the callback at all, so the caller gets
                // neither success nor failure in that case.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Most parameters are copied from the request body; domain, sysType and
                // imSdkVersion are fixed. startTime is the current epoch milliseconds sent as a
                // string.
                MtopRequestBuilderFactory.newBuilder().setApiName(url)
                        .setVersion("1.0").setNeedEcode(false).setNeedSession(false)
                        .putParam("sourceApp", (Object) body.sourceApp)
                        .putParam("startTime", (Object) ("" + System.currentTimeMillis())) //调用服务端的时间
                        .putParam("domain", (Object) "eleme")
                        .putParam("sysType", (Object) "ANDROID")
                        .putParam("appName", (Object) body.appName)
                        .putParam("appVersion", (Object) body.appVersion)
                        .putParam("userTypeCode", (Object) body.userTypeCode)
                        .putParam("imSdkVersion", (Object) "2.0")
                        .putParam("industryType", (Object) body.industryType)
                        .putParam("deviceId", (Object) body.deviceId)
                        .putParam("templateId", (Object) body.templateId)
                        .putParam("templateVersion", (Object) body.templateVersion)
                        .putParam("userId", (Object) body.userId)
                        .putParam("msgId", (Object) body.msgId)
                        .build()
                        .execute(new MtopRequestSender.ResultCallback<TemplateResponse>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess10(TemplateResponse response, String... tag) {
                                // A response that arrives but carries no usable template data is
                                // reported as a failure, not a success with an empty template.
                                JSONObject template = parseTemplate(response);
                                if (template == null) {
                                    // Code 0 marks a local parse failure, as opposed to the server
                                    // codes passed on in onError7.
                                    callBack.onFail(0, "load data error"); //加载数据出错了
                                } else {
                                    callBack.onSuccess(template);
                                }
                            }

                            // Returns null when the response, its cardTemplate or its templateData
                            // is missing or empty. It also returns null when templateData is not
                            // valid JSON; the exception is printed and swallowed.
                            private JSONObject parseTemplate(TemplateResponse response) {
                                if (response != null && response.cardTemplate != null) {
                                    if (!TextUtils.isEmpty(response.cardTemplate.templateData)) {
                                        try {
                                            return JSONObject.parseObject(response.cardTemplate.templateData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onError7(int code, String bizCode, String bizMessage) {
                                // The server's bizCode is passed as the failure message and
                                // bizMessage is dropped.
                                callBack.onFail(code, bizCode);
                            }
                        }, MistInfoResponse.class);
            }
        });
    }

    /**
     * Tells the sender to decode the envelope with TemplateResponse as its data payload.
     */
    public static class MistInfoResponse extends BaseResponse<TemplateResponse> {
    }

    public static class TemplateResponse implements Serializable {
        public String code;
        public String cost;
        public String traceId;
        /**
         * Only cardTemplate is read by the loader; code, cost and traceId are carried but unused
         * here.
         */
        public TemplateInfo cardTemplate;
    }

    public static class TemplateInfo implements Serializable {
        public String templateId;
        public String templateName;
        public String templateVersion;
        public String templateType;
        public String operatorId;
        public String operatorDept;
        /**
         * Holds the template as a raw JSON string, which parseTemplate converts into a JSONObject.
         */
        public String templateData;
    }
}
