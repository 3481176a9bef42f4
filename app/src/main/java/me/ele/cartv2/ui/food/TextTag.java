/*
 * Corner-mark tag read by Gson from the keys text and color, the same shape as IconTag2 under
 * different JSON names. getCharacter goes through getText and getBackgroundColor through getColor,
 * so the label and the parsed color each come from one place. The color string is parsed by
 * ColorUtils2.parseColor on each call, and isSolid is always false.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.l.CornerMark;

public class TextTag implements Serializable, CornerMark {

    private static transient IpChange $ipChange;

    /**
     * Fixed stream version for Java serialization, distinct from IconTag2's; serialized TextTag
     * data stays loadable only while it is unchanged.
     */
    private static final long serialVersionUID = -4107427517852503708L;

    @SerializedName("text")
    private String text;

    @SerializedName("color")
    private String color;

    static {
        ReportUtil.addClassCallTime(-876788103);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-1141438910);
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12187")) {
            return (String) change.ipc$dispatch("12187", new Object[]{this});
        }
        return text;
    }

    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12183")) {
            return (Integer) change.ipc$dispatch("12183", new Object[]{this});
        }
        // Nothing is cached, so every getColor or getBackgroundColor call parses the color string
        // again.
        return ColorUtils2.parseColor(color);
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12176")) {
            return (String) change.ipc$dispatch("12176", new Object[]{this});
        }
        // Routing through getText means the hook is asked about getText's key as well as this
        // method's key.
        return getText();
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12170")) {
            return (Integer) change.ipc$dispatch("12170", new Object[]{this});
        }
        return getColor();
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12192")) {
            return (Boolean) change.ipc$dispatch("12192", new Object[]{this});
        }
        // Always false, whatever text or color hold.
        return false;
    }
}
