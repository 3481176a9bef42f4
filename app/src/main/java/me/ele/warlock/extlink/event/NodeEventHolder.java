/*
 * Pairs a NodeEvent with JSON data, handing the data to EventHolder and keeping the event here.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class NodeEventHolder extends EventHolder {
	private NodeEvent event;

	/**
	 * Shares other's event object rather than copying it; a null other throws
	 * NullPointerException.
	 */
	public NodeEventHolder(NodeEventHolder other) {
		this(other.getEvent(), other.getData());
	}

	public NodeEventHolder(NodeEvent event, JSONObject data) {
		super(data);
		this.event = event;
	}

	public NodeEvent getEvent() {
		return event;
	}
}
