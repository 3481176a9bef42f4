/*
 * Loads the data for entering an AI conversation from the enterAiConversationWithAuth mtop API.
 * loadData checks its inputs, builds the request in getBuilder, and relays the parsed
 * EnterAiCovData or an error to a ResultCallback. EnterAiCovData can also flatten itself into a
 * fastjson JSONObject through toJSON, which AiFirstEnterAdapter calls on its static cache.
 */
package me.ele.im.core.ai;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

@Keep
public class EnterAiLoader {
    private static transient IpChange $ipChange;

    public void loadData(Context context, String cid, String openType, String triggerType,
                         String msgData, String cardMsgUniqueId, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16149")) {
            change.ipc$dispatch("16149", new Object[]{this, context, cid, openType,
                    triggerType, msgData, cardMsgUniqueId, callback});
            return;
        }
        // An empty cid or a null context fails with -1. With no callback there is nobody to tell,
        // so the call just returns.
        if (TextUtils.isEmpty(cid) || callback == null || context == null) {
            if (callback != null) {
                callback.onFailure(-1, "input data is null");
            }
            return;
        }
        getBuilder(context,
                "mtop.alsc.impaas.enterAiConversationWithAuth", cid, openType, triggerType, msgData, cardMsgUniqueId).build()
                .execute(new MtopRequestSender.ResultCallback<EnterAiCovData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess10(EnterAiCovData covUrlData, String... params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16116")) {
                    change.ipc$dispatch("16116", new Object[]{this, covUrlData, params});
                    return;
                }
                // A null payload becomes failure -1 instead of a success with null data.
                if (covUrlData != null) {
                    callback.onSuccess(covUrlData);
                } else {
                    callback.onFailure(-1, "result data is null");
                }
            }

            @Override
            public void onStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16108")) {
                    change.ipc$dispatch("16108", new Object[]{this});
                }
            }

            @Override
            public void onError7(int retryTimes, String errorCode, String errorMsg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16099")) {
                    change.ipc$dispatch("16099", new Object[]{this, retryTimes, errorCode, errorMsg});
                    return;
                }
                // parseCode turns the server's error code string into the numeric failure code,
                // falling back to -1.
                callback.onFailure(parseCode(errorCode), errorMsg);
            }

            // "500" gives 500, while a null, empty or non-numeric code gives -1 because the parse
            // exception is swallowed.
            private int parseCode(String code) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16090")) {
                    return (Integer) change.ipc$dispatch("16090", new Object[]{this, code});
                }
                try {
                    return Integer.parseInt(code);
                } catch (Exception e) {
                }
                return -1;
            }
        }, EnterAiCovResponse.class);
    }

    // mtop.alsc.impaas.enterAiConversationWithAuth
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String url, String cid,
                                                             String openType, String triggerType, String msgData, String cardMsgUniqueId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16138")) {
            return (MtopRequestSender.MtopRequestBuilder) change
                    .ipc$dispatch("16138", new Object[]{this, context, url, cid, openType, triggerType,
                            msgData, cardMsgUniqueId});
        }
        // Uses the same fixed identity params as AiCreateConversation's builder. After them, the
        // caller's values go under keys that differ from the argument names: triggerType as
        // "enterSource" and msgData as "mistData". cid and cardMsgUniqueId keep their own names.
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
                .putParam("cid", (Object) cid)
                .putParam("enterSource", (Object) triggerType)
                .putParam("cardMsgUniqueId", (Object) cardMsgUniqueId)
                .putParam("mistData", (Object) msgData);
        return builder;
    }

    @Keep
    public static class EnterAiCovResponse extends BaseResponse<EnterAiCovData> {

    }

    /**
     * Reply payload passed to the callback, and the source of the map that toJSON builds.
     */
    @Keep
    public static class EnterAiCovData implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * toJSON copies only the aiAvatarIcon, aiBackgroundImg and aiVersionIcon entries from this
         * map.
         */
        public JSONObject iconMap;
        public String meetingTips;
        /**
         * The field is spelled risKTips, but toJSON writes it under the key "riskTips".
         */
        public String risKTips;
        public String questionTips;
        public List<String> commonQuestions;

        public JSONObject toJSON() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16175")) {
                return (JSONObject) change
                        .ipc$dispatch("16175", new Object[]{this});
            }
            // A null iconMap skips the three icon keys. The tip fields are put as they are, even
            // when null, and commonQuestions is always a string built by getQuestions.
            JSONObject json = new JSONObject();
            if (iconMap != null) {
                json.put("aiAvatarIcon", iconMap.get("aiAvatarIcon"));
                json.put("aiBackgroundImg", iconMap.get("aiBackgroundImg"));
                json.put("aiVersionIcon", iconMap.get("aiVersionIcon"));
            }
            json.put("meetingTips", meetingTips);
            json.put("riskTips", risKTips);
            json.put("questionTips", questionTips);
            json.put("commonQuestions", getQuestions());
            return json;
        }

        // Joins at most the first three questions with "&&".
        private String getQuestions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16167")) {
                return (String) change
                        .ipc$dispatch("16167", new Object[]{this});
            }
            // A null or empty list yields "", never null.
            if (commonQuestions == null || commonQuestions.size() == 0) {
                return "";
            }
            StringBuilder result = new StringBuilder();
            // Each item is appended, and the loop stops right after the third one (i == 2); "&&"
            // is added only after the items at index 0 and 1. [a, b, c, d] gives "a&&b&&c", while
            // [a, b] gives "a&&b&&", because the separator follows each of the first two items
            // before the list runs out.
            for (int i = 0; i < commonQuestions.size(); i++) {
                result.append(commonQuestions.get(i));
                if (i >= 2) {
                    break;
                }
                result.append("&&");
            }
            return result.toString();
        }
    }
}
