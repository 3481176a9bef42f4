/*
 * Holds one food promotion badge from search data, mapped from JSON by Gson and fastjson
 * annotations, and exposes it through BadgeStyle. The badge text comes from imageText, the
 * background from parsing the color string, and the badge is never solid. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its string key; if so, the call goes to
 * ipc$dispatch with this and any arguments, and that result replaces the method body.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils;
import me.ele.component.badge.BadgeStyle;

public class SearchFoodPromotion implements Serializable, BadgeStyle {
    private static transient IpChange $ipChange;
    /**
     * A fixed value keeps already serialized instances readable after fields change.
     */
    private static final long serialVersionUID = -3109020175047707211L;
    @SerializedName("name")
    public String name;

    @SerializedName("imageText")
    public String imageText;

    static {
        // Registers this class with ReportUtil under three numeric ids once, when the class is
        // first loaded.
        ReportUtil.addClassCallTime(282168924);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-1141438910);
    }

    public String getImageText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5182")) {
            return (String) change.ipc$dispatch("5182", new Object[]{this});
        }
        return imageText;
    }

    // 角标背景颜色
    @JSONField(name = "iconColor")
    @SerializedName("iconColor")
    public String color;

    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5171")) {
            return (Integer) change.ipc$dispatch("5171", new Object[]{this});
        }
        // The color is parsed on every call rather than cached, so setColor takes effect on the
        // next read.
        return StringUtils.parseColor(color);
    }

    /**
     * The JSON key applicableQuantityText fills this field under both Gson and fastjson.
     */
    @JSONField(name = "applicableQuantityText")
    @SerializedName("applicableQuantityText")
    public String maxPromotionQuantityText;

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5162")) {
            return (String) change.ipc$dispatch("5162", new Object[]{this});
        }
        // Going through getImageText rather than the field means a dispatch registered for that
        // getter also changes the badge text.
        return getImageText();

    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5156")) {
            return (Integer) change.ipc$dispatch("5156", new Object[]{this});
        }
        // The badge background is the parsed iconColor string, reached through getColor so that
        // getter's dispatch check also applies.
        return getColor();
    }
    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5217")) {
            change.ipc$dispatch("5217", new Object[]{this, name});
            return;
        }
        this.name = name;
    }
    public void setImageText(String imageText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5207")) {
            change.ipc$dispatch("5207", new Object[]{this, imageText});
            return;
        }
        this.imageText = imageText;
    }
    public void setColor(String color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5201")) {
            change.ipc$dispatch("5201", new Object[]{this, color});
            return;
        }
        this.color = color;
    }
    public void setMaxPromotionQuantityText(String maxPromotionQuantityText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5213")) {
            change.ipc$dispatch("5213", new Object[]{this, maxPromotionQuantityText});
            return;
        }
        this.maxPromotionQuantityText = maxPromotionQuantityText;
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5194")) {
            return (Boolean) change.ipc$dispatch("5194", new Object[]{this});
        }
        // Badges from this model always report false here.
        return false;
    }
}
