/*
 * Sends an in-process broadcast whose action is notify.name from params, optionally carrying
 * notify.params. Each path reports success, so missing config never stops the flow.
 */
package me.ele.lxaas.actions;

import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.plugin.BasePlugin;

/**
 * function: 发送本地广播通知
 *
 */
public class NotifyAction extends BasePlugin {
    public static final String NAME = "notify";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        JSONObject notify = params.getJSONObject("notify");
        if (notify == null) {
            onSuccess(new FlowContext(null));
            return;
        }

        String name = notify.getString("name");
        Object param = notify.get("params");
        if (name == null) {
            onSuccess(new FlowContext(null));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(name);
        // The payload is attached only if it is Serializable or Parcelable, as a fastjson
        // JSONObject or a String is; any other value is sent without the "params" extra.
        if (param instanceof Serializable) {
            intent.putExtra("params", (Serializable) param);
        } else if (param instanceof Parcelable) {
            intent.putExtra("params", (Parcelable) param);
        }

        // LocalBroadcastManager delivers only to receivers registered with it in this process, not
        // to system-wide receivers.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        onSuccess(new FlowContext(null));
    }
}
