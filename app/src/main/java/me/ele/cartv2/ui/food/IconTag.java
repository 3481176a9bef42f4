/*
 * Holds an icon tag read from JSON and exposes it through CornerMark as a hollow corner badge.
 * getCharacter returns the icon name, and the background colour is parsed from the stored colour
 * string on every call. The object is also Java-serializable with a fixed serial version.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.l.CornerMark;

public class IconTag implements Serializable, CornerMark {
    private static transient IpChange $ipChange;

    /**
     * A fixed serial version keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 6938636446239471060L;

    @SerializedName("id")
    private long id;

    @SerializedName("icon_name")
    private String iconName;

    /**
     * Stored as the raw string from "icon_color" and converted to an int only when getColor is
     * called.
     */
    @SerializedName("icon_color")
    private String color;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    static {
        ReportUtil.addClassCallTime(-2118546682);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-1141438910);
    }

    public long getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12412")) {
            return (Long) change.ipc$dispatch("12412", new Object[]{this});
        }
        return id;
    }

    public void setId(long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12422")) {
            change.ipc$dispatch("12422", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12386")) {
            return (String) change.ipc$dispatch("12386", new Object[]{this});
        }
        // CornerMark's character is the icon name string, not the tag's name field.
        return iconName;
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12376")) {
            return (Integer) change.ipc$dispatch("12376", new Object[]{this});
        }
        // Delegates to getColor, so the badge background and getColor always give the same int.
        return getColor();
    }

    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12395")) {
            return (Integer) change.ipc$dispatch("12395", new Object[]{this});
        }
        // Parses on every call with no caching and no fallback value, so the result depends on how
        // ColorUtils2.parseColor handles a null or malformed string.
        return ColorUtils2.parseColor(color);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12416")) {
            return (String) change.ipc$dispatch("12416", new Object[]{this});
        }
        return name;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12406")) {
            return (String) change.ipc$dispatch("12406", new Object[]{this});
        }
        return description;
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12419")) {
            return (Boolean) change.ipc$dispatch("12419", new Object[]{this});
        }
        // Always false, so every IconTag is reported to CornerMark as not solid.
        return false;
    }
}
