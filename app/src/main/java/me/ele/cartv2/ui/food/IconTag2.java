/*
 * Corner-mark tag whose label and color come from the Gson keys icon_name and icon_color. It
 * implements CornerMark by answering with that label, with the parsed color as the background, and
 * with false for isSolid. The color is kept as the raw string and passed to ColorUtils2.parseColor
 * on every getColor or getBackgroundColor call, so no parsed value is cached.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.l.CornerMark;

public class IconTag2 implements Serializable, CornerMark {

    private static transient IpChange $ipChange;

    /**
     * Fixed stream version for Java serialization; serialized instances stay loadable only while
     * it is unchanged.
     */
    private static final long serialVersionUID = 9111029533485530725L;

    @SerializedName("icon_name")
    private String text;

    @SerializedName("icon_color")
    private String color;

    static {
        ReportUtil.addClassCallTime(-278238696);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-1141438910);
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12186")) {
            return (String) change.ipc$dispatch("12186", new Object[]{this});
        }
        return text;
    }

    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12182")) {
            return (Integer) change.ipc$dispatch("12182", new Object[]{this});
        }
        // Parses on every call; no int color is stored anywhere.
        return ColorUtils2.parseColor(color);
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12174")) {
            return (String) change.ipc$dispatch("12174", new Object[]{this});
        }
        // Returns the field directly, whereas TextTag reaches its label through getText.
        return text;
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12164")) {
            return (Integer) change.ipc$dispatch("12164", new Object[]{this});
        }
        // Goes through getColor, so the hook's getColor key is consulted as well as this method's
        // own key.
        return getColor();
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12189")) {
            return (Boolean) change.ipc$dispatch("12189", new Object[]{this});
        }
        // Always false, whatever text or color hold.
        return false;
    }
}
