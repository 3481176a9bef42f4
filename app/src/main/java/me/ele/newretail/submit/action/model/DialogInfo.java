/*
 * Serializable holder for the contents of a dialog: title, subtitle, body content, a positive and
 * a negative button, toast and detail flags, the error code and message, and exposure tracking
 * data. Each annotated field carries the same key for fastjson and Gson, so both libraries read
 * and write identical JSON. Each getter and setter first checks whether dispatch is supported for
 * it; if so, the call is forwarded to ipc$dispatch and the field is not touched. Otherwise it
 * plainly reads or assigns the field.
 */
package me.ele.newretail.submit.action.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Implements Serializable, so every instance field type, including ActionBtnInfo and
 * ClickTrackInfo, must also be serializable for Java serialization to succeed.
 */
public class DialogInfo implements Serializable {
    /**
     * Static, so it is shared by all instances and is never part of an instance's serialized
     * state.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1189207922);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * 接口返回的errorMsg
     */
    private String errorMsg;
    /**
     * 弹层内容
     */
    @JSONField(name = "content")
    @SerializedName("content")
    private String content;
    /**
     * 接口返回的errCode
     */
    @JSONField(name = "errCode")
    @SerializedName("errCode")
    private String errCode;
    /**
     * 是否需要展示接口返回的提示
     */
    @JSONField(name = "showDetail")
    @SerializedName("showDetail")
    private boolean showDetail;
    /**
     * 弹层标题
     */
    @JSONField(name = "title")
    @SerializedName("title")
    private String title;
    /**
     * Holds the data for the dialog's negative button. It is null when the key is absent from the
     * JSON.
     */
    @JSONField(name = "negativeBtn")
    @SerializedName("negativeBtn")
    private ActionBtnInfo negativeBtn;
    /**
     * Holds the data for the positive button, bound to the "positiveBtn" key. It is null when that
     * key is missing.
     */
    @JSONField(name = "positiveBtn")
    @SerializedName("positiveBtn")
    private ActionBtnInfo positiveBtn;
    /**
     * 是否需要展示toast
     */
    @JSONField(name = "showToast")
    @SerializedName("showToast")
    private boolean showToast;
    /**
     * 弹层副标题
     */
    @JSONField(name = "subtitle")
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * Holds tracking data under the "exposeData" key. It is typed as click tracking info and is
     * null when the key is absent.
     */
    @JSONField(name = "exposeData")
    @SerializedName("exposeData")
    private ClickTrackInfo exposeData;

    public String getErrorMsg() {
        IpChange ipChange = $ipChange;
        // Returns null unless the message was set through the setter, because this field has no
        // key annotation.
        return AndroidInstantRuntime.support(ipChange, "16558") ? (String) ipChange.ipc$dispatch("16558", new Object[]{this}) : errorMsg;
    }

    public void setErrorMsg(String errormsg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16610")) {
            errorMsg = errormsg;
        } else {
            ipChange.ipc$dispatch("16610", new Object[]{this, errormsg});
        }
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        // Returns the raw string as stored, with no trimming or default applied.
        return AndroidInstantRuntime.support(ipChange, "16538") ? (String) ipChange.ipc$dispatch("16538", new Object[]{this}) : content;
    }

    public void setContent(String content2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16606")) {
            content = content2;
        } else {
            ipChange.ipc$dispatch("16606", new Object[]{this, content2});
        }
    }

    public String getErrCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16550") ? (String) ipChange.ipc$dispatch("16550", new Object[]{this}) : errCode;
    }

    public void setErrCode(String errCode2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16608")) {
            errCode = errCode2;
        } else {
            ipChange.ipc$dispatch("16608", new Object[]{this, errCode2});
        }
    }

    public boolean isShowDetail() {
        IpChange ipChange = $ipChange;
        // Returns false when the key was missing, since a primitive boolean field defaults to
        // false.
        return AndroidInstantRuntime.support(ipChange, "16598") ? ((Boolean) ipChange.ipc$dispatch("16598", new Object[]{this})).booleanValue() : showDetail;
    }

    public void setShowDetail(boolean showDetail2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16622")) {
            showDetail = showDetail2;
        } else {
            // The primitive is boxed with Boolean.valueOf because ipc$dispatch takes its arguments
            // as an Object array.
            ipChange.ipc$dispatch("16622", new Object[]{this, Boolean.valueOf(showDetail2)});
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16594") ? (String) ipChange.ipc$dispatch("16594", new Object[]{this}) : title;
    }

    public void setTitle(String title2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16637")) {
            title = title2;
        } else {
            ipChange.ipc$dispatch("16637", new Object[]{this, title2});
        }
    }

    public ActionBtnInfo getNegativeBtn() {
        IpChange ipChange = $ipChange;
        // Returns the stored reference itself, so changes made to the returned button affect this
        // instance.
        return AndroidInstantRuntime.support(ipChange, "16575") ? (ActionBtnInfo) ipChange.ipc$dispatch("16575", new Object[]{this}) : negativeBtn;
    }

    public void setNegativeBtn(ActionBtnInfo negativeBtn2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16616")) {
            negativeBtn = negativeBtn2;
        } else {
            ipChange.ipc$dispatch("16616", new Object[]{this, negativeBtn2});
        }
    }

    public ActionBtnInfo getPositiveBtn() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16579") ? (ActionBtnInfo) ipChange.ipc$dispatch("16579", new Object[]{this}) : positiveBtn;
    }

    public void setPositiveBtn(ActionBtnInfo positiveBtn2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16619")) {
            positiveBtn = positiveBtn2;
        } else {
            ipChange.ipc$dispatch("16619", new Object[]{this, positiveBtn2});
        }
    }

    public boolean isShowToast() {
        IpChange ipChange = $ipChange;
        // Like showDetail, this reads false when the JSON did not contain the key.
        return AndroidInstantRuntime.support(ipChange, "16603") ? ((Boolean) ipChange.ipc$dispatch("16603", new Object[]{this})).booleanValue() : showToast;
    }

    public void setShowToast(boolean showToast2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16628")) {
            showToast = showToast2;
        } else {
            // The flag is boxed before being forwarded, just as in setShowDetail.
            ipChange.ipc$dispatch("16628", new Object[]{this, Boolean.valueOf(showToast2)});
        }
    }

    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        // Returns null when the JSON had no "subtitle" key.
        return AndroidInstantRuntime.support(ipChange, "16589") ? (String) ipChange.ipc$dispatch("16589", new Object[]{this}) : subtitle;
    }

    public void setSubtitle(String subtitle2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16634")) {
            subtitle = subtitle2;
        } else {
            ipChange.ipc$dispatch("16634", new Object[]{this, subtitle2});
        }
    }

    public ClickTrackInfo getExposeData() {
        IpChange ipChange = $ipChange;
        // Returns the shared tracking object itself rather than a copy.
        return AndroidInstantRuntime.support(ipChange, "16566") ? (ClickTrackInfo) ipChange.ipc$dispatch("16566", new Object[]{this}) : exposeData;
    }

    public void setExposeData(ClickTrackInfo exposeData2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "16614")) {
            // Assigns the reference as given, and null is accepted.
            exposeData = exposeData2;
        } else {
            ipChange.ipc$dispatch("16614", new Object[]{this, exposeData2});
        }
    }
}
