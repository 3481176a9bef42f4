/*
 * Gson model of a button: a jump schema, a jump URL, a button label, an icon hash and a separate
 * text, all strings with getter and setter pairs. Each accessor tries the shared static $ipChange
 * hook under its own string id first. When the hook supports that id, the call is dispatched with
 * this (plus the new value for setters) and the field is left untouched. Otherwise the field is
 * read or written directly.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ButtonInfo {
    private static transient IpChange $ipChange;

    /**
     * buttonJumpSchema and buttonJumpUrl are independent; nothing here picks one over the other or
     * requires either to be set.
     */
    @SerializedName("buttonJumpSchema")
    private String buttonJumpSchema;
    @SerializedName("buttonJumpUrl")
    private String buttonJumpUrl;
    @SerializedName("buttonText")
    private String buttonText;
    /**
     * The icon hash is kept as the raw JSON string, and no lookup or image loading happens in this
     * class.
     */
    @SerializedName("iconHash")
    private String iconHash;
    /**
     * text is separate from buttonText; each comes from its own JSON key, and either is null when
     * its key is missing.
     */
    @SerializedName("text")
    private String text;

    static {
        ReportUtil.addClassCallTime(-730350694);
    }

    public String getButtonJumpSchema() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25132")) {
            return (String) ipChange.ipc$dispatch("25132", new Object[]{this});
        }
        return buttonJumpSchema;
    }

    public void setButtonJumpSchema(String buttonJumpSchema) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25176")) {
            ipChange.ipc$dispatch("25176", new Object[]{this, buttonJumpSchema});
        } else {
            // Stored exactly as given, including null or an empty string, with no trimming or
            // validation.
            this.buttonJumpSchema = buttonJumpSchema;
        }
    }

    public String getButtonJumpUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25139")) {
            return (String) ipChange.ipc$dispatch("25139", new Object[]{this});
        }
        return buttonJumpUrl;
    }

    public void setButtonJumpUrl(String buttonJumpUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25196")) {
            ipChange.ipc$dispatch("25196", new Object[]{this, buttonJumpUrl});
        } else {
            this.buttonJumpUrl = buttonJumpUrl;
        }
    }

    public String getButtonText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25147")) {
            return (String) ipChange.ipc$dispatch("25147", new Object[]{this});
        }
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25206")) {
            ipChange.ipc$dispatch("25206", new Object[]{this, buttonText});
        } else {
            // The label is written only when the hook declines this setter's id.
            this.buttonText = buttonText;
        }
    }

    public String getIconHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25151")) {
            return (String) ipChange.ipc$dispatch("25151", new Object[]{this});
        }
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25231")) {
            ipChange.ipc$dispatch("25231", new Object[]{this, iconHash});
        } else {
            this.iconHash = iconHash;
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25161")) {
            return (String) ipChange.ipc$dispatch("25161", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25253")) {
            ipChange.ipc$dispatch("25253", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

}
