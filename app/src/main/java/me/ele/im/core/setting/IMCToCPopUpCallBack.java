/*
 * Decides whether to show a popup in a chat by asking the server whether the conversation or the
 * other user hits a rule. onShowPop reads userId and sessionId from the Bundle, removes a trailing
 * "@eleme" from the session id with getCid, and calls loadRule. loadRule builds the
 * hitRuleForConversationOrUser request through getBuilder and returns CheckData through a
 * ResultCallback. Only when the result has isHit set does onShowPop post a delayed UI task that
 * calls EIMPopAction.action with the server text or a fixed fallback text. A miss or a failure
 * shows nothing.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.base.utils.MainHandler;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.MtopCallback;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;

@Keep
public class IMCToCPopUpCallBack implements EIMPopUpCallBack {

    /**
     * Patch hook: when a patch exists for a method id, the arguments go to ipc$dispatch and the
     * local body below is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onShowPop(Context context, Bundle params, final EIMPopAction popAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16411")) {
            ipChange.ipc$dispatch("16411", new Object[]{this, context, params, popAction});
        } else if (context != null && params != null) {
            final String otherUserId = params.getString("userId");
            // loadRule drops the request without calling back if the cid or user id is empty. A
            // Bundle without sessionId or userId therefore never reaches the server and never
            // shows a popup.
            loadRule(context, getCid(params.getString("sessionId")), otherUserId, new ResultCallback<CheckData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(final CheckData data) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16603")) {
                        ipChange2.ipc$dispatch("16603", new Object[]{this, data});
                    } else if (data != null && data.isHit) {
                        // The action runs 600 ms later on MainHandler's UI handler rather than on
                        // the network callback thread, so popAction is invoked on the main thread.
                        MainHandler.UI_HANDLER.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "16425")) {
                                    ipChange2.ipc$dispatch("16425", new Object[]{this});
                                    return;
                                }
                                String showText = data.showText;
                                // A null or empty showText from the server is replaced by the
                                // fixed fallback text, so the popup never shows blank.
                                if (TextUtils.isEmpty(showText)) {
                                    showText = "暂不支持主动沟通";
                                }
                                // Action type 1 is passed along with the text; EIMPopAction
                                // decides what that type means.
                                popAction.action(1, showText);
                            }
                        }, 600);
                    }
                }

                @Override
                public void onFailure(int code, String errCode) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16596")) {
                        ipChange2.ipc$dispatch("16596", new Object[]{this, code, errCode});
                    }
                }
            });
        }
    }

    @Keep
    public void loadRule(Context context, String cid, String checkUserId, final ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16404")) {
            ipChange.ipc$dispatch("16404", new Object[]{this, context, cid, checkUserId, callback});
        } else if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(checkUserId) && callback != null && context != null) {
            MtopRequestBuilder builder = getBuilder(context, "mtop.alsc.impaas.hitRuleForConversationOrUser", cid, checkUserId);
            builder.build().execute(new MtopCallback<CheckData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onStart() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16336")) {
                        ipChange2.ipc$dispatch("16336", new Object[]{this});
                    }
                }

                @Override
                public void onSuccess(CheckData data, String[] strArr) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16340")) {
                        ipChange2.ipc$dispatch("16340", new Object[]{this, data, strArr});
                    } else if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(-1, "");
                    }
                }

                @Override
                public void onError(int i, String str, String str2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16325")) {
                        ipChange2.ipc$dispatch("16325", new Object[]{this, i, str, str2});
                        return;
                    }
                    // The server error code and the first message string are forwarded; the
                    // callback in onShowPop ignores them.
                    callback.onFailure(i, str);
                }
            }, CheckResponse.class);
        }
    }

    private MtopRequestBuilder getBuilder(Context context, String apiName, String cid, String checkUserId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16391")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("16391", new Object[]{this, context, apiName, cid, checkUserId});
        }
        // industryType is fixed to SOCIAL_CHAT and both user type codes are "10", not read from
        // any manager. cid goes through getCid here, which only removes a trailing "@eleme" if one
        // is still present.
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder().setApiName(apiName).setVersion("1.0").setNeedEcode(false).setNeedSession(false);
        return builder.putParam("sourceApp", "ELEME").putParam("startTime", "" + System.currentTimeMillis()).putParam("domain", "eleme").putParam("sysType", "ANDROID").putParam("appName", "ELEME").putParam("appVersion", AppUtils.getVersionName(context)).putParam("userTypeCode", "10").putParam("imSdkVersion", "2.0").putParam("deviceId", EIMClient.getDeviceId()).putParam("industryType", "SOCIAL_CHAT").putParam("checkUserTypeCode", "10").putParam("cid", getCid(cid)).putParam("checkUserId", checkUserId);
    }

    /**
     * Example: "12345@eleme" becomes "12345", while "12345" comes back unchanged. A null or empty
     * id is returned as it is before endsWith is reached.
     */
    private String getCid(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16397")) {
            return (String) ipChange.ipc$dispatch("16397", new Object[]{this, sessionId});
        } else if (TextUtils.isEmpty(sessionId)) {
            return sessionId;
        } else {
            if (sessionId.endsWith("@eleme")) {
                return sessionId.substring(0, sessionId.length() - "@eleme".length());
            }
            return sessionId;
        }
    }

    @Keep
    public static class CheckData implements Serializable {
        /**
         * isHit decides whether a popup is scheduled at all. showText is the popup text, and the
         * fallback is used when it is empty.
         */
        public boolean isHit;
        public String showText;
    }

    @Keep
    public static class CheckResponse extends BaseResponse<CheckData> {
    }
}
