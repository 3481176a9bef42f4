/*
 * Pairs a templateId with a raw fields JSONObject, both read by fastjson. The getters and setters
 * just read and write the two public fields, each first offering the call to the IpChange hook.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TemplateData {
	private static transient IpChange $ipChange;
    /**
     * Stays an untyped JSONObject, so its keys and value types are whatever the payload carries,
     * and they are read by name.
     */
    @JSONField(name = "fields")
	public JSONObject fields;
	@JSONField(name = "templateId")
	public String templateId;

	static {
		ReportUtil.addClassCallTime(-202050671);
	}

	public JSONObject getFields() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48213")) {
			return (JSONObject) change.ipc$dispatch("48213", new Object[]{this});
		}
		return fields;
	}

	/**
	 * Stores the given reference, not a copy, so later changes to that JSONObject show through
	 * getFields.
	 */
	public void setFields(JSONObject fields) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48229")) {
			change.ipc$dispatch("48229", new Object[]{this, fields});
			return;
		}
		this.fields = fields;
	}

	public String getTemplateId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48217")) {
			return (String) change.ipc$dispatch("48217", new Object[]{this});
		}
		return templateId;
	}

	/**
	 * Replaces the id only; fields is left as it was, so the two can fall out of step if only one
	 * is set.
	 */
	public void setTemplateId(String templateId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48235")) {
			change.ipc$dispatch("48235", new Object[]{this, templateId});
			return;
		}
		this.templateId = templateId;
	}

}
