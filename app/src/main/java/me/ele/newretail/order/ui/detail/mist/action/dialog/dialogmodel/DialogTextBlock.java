/*
 * Describes one text area of a dialog: the string, a visible flag, size, colour, a bold flag and a
 * list of DialogOperate items. DialogInfo uses this type for both its title and its content.
 * Fields load through fastjson's @JSONField keys, and each accessor tries the $ipChange dispatch
 * before touching the field.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class DialogTextBlock implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "text")
    private String text;

    /**
     * A primitive, so JSON without "visible" reads as false.
     */
    @JSONField(name = "visible")
    private boolean visible;
    @JSONField(name = "textSize")
    private int textSize;
    @JSONField(name = "textColor")
    private String textColor;

    /**
     * Also a primitive and false when its key is missing.
     */
    @JSONField(name = "boldEnabled")
    private boolean boldEnabled;

    @JSONField(name = "operate")
    private List<DialogOperate> operate;

    static {
        ReportUtil.addClassCallTime(-394633991);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isVisible() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15749")) {
			// The dispatched Object is cast to Boolean and unboxed; a null result throws
			// NullPointerException.
			return (Boolean) change.ipc$dispatch("15749", new Object[]{this});
		}
		return this.visible;
	}

    public void setVisible(boolean visible) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15783")) {
			change.ipc$dispatch("15783", new Object[]{this, visible});
			return;
		}

		// Only this flag changes; the text, colour and operate list are left untouched.
		this.visible = visible;
	}

    public String getText() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15730")) {
			return (String) change.ipc$dispatch("15730", new Object[]{this});
		}
		return this.text;
	}

    public void setText(String text) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15767")) {
			change.ipc$dispatch("15767", new Object[]{this, text});
			return;
		}

		this.text = text;
	}

    public int getTextSize() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15742")) {
			return (Integer) change.ipc$dispatch("15742", new Object[]{this});
		}
		return this.textSize;
	}

    public void setTextSize(int textSize) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15778")) {
			change.ipc$dispatch("15778", new Object[]{this, textSize});
			return;
		}

		// Stored without a range check; zero is also the value a missing "textSize" key leaves.
		this.textSize = textSize;
	}

    public String getTextColor() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15735")) {
			return (String) change.ipc$dispatch("15735", new Object[]{this});
		}
		return this.textColor;
	}

    public void setTextColor(String textColor) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15772")) {
			change.ipc$dispatch("15772", new Object[]{this, textColor});
			return;
		}

		this.textColor = textColor;
	}

    public boolean isBoldEnabled() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15748")) {
			return (Boolean) change.ipc$dispatch("15748", new Object[]{this});
		}
		return this.boldEnabled;
	}

    public void setBoldEnabled(boolean boldEnabled) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15754")) {
			change.ipc$dispatch("15754", new Object[]{this, boldEnabled});
			return;
		}

		this.boldEnabled = boldEnabled;
	}

    public List<DialogOperate> getOperate() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15727")) {
			// The dispatched value is cast to the raw List type, so element types go unchecked
			// here.
			return (List) change.ipc$dispatch("15727", new Object[]{this});
		}
		// Returns the stored list itself, or null when the "operate" key was absent.
		return this.operate;
	}

    public void setOperate(List<DialogOperate> operate) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15761")) {
			change.ipc$dispatch("15761", new Object[]{this, operate});
			return;
		}

		// Keeps the caller's list reference; later changes to that list show through getOperate.
		this.operate = operate;
	}
}
