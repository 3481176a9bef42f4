/*
 * Holds a shop member card as Gson parses it, mapping snake_case JSON keys onto private fields
 * through @SerializedName. There is one getter per field and no setters. Strings come back exactly
 * as parsed, so a key missing from the response reads as null. The integer membership flag keeps
 * Java's default of 0 when "is_member" is absent. The nested "attr" object is parsed into a
 * MemberCardAttr by the same rules. Each getter first offers the call to $ipChange through
 * AndroidInstantRuntime and returns the dispatched result when supported.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopMemberCard implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Kept as the raw JSON integer rather than a boolean, so callers compare its value themselves.
     */
    @SerializedName("is_member")
    private int isMember;

    @SerializedName("card_name")
    private String cardName;

    @SerializedName("btn_info")
    private String buttonInfo;

    @SerializedName("logo_hash")
    private String logoHash;

    @SerializedName("background_color")
    private String bgColor;

    /**
     * The blank line does not detach the annotation. It still maps "main_label" onto mainLabel.
     */
    @SerializedName("main_label")

    private String mainLabel;

    @SerializedName("body")
    private String body;

    @SerializedName("template_id")
    private String templateId;

    @SerializedName("scheme")
    private String scheme;

    /**
     * Null when the response has no "attr" object.
     */
    @SerializedName("attr")
    private MemberCardAttr shopMemberCardAttr;

    static {
        ReportUtil.addClassCallTime(159017674);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the int as parsed despite the is- prefix. For example, a response without
     * "is_member" gives 0.
     */
    public int isMember() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "503")) {
            return ((Integer) change.ipc$dispatch("503", new Object[]{this})).intValue();
        }
        return this.isMember;
    }

    public String getCardName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "467")) {
            return (String) change.ipc$dispatch("467", new Object[]{this});
        }
        return this.cardName;
    }

    public String getLogoHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "475")) {
            return (String) change.ipc$dispatch("475", new Object[]{this});
        }
        return this.logoHash;
    }

    public String getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "454")) {
            return (String) change.ipc$dispatch("454", new Object[]{this});
        }
        return this.body;
    }

    /**
     * Returns the colour string unconverted. Any parsing into a colour value happens outside this
     * class.
     */
    public String getBgColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "448")) {
            return (String) change.ipc$dispatch("448", new Object[]{this});
        }
        return this.bgColor;
    }

    public String getTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "499")) {
            return (String) change.ipc$dispatch("499", new Object[]{this});
        }
        return this.templateId;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "485")) {
            return (String) change.ipc$dispatch("485", new Object[]{this});
        }
        return this.scheme;
    }

    public MemberCardAttr getShopMemberCardAttr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "492")) {
            return (MemberCardAttr) change.ipc$dispatch("492", new Object[]{this});
        }
        return this.shopMemberCardAttr;
    }

    public String getButtonInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "462")) {
            return (String) change.ipc$dispatch("462", new Object[]{this});
        }
        return this.buttonInfo;
    }

    public String getMainLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "480")) {
            return (String) change.ipc$dispatch("480", new Object[]{this});
        }
        return this.mainLabel;
    }
}
