package me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.newretail.order.ui.detail.mist.action.dialog.MistDialog;

/**
 * One dialog button as delivered in the "buttons" array. Every field maps to the JSON key named in
 * its annotation.
 */
public class DialogButton implements Serializable {

    /**
     * Static hot-patch hook, outside both Java serialization and the JSON form. It is not assigned
     * in this class.
     */
    private static transient IpChange $ipChange;

    /**
     * The MistDialog.ButtonStyle annotation sits on the field only. setButtonStyle and
     * getButtonStyle take and return any String.
     */
    @MistDialog.Variant
    @JSONField(name = "buttonStyle")
    private String buttonStyle;

    @JSONField(name = "buttonId")
    private String buttonId;

    @JSONField(name = "text")
    private String text;

    /**
     * Stays 0 when the JSON has no "textSize", so a caller that uses it directly gets a zero size.
     */
    @JSONField(name = "textSize")
    private int textSize;

    /**
     * Colors are kept as raw strings and are not parsed or checked here. A malformed value only
     * surfaces where it is converted.
     */
    @JSONField(name = "textColor")
    private String textColor;

    @JSONField(name = "backgroundColor")
    private String backgroundColor;

    @JSONField(name = "borderColor")
    private String borderColor;

    @JSONField(name = "pressedBackgroundColor")
    private String pressedBackgroundColor;

    @JSONField(name = "pressedBorderColor")
    private String pressedBorderColor;

    static {
        // Executed once at class load.
        ReportUtil.addClassCallTime(2016019838);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getButtonId() {
		IpChange change = $ipChange;
		// With a patch installed, ipc$dispatch answers the call under this key and the field is
		// bypassed.
		if (AndroidInstantRuntime.support(change, "15740")) {
			return (String) change.ipc$dispatch("15740", new Object[]{this});
		}
		return this.buttonId;
	}

    public void setButtonId(String buttonId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15788")) {
			change.ipc$dispatch("15788", new Object[]{this, buttonId});
			return;
		}

		this.buttonId = buttonId;
	}

    public String getText() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15759")) {
			return (String) change.ipc$dispatch("15759", new Object[]{this});
		}
		return this.text;
	}

    public void setText(String text) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15807")) {
			change.ipc$dispatch("15807", new Object[]{this, text});
			return;
		}

		this.text = text;
	}

    public int getTextSize() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15770")) {
			// The patched result is cast to Integer and unboxed, so a null result throws
			// NullPointerException.
			return (Integer) change.ipc$dispatch("15770", new Object[]{this});
		}
		return this.textSize;
	}

    public void setTextSize(int textSize) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15812")) {
			// textSize is boxed into the argument array. The early return leaves the field
			// unchanged.
			change.ipc$dispatch("15812", new Object[]{this, textSize});
			return;
		}

		this.textSize = textSize;
	}

    public String getTextColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15766")) {
			return (String) change.ipc$dispatch("15766", new Object[]{this});
		}
		return this.textColor;
	}

    public void setTextColor(String textColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15809")) {
			change.ipc$dispatch("15809", new Object[]{this, textColor});
			return;
		}

		this.textColor = textColor;
	}

    public String getBackgroundColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15731")) {
			return (String) change.ipc$dispatch("15731", new Object[]{this});
		}
		return this.backgroundColor;
	}

    public void setBackgroundColor(String backgroundColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15776")) {
			change.ipc$dispatch("15776", new Object[]{this, backgroundColor});
			return;
		}

		this.backgroundColor = backgroundColor;
	}

    public String getBorderColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15736")) {
			return (String) change.ipc$dispatch("15736", new Object[]{this});
		}
		return this.borderColor;
	}

    public void setBorderColor(String borderColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15780")) {
			change.ipc$dispatch("15780", new Object[]{this, borderColor});
			return;
		}

		this.borderColor = borderColor;
	}

    public String getPressedBackgroundColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15751")) {
			return (String) change.ipc$dispatch("15751", new Object[]{this});
		}
		return this.pressedBackgroundColor;
	}

    public void setPressedBackgroundColor(String pressedBackgroundColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15798")) {
			change.ipc$dispatch("15798", new Object[]{this, pressedBackgroundColor});
			return;
		}

		this.pressedBackgroundColor = pressedBackgroundColor;
	}

    public String getPressedBorderColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15755")) {
			return (String) change.ipc$dispatch("15755", new Object[]{this});
		}
		return this.pressedBorderColor;
	}

    public void setPressedBorderColor(String pressedBorderColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15803")) {
			change.ipc$dispatch("15803", new Object[]{this, pressedBorderColor});
			return;
		}

		this.pressedBorderColor = pressedBorderColor;
	}

    public String getButtonStyle() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15746")) {
			return (String) change.ipc$dispatch("15746", new Object[]{this});
		}
		return this.buttonStyle;
	}

    public void setButtonStyle(String buttonStyle) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15792")) {
			change.ipc$dispatch("15792", new Object[]{this, buttonStyle});
			return;
		}

		this.buttonStyle = buttonStyle;
	}
}
