/*
 * Models one text item inside a text block: its text, size and colour, plus an operate id and a
 * mark string, each bound to a JSON key through fastjson. Each accessor first offers the call to
 * $ipChange through AndroidInstantRuntime.support and otherwise falls back to the plain field.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Pure storage with no logic beyond the dispatch check; a missing key leaves the strings null and
 * textSize 0.
 */
public class DialogOperate implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "text")
    private String text;
    @JSONField(name = "textSize")
    private int textSize;
    @JSONField(name = "textColor")
    private String textColor;
    @JSONField(name = "operateId")
    private String operateId;
    @JSONField(name = "mark")
    private String mark;

    static {
        // Runs once at class load; the first constant differs per class, while the second matches
        // the other dialog models.
        ReportUtil.addClassCallTime(1185124843);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getText() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15758")) {
			return (String) change.ipc$dispatch("15758", new Object[]{this});
		}
		return this.text;
	}

    public void setText(String text) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15790")) {
			change.ipc$dispatch("15790", new Object[]{this, text});
			return;
		}

		this.text = text;
	}

    public int getTextSize() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15769")) {
			// The Object from dispatch is cast to Integer and then unboxed; a null result would
			// throw NullPointerException.
			return (Integer) change.ipc$dispatch("15769", new Object[]{this});
		}
		return this.textSize;
	}

    public void setTextSize(int textSize) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15802")) {
			change.ipc$dispatch("15802", new Object[]{this, textSize});
			return;
		}

		// Accepts any int, zero and negatives included, without a range check.
		this.textSize = textSize;
	}

    public String getTextColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15763")) {
			return (String) change.ipc$dispatch("15763", new Object[]{this});
		}
		return this.textColor;
	}

    public void setTextColor(String textColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15797")) {
			change.ipc$dispatch("15797", new Object[]{this, textColor});
			return;
		}

		this.textColor = textColor;
	}

    public String getOperateId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15753")) {
			return (String) change.ipc$dispatch("15753", new Object[]{this});
		}
		// Returned as stored; this class cannot check that ids are unique across the operate list
		// of a block.
		return this.operateId;
	}

    public void setOperateId(String operateId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15784")) {
			change.ipc$dispatch("15784", new Object[]{this, operateId});
			return;
		}

		// No null or empty check, so a missing id stays null after loading.
		this.operateId = operateId;
	}

    public String getMark() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15743")) {
			return (String) change.ipc$dispatch("15743", new Object[]{this});
		}
		return this.mark;
	}

    public void setMark(String mark) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15775")) {
			change.ipc$dispatch("15775", new Object[]{this, mark});
			return;
		}

		// Stored unparsed, exactly as passed.
		this.mark = mark;
	}
}
