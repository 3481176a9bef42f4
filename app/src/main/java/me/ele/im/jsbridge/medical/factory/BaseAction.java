/*
 * Shared base for the medical JS bridge actions. It keeps the raw parameter string and the
 * WindVane callback given at construction, and it offers helpers that subclasses call from
 * doAction. The usual order is checkDefaultParams, then getSessionID, then the fields each action
 * needs. Each helper reports its own failure through onFailCallback, so on a null or empty result
 * the caller only needs to return. parseMessageData turns a page of messages into the JSON text
 * that is sent back to the page.
 */
package me.ele.im.jsbridge.medical.factory;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.MedicalMessage;

@Keep
public abstract class BaseAction implements JSAction {
    /**
     * Raw JSON text from the page; it is parsed only when an action calls checkDefaultParams or
     * parses it itself.
     */
    protected String mParams;
    /**
     * Channel for replying to the page; both onFailCallback and the subclasses reply through it.
     */
    protected WVCallBackContext mCallback;

    public BaseAction(String params, WVCallBackContext callBackContext) {
        mParams = params;
        mCallback = callBackContext;
    }

    /**
     * 转换pair中list中EIMMessage为JSON
     *
     * @param pair
     * @return
     */
    protected String parseMessageData(Pair<List<EIMMessage>, Boolean> pair) {
        if (pair == null) {
            return "";
        }
        // The flag is unboxed here and sent as the string "1" or "0", not as a boolean.
        boolean hasMore = pair.second;
        List<EIMMessage> msgs = pair.first;
        JSONObject object = new JSONObject();
        object.put("hasMore", hasMore ? "1" : "0");
        List<String> mMsgs = new ArrayList<>();
        if (msgs != null) {
            // Null entries are skipped, so msgs can be shorter than the input list. Each entry is
            // itself a JSON string: two messages with hasMore true give
            // {"hasMore":"1","msgs":["{...}","{...}"]}.
            for (EIMMessage item : msgs) {
                if (item == null) {
                    continue;
                }
                MedicalMessage medicalMessage = new MedicalMessage(item);
                mMsgs.add(medicalMessage.toJSON().toString());
            }
        }
        object.put("msgs", mMsgs);
        return object.toJSONString();
    }

    protected String getMessageId(JSONObject object) {
        if (object == null) {
            return "";
        }
        return object.getString("mid");
    }

    protected String getEimUserId(JSONObject object) {
        if (object == null) {
            return "";
        }
        // The two values are joined with no separator, so roleType "10" and elemeID "123" give
        // "10123".
        return object.getString("roleType") + object.getString("elemeID");
    }

    protected String getSessionID(JSONObject object, WVCallBackContext callback) {
        if (object == null) {
            return "";
        }
        String sessionID = object.getString("sessionID");

        // An empty or missing sessionID is reported here with code 1108 and null is returned, so
        // callers must just return and not send a second reply.
        if (TextUtils.isEmpty(sessionID)) {
            LimooLogUtil.LogE("MedicalJSBridge sessionID is null");
            onFailCallback(mCallback, 1108, "参数不能为空 sessionID = null");
            sessionID = null;
        }
        return sessionID;
    }

    protected JSONObject checkDefaultParams(String params, WVCallBackContext callback) {

        LimooLogUtil.LogE("MedicalJSBridge params:" + JSON.toJSONString(params));

        if (TextUtils.isEmpty(params)) {
            onFailCallback(callback, 1108, "参数不能为空");
            return null;
        }
        JSONObject object = JSONObject.parseObject(params);
        if (object == null) {
            LimooLogUtil.LogE("MedicalJSBridge params parse error");
            onFailCallback(callback, 1108, "参数不能为空");
            return null;
        }
        // Only the string "10" passes; any other value, or a missing roleType, is rejected with
        // 1108.
        String roleType = object.getString("roleType");
        if (!"10".equals(roleType)) {
            LimooLogUtil.LogE("MedicalJSBridge roleType params is error");
            onFailCallback(callback, 1108, "roleType value is error");
            return null;
        }

        String elemeID = object.getString("elemeID");
        if (TextUtils.isEmpty(elemeID)) {
            LimooLogUtil.LogE("MedicalJSBridge  elemeID params is error");
            onFailCallback(callback, 1108, "参数不能为空 elemeID = null");
            return null;
        }
        return object;
    }

    protected void onFailCallback(WVCallBackContext callback, int code, String msg) {
        // With a null callback no reply is sent at all.
        if (callback != null) {
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("code", String.valueOf(code));
            result.addData("message", msg);
            callback.error(result);
        }
    }
}
