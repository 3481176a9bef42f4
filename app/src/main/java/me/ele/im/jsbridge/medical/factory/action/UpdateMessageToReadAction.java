/*
 * Handles the bridge call that marks messages as read. After the shared checks it requires a
 * session ID and a comma-separated midlist, splits the list into message IDs and passes them to
 * readMessage on the EIM message service. The reply goes out right after that call with an empty
 * WVResult, because readMessage is given no callback. Success here therefore means the request was
 * issued.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

/**
 * 消息设为已读
 */
@Keep
public class UpdateMessageToReadAction extends BaseAction {
    /**
     * Checked on entry: when the runtime reports support for this method's key, doAction is
     * forwarded and its body is skipped.
     */
    private static transient IpChange $ipChange;

    public UpdateMessageToReadAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15466")) {
            change.ipc$dispatch("15466", new Object[]{this});
            return;
        }

        try {
            LimooLogUtil.LogE("MedicalJSBridge updateMessageToRead params:" + JSON.toJSONString(mParams));
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }
            String sessionID = getSessionID(newObj, mCallback);
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }
            // midlist is one string such as "a,b,c", not a JSON array.
            String midList = newObj.getString("midlist");
            if (TextUtils.isEmpty(midList)) {
                LimooLogUtil.LogE("MedicalJSBridge updateMessageToRead midlist");
                onFailCallback(mCallback, 1108, "参数不能为空 mids = null");
                return;
            }

            ArrayList<String> mids = new ArrayList<>();
            // split drops trailing empty strings but keeps the ones in between: "a,,b" gives three
            // entries with an empty middle one, "a,b," gives two, and spaces around IDs are kept.
            String[] midArray = midList.split(",");
            if (midArray != null && midArray.length > 0) {
                for (int i = 0; i < midArray.length; i++) {
                    mids.add(midArray[i]);
                }
            }
            String eimUserId = getEimUserId(newObj);
            EIMClient.getMessageService().readMessage(eimUserId, sessionID, mids);

            // The reply carries no isSuccess field, unlike the replies of the other actions here.
            WVResult wvResult = new WVResult();
            mCallback.success(wvResult);
        } catch (Exception e) {
            // Catches exceptions from parsing the list or calling readMessage, and answers with
            // 1199.
            LimooLogUtil.LogE("MedicalJSBridge updateMessageToRead Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
