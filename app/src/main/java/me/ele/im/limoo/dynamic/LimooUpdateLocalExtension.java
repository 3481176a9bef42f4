/*
 * Handles the "limoo_imsdkUpdateLocalExtension" node action by forwarding a message id and a JSON
 * extension object in a broadcast inside the app. invoke filters by action name, parseData builds
 * an ExtensionData from the "messageId" and "localExtension" keys, and isValid requires a message
 * id before anything is sent. A receiver of "limoo_update_msg_local_extension_action" must read
 * the id and data extras under the names used here. Calls go to the IpChange hook first whenever
 * it accepts them.
 */
package me.ele.im.limoo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.log.LogUtil2;

public class LimooUpdateLocalExtension extends CallbackableNodeAction {

    private static transient IpChange $ipChange;
    public static String ACTION_LOCAL_EXTENSION;
    public static String ACTION_MSG_ID;
    private static String ACTION_NAME;
    public static final String TAG;

    public class ExtensionData {
        private static transient IpChange $ipChange;
        public JSONObject extension;
        public String messageId;

        public ExtensionData(String mid, JSONObject ext) {
            this.messageId = mid;
            this.extension = ext;
        }

        public boolean isValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20481")) {
                return ((Boolean) change.ipc$dispatch("20481", new Object[]{this})).booleanValue();
            }
            // Validity depends only on the id; a missing "localExtension" leaves extension null,
            // and the broadcast still goes out with a null data extra.
            return !TextUtils.isEmpty(this.messageId);
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20476")) {
            return (String) change.ipc$dispatch("20476", new Object[]{this});
        }
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        // As in the picture action, the body runs when the hook declines the key, and the dispatch
        // at the end runs otherwise.
        if (!AndroidInstantRuntime.support(change, "20474")) {
            LogUtil2.error(TAG, "ACTION:" + action);
            if (ACTION_NAME.equals(action) && params != null) {
                try {
                    ExtensionData data = parseData(params);
                    if (data != null && data.isValid()) {
                        Context ctx = event.context.context;
                        Intent intent = new Intent("limoo_update_msg_local_extension_action");
                        // Setting the package limits delivery of the update to receivers inside
                        // this app.
                        intent.setPackage(ctx.getPackageName());
                        intent.putExtra("limoo_update_msg_local_extension_action_id", data.messageId);
                        // fastjson's JSONObject is Serializable, so this uses the Serializable
                        // overload of putExtra and the extra is read back as a Serializable.
                        intent.putExtra("limoo_update_msg_local_extension_action_data", data.extension);
                        ctx.sendBroadcast(intent);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            return;
        }
        change.ipc$dispatch("20474", new Object[]{this, event, action, params, callback});
    }

    private ExtensionData parseData(Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20479")) {
            return (ExtensionData) change.ipc$dispatch("20479", new Object[]{this, params});
        }
        if (params == null) {
            return null;
        }
        try {
            JSONObject paramsJson = (JSONObject) JSON.toJSON(params);
            // fastjson returns null for a missing key, so either field may be null here; a value
            // that getJSONObject cannot read as an object throws, and the catch returns null,
            // which cancels the update.
            return new ExtensionData(paramsJson.getString(ACTION_MSG_ID), paramsJson.getJSONObject(ACTION_LOCAL_EXTENSION));
        } catch (Exception e) {
            return null;
        }
    }

    static {
        TAG = "LimooUpdateLocalExtension";
        ACTION_NAME = "limoo_imsdkUpdateLocalExtension";
        ACTION_MSG_ID = "messageId";
        ACTION_LOCAL_EXTENSION = "localExtension";
    }
}
