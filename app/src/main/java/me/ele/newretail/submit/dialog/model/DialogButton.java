/*
 * Describes one dialog button as a plain serializable bean: its label, the action code that says
 * what a tap does, an optional action URL and action info, state flags, and a nested
 * ClickTrackData for tracking. Every field has a matching getter and setter, and each JSON key
 * equals the field name under both fastjson and Gson annotations. ErrorDialogFactory fills only
 * the text, the action code and, for jump buttons, the URL. isMedicalPayAction is the one derived
 * value: it checks the action code.
 */
package me.ele.newretail.submit.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DialogButton implements Serializable {
    /**
     * Read first by every accessor. When the runtime reports the accessor's key as supported, the
     * dispatcher's result is used and the field is neither read nor written.
     */
    private static transient IpChange $ipChange;
    /**
     * Like the other boolean fields, this holds the Java default false until it is set or read
     * from JSON.
     */
    @JSONField(name = "allowDuplicate")
    @SerializedName("allowDuplicate")
    private boolean allowDuplicate;
    /**
     * A raw List with no element type, so its contents are unchecked and any casts fall to the
     * code that reads it.
     */
    @JSONField(name = "attributes")
    @SerializedName("attributes")
    private List attributes;
    /**
     * Expected to hold one of the ActionCodes constants. Comparisons use equals, so exact spelling
     * and case matter.
     */
    @JSONField(name = "btnActionCode")
    @SerializedName("btnActionCode")
    private String btnActionCode;
    /**
     * Structured action data kept apart from btnActionUrl. ErrorDialogFactory never sets it, so
     * its dialogs leave it null.
     */
    @JSONField(name = "btnActionInfo")
    @SerializedName("btnActionInfo")
    private ActionInfo btnActionInfo;
    /**
     * Target for jump actions. ErrorDialogFactory sets it only together with
     * ACTION_CODE_JUMP_PAGE.
     */
    @JSONField(name = "btnActionUrl")
    @SerializedName("btnActionUrl")
    private String btnActionUrl;
    @JSONField(name = "btnText")
    @SerializedName("btnText")
    private String btnText;
    @JSONField(name = "checked")
    @SerializedName("checked")
    private boolean checked;
    /**
     * Nested tracking record. Its trackingInfo string is turned into parameters by
     * ClickTrackData.getTrackInfoParams.
     */
    @JSONField(name = "clickData")
    @SerializedName("clickData")
    private ClickTrackData clickData;
    @JSONField(name = "disable")
    @SerializedName("disable")
    private boolean disable;
    @JSONField(name = "hidden")
    @SerializedName("hidden")
    private boolean hidden;
    @JSONField(name = "id")
    @SerializedName("id")
    private String id;
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;
    @JSONField(name = "rebuildBuyParams")
    @SerializedName("rebuildBuyParams")
    private String rebuildBuyParams;
    @JSONField(name = "removeBuyParam")
    @SerializedName("removeBuyParam")
    private String removeBuyParam;
    @JSONField(name = "removeData")
    @SerializedName("removeData")
    private String removeData;
    @JSONField(name = "status")
    @SerializedName("status")
    private String status;

    public String getRebuildBuyParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9739")) {
            return (String) ipChange.ipc$dispatch("9739", new Object[]{this});
        }
        return this.rebuildBuyParams;
    }

    public ActionInfo getBtnActionInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9701")) {
            return (ActionInfo) ipChange.ipc$dispatch("9701", new Object[]{this});
        }
        return this.btnActionInfo;
    }

    /**
     * Like every setter here, returns right after dispatch, so the field is written only when the
     * runtime does not take the call.
     */
    public void setBtnActionInfo(ActionInfo btnActionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9819")) {
            ipChange.ipc$dispatch("9819", new Object[]{this, btnActionInfo});
            return;
        }
        this.btnActionInfo = btnActionInfo;
    }

    public void setRebuildBuyParams(String rebuildBuyParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9873")) {
            ipChange.ipc$dispatch("9873", new Object[]{this, rebuildBuyParams});
            return;
        }
        this.rebuildBuyParams = rebuildBuyParams;
    }

    /**
     * Boolean getters unbox the dispatcher's result, so a dispatched call must return a Boolean; a
     * null result would throw NullPointerException on unboxing.
     */
    public boolean isAllowDuplicate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9756")) {
            return ((Boolean) ipChange.ipc$dispatch("9756", new Object[]{this})).booleanValue();
        }
        return this.allowDuplicate;
    }

    public void setAllowDuplicate(boolean allowDuplicate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9797")) {
            // The boolean is boxed with Boolean.valueOf because the dispatcher takes its arguments
            // as an Object array.
            ipChange.ipc$dispatch("9797", new Object[]{this, Boolean.valueOf(allowDuplicate)});
            return;
        }
        this.allowDuplicate = allowDuplicate;
    }

    public String getBtnActionCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9696")) {
            return (String) ipChange.ipc$dispatch("9696", new Object[]{this});
        }
        return this.btnActionCode;
    }

    /**
     * isMedicalPayAction reads this field on every call, so changing the code here also changes
     * that method's answer.
     */
    public void setBtnActionCode(String btnActionCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9810")) {
            ipChange.ipc$dispatch("9810", new Object[]{this, btnActionCode});
            return;
        }
        this.btnActionCode = btnActionCode;
    }

    public String getBtnActionUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9707")) {
            return (String) ipChange.ipc$dispatch("9707", new Object[]{this});
        }
        return this.btnActionUrl;
    }

    /**
     * The string is stored exactly as given; nothing here parses or checks it as a URL.
     */
    public void setBtnActionUrl(String btnActionUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9826")) {
            ipChange.ipc$dispatch("9826", new Object[]{this, btnActionUrl});
            return;
        }
        this.btnActionUrl = btnActionUrl;
    }

    public String getBtnText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9713")) {
            return (String) ipChange.ipc$dispatch("9713", new Object[]{this});
        }
        return this.btnText;
    }

    public void setBtnText(String btnText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9831")) {
            ipChange.ipc$dispatch("9831", new Object[]{this, btnText});
            return;
        }
        this.btnText = btnText;
    }

    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9764")) {
            return ((Boolean) ipChange.ipc$dispatch("9764", new Object[]{this})).booleanValue();
        }
        return this.checked;
    }

    /**
     * checked is a plain flag; setting it does not touch any other button.
     */
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9837")) {
            ipChange.ipc$dispatch("9837", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        this.checked = checked;
    }

    public boolean isDisable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9774")) {
            return ((Boolean) ipChange.ipc$dispatch("9774", new Object[]{this})).booleanValue();
        }
        return this.disable;
    }

    /**
     * disable and hidden are independent. Nothing in this class makes a hidden button disabled or
     * the reverse.
     */
    public void setDisable(boolean disable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9850")) {
            ipChange.ipc$dispatch("9850", new Object[]{this, Boolean.valueOf(disable)});
            return;
        }
        this.disable = disable;
    }

    public boolean isHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9782")) {
            return ((Boolean) ipChange.ipc$dispatch("9782", new Object[]{this})).booleanValue();
        }
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9858")) {
            ipChange.ipc$dispatch("9858", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        this.hidden = hidden;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9729")) {
            return (String) ipChange.ipc$dispatch("9729", new Object[]{this});
        }
        return this.id;
    }

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9865")) {
            ipChange.ipc$dispatch("9865", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9733")) {
            return (String) ipChange.ipc$dispatch("9733", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9869")) {
            ipChange.ipc$dispatch("9869", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getRemoveBuyParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9744")) {
            return (String) ipChange.ipc$dispatch("9744", new Object[]{this});
        }
        return this.removeBuyParam;
    }

    public void setRemoveBuyParam(String removeBuyParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9890")) {
            ipChange.ipc$dispatch("9890", new Object[]{this, removeBuyParam});
            return;
        }
        this.removeBuyParam = removeBuyParam;
    }

    public String getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9754")) {
            return (String) ipChange.ipc$dispatch("9754", new Object[]{this});
        }
        return this.status;
    }

    public void setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9896")) {
            ipChange.ipc$dispatch("9896", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this button's
     * attributes.
     */
    public List getAttributes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9689")) {
            return (List) ipChange.ipc$dispatch("9689", new Object[]{this});
        }
        return this.attributes;
    }

    /**
     * Keeps the caller's list reference as is, not a copy.
     */
    public void setAttributes(List attributes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9800")) {
            ipChange.ipc$dispatch("9800", new Object[]{this, attributes});
            return;
        }
        this.attributes = attributes;
    }

    public String getRemoveData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9749")) {
            return (String) ipChange.ipc$dispatch("9749", new Object[]{this});
        }
        return this.removeData;
    }

    public void setRemoveData(String removeData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9891")) {
            ipChange.ipc$dispatch("9891", new Object[]{this, removeData});
            return;
        }
        this.removeData = removeData;
    }

    /**
     * Returns the nested object itself; edits made through it change this button's tracking data.
     */
    public ClickTrackData getClickData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9725")) {
            return (ClickTrackData) ipChange.ipc$dispatch("9725", new Object[]{this});
        }
        return this.clickData;
    }

    public void setClickData(ClickTrackData clickData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9842")) {
            ipChange.ipc$dispatch("9842", new Object[]{this, clickData});
            return;
        }
        this.clickData = clickData;
    }

    /**
     * True only when btnActionCode is exactly ACTION_CODE_AUTH_PAGE. Example:
     * ACTION_CODE_JUMP_PAGE gives false. A null code also gives false, because the constant is the
     * receiver of equals, so no null check is needed.
     */
    public boolean isMedicalPayAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9792")) {
            return ((Boolean) ipChange.ipc$dispatch("9792", new Object[]{this})).booleanValue();
        }
        return ActionCodes.ACTION_CODE_AUTH_PAGE.equals(this.btnActionCode);
    }
}
