/*
 * Holds what the submit-failure dialog needs: title, subtitle, content, error code, two action
 * buttons, flags for a detail button and a toast, and tracking data for exposure. Most fields
 * carry both a fastjson JSONField and a Gson SerializedName with the same key, so either library
 * maps the same JSON names. Nothing here is validated, so callers should treat any object field as
 * possibly null.
 */
package me.ele.newretail.submit.error.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitDialogInfo implements Serializable {

    /**
     * 弹窗内容
     */
    @JSONField(name = "content")
    @SerializedName("content")
    private String content;
    /**
     * 失败错误码
     */
    @JSONField(name = "errCode")
    @SerializedName("errCode")
    private String errCode;
    /**
     * 控制是否有展开详情的按钮显示，false.不显示详情按钮,true.显示详情按钮
     */
    @JSONField(name = "showDetail")
    @SerializedName("showDetail")
    private boolean showDetail;
    /**
     * 标题
     */
    @JSONField(name = "title")
    @SerializedName("title")
    private String title;
    /**
     * 取消按钮
     */
    @JSONField(name = "negativeBtn")
    @SerializedName("negativeBtn")
    private ActionButtonInfo negativeBtn;
    /**
     * 确认按钮
     */
    @JSONField(name = "positiveBtn")
    @SerializedName("positiveBtn")
    private ActionButtonInfo positiveBtn;
    /**
     * 是否显示toast，false.默认不显示,true.展示toast
     */
    @JSONField(name = "showToast")
    @SerializedName("showToast")
    private boolean showToast;

    /**
     * 副标题
     */
    @JSONField(name = "subtitle")
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Unlike the other fields, errorMsg has no explicit key annotation. Its JSON name is left to
     * each library's default naming.
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * This is a primitive, so when showDetail is absent from the JSON it reads false and no detail
     * button is shown.
     */
    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is null when the JSON has no negativeBtn. The same holds for positiveBtn.
     */
    public ActionButtonInfo getNegativeBtn() {
        return negativeBtn;
    }

    public void setNegativeBtn(ActionButtonInfo negativeBtn) {
        this.negativeBtn = negativeBtn;
    }

    public ActionButtonInfo getPositiveBtn() {
        return positiveBtn;
    }

    public void setPositiveBtn(ActionButtonInfo positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    /**
     * This is a primitive, so a missing showToast reads false, which is the no-toast default.
     */
    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The exposeData key is mapped by both libraries like the fields above, and the field stays
     * null when the key is absent.
     */
    @JSONField(name = "exposeData")
    @SerializedName("exposeData")
    private ClickTrackingData exposeData;

    public ClickTrackingData getExposeData() {
        return exposeData;
    }

    public void setExposeData(ClickTrackingData exposeData) {
        this.exposeData = exposeData;
    }
}
