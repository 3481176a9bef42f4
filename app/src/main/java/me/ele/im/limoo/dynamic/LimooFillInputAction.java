/*
 * Handles the "imsdkFillInput" node action by turning its parameters into a text plus a keyboard
 * flag and sending them out as a broadcast inside the app. invoke checks the action name,
 * parseData maps the params through fastjson into an InputActionData, and isValid decides whether
 * anything is sent. The broadcast carries the content under "limoo_input_content" and the flag
 * under "limoo_input_be_show_keyboard", so a receiver of "limoo_input_action" must read those
 * extras. Each method first offers its call to the IpChange hook and runs its own body only when
 * that hook declines.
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

public class LimooFillInputAction extends CallbackableNodeAction {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the given key,
     * the call and its arguments go to ipc$dispatch, and that result replaces the method body.
     */
    private static transient IpChange $ipChange;
    private static String ACTION_KEY_CONTENT;
    private static String ACTION_KEY_SHOW_KEYBOARD;
    private static String ACTION_NAME;
    public static final String TAG;

    public class InputActionData {
        private static transient IpChange $ipChange;
        public boolean beShowKeyBoard;
        public String content;

        public InputActionData() {
            this.beShowKeyBoard = false;
        }

        /**
         * Only the content decides validity; an empty or null string blocks the broadcast, while
         * the keyboard flag may be either value.
         */
        public boolean isValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20477")) {
                return ((Boolean) change.ipc$dispatch("20477", new Object[]{this})).booleanValue();
            }
            return !TextUtils.isEmpty(this.content);
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20458")) {
            return (String) change.ipc$dispatch("20458", new Object[]{this});
        }
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20457")) {
            change.ipc$dispatch("20457", new Object[]{this, event, action, params, callback});
            return;
        }
        LogUtil2.error(TAG, "ACTION:" + action);
        // A null params object or any other action name ends the call without a broadcast; the
        // callback is not used on any path.
        if (ACTION_NAME.equals(action) && params != null) {
            try {
                InputActionData data = parseData(params);
                if (data != null && data.isValid()) {
                    Context ctx = event.context.context;
                    Intent intent = new Intent("limoo_input_action");
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(ctx.getPackageName());
                    intent.putExtra("limoo_input_content", data.content);
                    intent.putExtra("limoo_input_be_show_keyboard", data.beShowKeyBoard);
                    ctx.sendBroadcast(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    private InputActionData parseData(Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20461")) {
            return (InputActionData) change.ipc$dispatch("20461", new Object[]{this, params});
        }
        if (params == null) {
            return null;
        }
        try {
            // A params object that fastjson does not turn into a JSONObject fails this cast; the
            // catch then returns null and invoke sends nothing.
            JSONObject paramsJson = (JSONObject) JSON.toJSON(params);
            String content = paramsJson.getString(ACTION_KEY_CONTENT);
            InputActionData data = new InputActionData();
            data.content = content;
            boolean z = false;
            // Only the integer 1 turns the keyboard on, because getIntValue yields 0 for a missing
            // key: {"content":"hi"} gives false, {"content":"hi","showKeyboard":1} gives true.
            if (paramsJson.getIntValue(ACTION_KEY_SHOW_KEYBOARD) == 1) {
                z = true;
            }
            data.beShowKeyBoard = z;
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    static {
        TAG = "LimooFillInputAction";
        ACTION_NAME = "imsdkFillInput";
        ACTION_KEY_CONTENT = "content";
        ACTION_KEY_SHOW_KEYBOARD = "showKeyboard";
    }
}
