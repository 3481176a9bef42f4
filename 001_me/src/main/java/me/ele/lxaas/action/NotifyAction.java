/*
 * Sends an in-process broadcast described by params: {"notify": {"name": action, "params": extra}}
 * becomes an Intent with that action and an optional "params" extra.
 */
package me.ele.lxaas.action;

import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;

/**
 * 发送消息通知
 */
public class NotifyAction extends BaseAction2 {

	public static final String NAME = "notify";

	@Override
	public void execute(String actionName, JSONObject params) {
		JSONObject notify = params.getJSONObject("notify");
		// When there is no notify object or no name, nothing is broadcast, but the action still
		// succeeds.
		if (notify == null) {
			succeed(new ServiceInfo(null));
			return;
		}
		String action = notify.getString("name");
		Object extra = notify.get("params");
		if (action == null) {
			succeed(new ServiceInfo(null));
			return;
		}
		Intent intent = new Intent();
		intent.setAction(action);
		// Serializable is checked before Parcelable. An extra that is neither, or is null, leaves
		// the Intent without a "params" extra.
		if (extra instanceof Serializable) {
			intent.putExtra("params", (Serializable) extra);
		} else if (extra instanceof Parcelable) {
			intent.putExtra("params", (Parcelable) extra);
		}
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		succeed(new ServiceInfo(null));
	}

	@Override
	public String getName() {
		return NAME;
	}
}
