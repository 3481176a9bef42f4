/*
 * Starts an AI conversation by calling the aiConversationStartWithAuth mtop API and reports the
 * result through a ResultCallback. loadData checks its inputs, gets a request from getBuilder and
 * executes it. CreateAiCovResponse lets the sender parse the reply into CreateAiCovData, whose cid
 * and cidDomain the caller receives on success. Once the request is sent, success, a null payload
 * and server errors each end in a callback; onStart does nothing.
 */
package me.ele.im.core.ai;

import android.content.Context;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

@Keep
public class AiCreateConversation {
    private static transient IpChange $ipChange;

    public void loadData(Context context, String conversationType, String conversationSource, final ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16151")) {
            change.ipc$dispatch("16151", new Object[]{this, context, conversationType, conversationSource, callback});
            return;
        }
        // A null callback makes the call a silent no-op. A null context is reported as failure -1,
        // because getBuilder needs the context to read the app version.
        if (callback == null || context == null) {
            if (callback != null) {
                callback.onFailure(-1, "input data is null");
            }
            return;
        }
        getBuilder(context, "mtop.alsc.impaas.aiConversationStartWithAuth", conversationType, conversationSource).build()
                .execute(new MtopRequestSender.ResultCallback<CreateAiCovData>() {
            private static transient IpChange $ipChange;

            // The parsed data is passed straight through, and a null payload becomes failure -1,
            // so the caller never receives null data on success.
            @Override
            public void onSuccess10(CreateAiCovData createAiCovData, String... params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16109")) {
                    change.ipc$dispatch("16109", new Object[]{this, createAiCovData, params});
                    return;
                }
                if (createAiCovData != null) {
                    callback.onSuccess(createAiCovData);
                } else {
                    callback.onFailure(-1, "result data is null");
                }
            }

            @Override
            public void onError7(int retryTimes, String errorCode, String errorMsg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16098")) {
                    change.ipc$dispatch("16098", new Object[]{this, retryTimes, errorCode, errorMsg});
                    return;
                }
                // The server's error code string becomes the numeric failure code through
                // parseCode, with errorMsg as the message.
                callback.onFailure(parseCode(errorCode), errorMsg);
            }

            @Override
            public void onStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16104")) {
                    change.ipc$dispatch("16104", new Object[]{this});
                }
            }

            // Numeric codes parse directly, so "401" gives 401. A null or non-numeric code such as
            // "FAIL_SYS" gives -1, because the parse exception is swallowed.
            private int parseCode(String code) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16086")) {
                    return (Integer) change.ipc$dispatch("16086", new Object[]{this, code});
                }
                try {
                    return Integer.parseInt(code);
                } catch (Exception e) {
                }
                return -1;
            }
        }, CreateAiCovResponse.class);
    }

    // mtop.alsc.impaas.aiConversationStartWithAuth
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String url, String conversationType, String conversationSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16141")) {
            return (MtopRequestSender.MtopRequestBuilder) change
                    .ipc$dispatch("16141",
                            new Object[]{this, context, url, conversationType, conversationSource});
        }
        // domain, both app names, userTypeCode "10" and industryType "AI_COMMON" are constants.
        // appVersion comes from the context and deviceId from EIMClient. The caller's
        // conversationType and conversationSource are added last.
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(url)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", (Object) "ELEME")
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .putParam("domain", (Object) "eleme")
                .putParam("sysType", (Object) "ANDROID")
                .putParam("appName", (Object) "ELEME")
                .putParam("appVersion", (Object) AppUtils.getVersionName(context))
                .putParam("userTypeCode", (Object) "10")
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("deviceId", (Object) EIMClient.getDeviceId())
                .putParam("industryType", (Object) "AI_COMMON")
                .putParam("conversationType", (Object) conversationType)
                .putParam("conversationSource", (Object) conversationSource);
        return builder;
    }

    @Keep
    public static class CreateAiCovResponse extends BaseResponse<CreateAiCovData> {

    }

    /**
     * Reply payload handed to onSuccess; it holds the cid and cidDomain strings parsed from the
     * server response.
     */
    @Keep
    public static class CreateAiCovData implements Serializable {
        public String cid;
        public String cidDomain;
    }
}
