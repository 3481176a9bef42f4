/*
 * Wraps a JSONObject payload given at construction; with no setter, the stored reference never
 * changes.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;

public class EventHolder {

	private JSONObject data;

	public EventHolder(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

}
