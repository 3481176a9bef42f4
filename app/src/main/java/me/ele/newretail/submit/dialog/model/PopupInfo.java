/*
 * Holds the data for a popup dialog: error code, title, subtitle, body text, two buttons, exposure
 * tracking data and flags for showing detail or a toast. It is a Serializable bean whose annotated
 * fields carry the same JSON key for both Gson and fastjson, so either library fills it from one
 * payload. Every accessor first asks AndroidInstantRuntime whether its string key is supported by
 * the static IpChange hook; if so, the call is handed to ipc$dispatch and its result is returned,
 * otherwise the plain field is read or written.
 */
package me.ele.newretail.submit.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupInfo implements Serializable {

    /**
     * Shared by all instances and marked transient, so neither Java serialization nor Gson treats
     * it as popup data; each accessor reads it into a local before checking support.
     */
    private static transient IpChange $ipChange;
    /**
     * Each annotated field names its key twice, for Gson and for fastjson, so both libraries map
     * the same key; changing one without the other splits the mapping.
     */
    @SerializedName("errCode")
    @JSONField(name = "errCode")
    private String errCode;
    /**
     * As a primitive, this is false when the key is absent from the payload, never null.
     */
    @SerializedName("showDetail")
    @JSONField(name = "showDetail")
    private boolean showDetail;
    /**
     * Also a primitive, so a missing key leaves it false.
     */
    @SerializedName("showToast")
    @JSONField(name = "showToast")
    private boolean showToast;
    @SerializedName("title")
    @JSONField(name = "title")
    private String title;
    @SerializedName("subtitle")
    @JSONField(name = "subtitle")
    private String subtitle;
    @SerializedName("content")
    @JSONField(name = "content")
    private String content;
    /**
     * DialogButton is mapped as a nested JSON object under this key and stays null when the key is
     * missing.
     */
    @SerializedName("negativeBtn")
    @JSONField(name = "negativeBtn")
    private DialogButton negativeBtn;
    @SerializedName("positiveBtn")
    @JSONField(name = "positiveBtn")
    private DialogButton positiveBtn;
    /**
     * Nested tracking object under the exposeData key; null when the payload omits it.
     */
    @SerializedName("exposeData")
    @JSONField(name = "exposeData")
    private ClickTrackData exposeData;
    /**
     * Carries no key annotation, so a JSON library that maps it at all does so under its field
     * name, errorMsg, by its default naming.
     */
    private String errorMsg;

    /**
     * Template for all getters: when support returns true for this method's key, the dispatcher
     * receives only this and its return value is cast to the field's type.
     */
    public String getErrorMsg() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9726")) {
            return (java.lang.String) template.ipc$dispatch("9726", new java.lang.Object[]{this});
        }

        return errorMsg;
    }

    /**
     * Template for all setters: the dispatcher receives this plus the new value, and the early
     * return keeps the field from also being assigned.
     */
    public void setErrorMsg(String errorMsg) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9785")) {
            template.ipc$dispatch("9785", new java.lang.Object[]{this, errorMsg});
            return;
        }

        this.errorMsg = errorMsg;
    }

    public String getContent() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9705")) {
            return (java.lang.String) template.ipc$dispatch("9705", new java.lang.Object[]{this});
        }

        return content;
    }

    public void setContent(String content) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9767")) {
            template.ipc$dispatch("9767", new java.lang.Object[]{this, content});
            return;
        }

        this.content = content;
    }

    public String getErrCode() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9712")) {
            return (java.lang.String) template.ipc$dispatch("9712", new java.lang.Object[]{this});
        }

        return errCode;
    }

    public void setErrCode(String errCode) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9777")) {
            template.ipc$dispatch("9777", new java.lang.Object[]{this, errCode});
            return;
        }

        this.errCode = errCode;
    }

    /**
     * The dispatched result is cast to Boolean and auto-unboxed, so the hook must return a
     * non-null Boolean or this throws a NullPointerException.
     */
    public boolean isShowDetail() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9759")) {
            return (java.lang.Boolean) template.ipc$dispatch("9759", new java.lang.Object[]{this});
        }

        return showDetail;
    }

    /**
     * The primitive argument is autoboxed into the Object array handed to the dispatcher.
     */
    public void setShowDetail(boolean showDetail) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9811")) {
            template.ipc$dispatch("9811", new java.lang.Object[]{this, showDetail});
            return;
        }

        this.showDetail = showDetail;
    }

    public String getTitle() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9757")) {
            return (java.lang.String) template.ipc$dispatch("9757", new java.lang.Object[]{this});
        }

        return title;
    }

    public void setTitle(String title) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9836")) {
            template.ipc$dispatch("9836", new java.lang.Object[]{this, title});
            return;
        }

        this.title = title;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this popup's
     * state.
     */
    public DialogButton getNegativeBtn() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9740")) {
            return (me.ele.newretail.submit.dialog.model.DialogButton) template.ipc$dispatch("9740", new java.lang.Object[]{this});
        }

        return negativeBtn;
    }

    public void setNegativeBtn(DialogButton negativeBtn) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9805")) {
            template.ipc$dispatch("9805", new java.lang.Object[]{this, negativeBtn});
            return;
        }

        this.negativeBtn = negativeBtn;
    }

    public DialogButton getPositiveBtn() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9746")) {
            return (me.ele.newretail.submit.dialog.model.DialogButton) template.ipc$dispatch("9746", new java.lang.Object[]{this});
        }

        return positiveBtn;
    }

    public void setPositiveBtn(DialogButton positiveBtn) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9807")) {
            template.ipc$dispatch("9807", new java.lang.Object[]{this, positiveBtn});
            return;
        }

        this.positiveBtn = positiveBtn;
    }

    /**
     * Same unboxing rule as isShowDetail: a non-null Boolean must come back from the dispatcher.
     */
    public boolean isShowToast() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9763")) {
            return (java.lang.Boolean) template.ipc$dispatch("9763", new java.lang.Object[]{this});
        }

        return showToast;
    }

    public void setShowToast(boolean showToast) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9824")) {
            template.ipc$dispatch("9824", new java.lang.Object[]{this, showToast});
            return;
        }

        this.showToast = showToast;
    }

    public String getSubtitle() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9753")) {
            return (java.lang.String) template.ipc$dispatch("9753", new java.lang.Object[]{this});
        }

        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9830")) {
            template.ipc$dispatch("9830", new java.lang.Object[]{this, subtitle});
            return;
        }

        this.subtitle = subtitle;
    }

    /**
     * Returns the shared tracking object, not a copy, and gives null when the payload had no
     * exposeData.
     */
    public ClickTrackData getExposeData() {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9731")) {
            return (me.ele.newretail.submit.dialog.model.ClickTrackData) template.ipc$dispatch("9731", new java.lang.Object[]{this});
        }

        return exposeData;
    }

    /**
     * Accepts null, which clears the tracking data.
     */
    public void setExposeData(ClickTrackData exposeData) {
        IpChange template = $ipChange;
        if (AndroidInstantRuntime.support(template, "9803")) {
            template.ipc$dispatch("9803", new java.lang.Object[]{this, exposeData});
            return;
        }

        this.exposeData = exposeData;
    }
}
