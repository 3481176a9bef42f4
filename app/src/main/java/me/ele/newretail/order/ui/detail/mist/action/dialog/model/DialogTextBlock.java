/*
 * Describes one styled piece of dialog text, the type DialogData uses for both its title and its
 * body: whether it shows, its string, a size, a color string, a bold flag and a list of
 * DialogOperate entries. Fastjson maps each field from the JSON key in its @JSONField, and missing
 * keys leave primitives at false or 0 and references at null. Every getter and setter goes through
 * the static $ipChange hook in the same way as DialogData. When the hook supports the method's own
 * key string, the call is dispatched; otherwise the field is read or written.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class DialogTextBlock implements Serializable {

    // Hot-patch hook, looked up by name by the instant runtime
    private static transient IpChange $ipChange;

    /**
     * A block whose JSON omits visible reads as false from isVisible.
     */
    @JSONField(name = "visible")
    private boolean visible;
    @JSONField(name = "text")
    private String text;
    /**
     * textSize stays 0 when absent, and neither the setter nor the getter checks its range.
     */
    @JSONField(name = "textSize")
    private int textSize;
    /**
     * The color is kept as the raw string and is not parsed here, so a malformed value passes
     * through unchanged.
     */
    @JSONField(name = "textColor")
    private String textColor;
    @JSONField(name = "boldEnabled")
    private boolean boldEnabled;
    /**
     * Null when the JSON has no operate key; the getter does not replace it with an empty list.
     */
    @JSONField(name = "operate")
    private List<DialogOperate> operate;

    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9113");
        if (isSykInstance) {
            // The dispatched result is cast to Boolean and unboxed, so a null result throws
            // NullPointerException.
            return (Boolean) ipChange.ipc$dispatch("9113", new Object[]{this});
        }
        return this.visible;
    }

    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9148");
        if (isSykInstance) {
            // The primitive argument is autoboxed into the Object array passed to the replacement.
            ipChange.ipc$dispatch("9148", new Object[]{this, visible});
        } else {
            this.visible = visible;
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9097");
        if (isSykInstance) {
            return (String) ipChange.ipc$dispatch("9097", new Object[]{this});
        }
        return this.text;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9129");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9129", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

    public int getTextSize() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9105");
        if (isSykInstance) {
            // The result is unboxed through Integer, so the replacement must return an Integer;
            // anything else throws ClassCastException.
            return (Integer) ipChange.ipc$dispatch("9105", new Object[]{this});
        }
        return this.textSize;
    }

    public void setTextSize(int textSize) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9141");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9141", new Object[]{this, textSize});
        } else {
            this.textSize = textSize;
        }
    }

    public String getTextColor() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9102");
        if (isSykInstance) {
            return (String) ipChange.ipc$dispatch("9102", new Object[]{this});
        }
        return this.textColor;
    }

    public void setTextColor(String textColor) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9133");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9133", new Object[]{this, textColor});
        } else {
            this.textColor = textColor;
        }
    }

    public boolean isBoldEnabled() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9107");
        if (isSykInstance) {
            return (Boolean) ipChange.ipc$dispatch("9107", new Object[]{this});
        }
        return this.boldEnabled;
    }

    public void setBoldEnabled(boolean boldEnabled) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9120");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9120", new Object[]{this, boldEnabled});
        } else {
            this.boldEnabled = boldEnabled;
        }
    }

    public List<DialogOperate> getOperate() {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9089");
        if (isSykInstance) {
            // The raw List cast leaves element types unchecked until elements are used as
            // DialogOperate.
            return (List) ipChange.ipc$dispatch("9089", new Object[]{this});
        }
        return this.operate;
    }

    public void setOperate(List<DialogOperate> operate) {
        IpChange ipChange = $ipChange;
        boolean isSykInstance = AndroidInstantRuntime.support(ipChange, "9126");
        if (isSykInstance) {
            ipChange.ipc$dispatch("9126", new Object[]{this, operate});
        } else {
            // Stores the caller's list reference itself, so later changes to that list show
            // through getOperate.
            this.operate = operate;
        }
    }
}
