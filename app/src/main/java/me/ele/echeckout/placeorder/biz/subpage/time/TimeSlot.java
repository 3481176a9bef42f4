/*
 * Serializable model of one time slot whose JSON keys are declared twice, once for Gson and once
 * for fastjson, so either library maps the same names. Timestamps are boxed Long values and stay
 * null when their key is absent. The getters for the two display strings turn null into an empty
 * string. The selection flag has no key annotation and is changed through setSelected.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSlot implements Serializable {
    /**
     * The annotation strings, not the field names, set the JSON keys, so each pair of annotations
     * must change together.
     */
    @SerializedName("beginTimeInMills")
    @JSONField(name = "beginTimeInMills")
    private Long beginTimeInMills;
    /**
     * Defaults to true, so a slot built through the no-arg constructor from JSON that lacks this
     * key counts as orderable.
     */
    @SerializedName("isAllowOrder")
    @JSONField(name = "isAllowOrder")
    private boolean isAllowOrder = true;
    @SerializedName("detailTips")
    @JSONField(name = "detailTips")
    private String detailTips;
    @SerializedName("timeDisplay")
    @JSONField(name = "timeDisplay")
    private String timeDisplay;
    @SerializedName("deliveryFeeTips")
    @JSONField(name = "deliveryFeeTips")
    private String deliveryFeeTips;
    @SerializedName("book")
    @JSONField(name = "book")
    private boolean book;
    /**
     * No key annotation, so it is not tied to any server field.
     */
    private boolean isSelected;

    /**
     * Like isAllowOrder, this defaults to true when the key is missing.
     */
    @SerializedName("deliveryIsTimePoint")
    @JSONField(name = "deliveryIsTimePoint")
    private boolean deliveryIsTimePoint = true;
    @SerializedName("endTimeInMills")
    @JSONField(name = "endTimeInMills")
    private Long endTimeInMills;
    @SerializedName("timeInMills")
    @JSONField(name = "timeInMills")
    private Long timeInMills;

    public String getDetailTips() {
        return detailTips;
    }

    public String getTimeDisplay() {
        // Null becomes empty so callers can render the value directly. getDetailTips has no such
        // guard and may return null.
        if (timeDisplay == null) {
            return "";
        }
        return timeDisplay;
    }

    public String getDeliveryFeeTips() {
        if (deliveryFeeTips == null) {
            return "";
        }
        return deliveryFeeTips;
    }

    /**
     * Unboxing the result into a long throws NullPointerException when the key was absent.
     */
    public Long getTimeInMills() {
        return timeInMills;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isAllowOrder() {
        return isAllowOrder;
    }

    public boolean isDeliveryIsTimePoint() {
        return deliveryIsTimePoint;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public void setDeliveryFeeTips(String deliveryFeeTips) {
        this.deliveryFeeTips = deliveryFeeTips;
    }

    public void setTimeInMills(Long timeInMills) {
        this.timeInMills = timeInMills;
    }

    public void setDetailTips(String detailTips) {
        this.detailTips = detailTips;
    }

    public void setAllowOrder(boolean allowOrder) {
        isAllowOrder = allowOrder;
    }

    public void setDeliveryIsTimePoint(boolean deliveryIsTimePoint) {
        this.deliveryIsTimePoint = deliveryIsTimePoint;
    }

    public Long getBeginTimeInMills() {
        return beginTimeInMills;
    }

    public void setBeginTimeInMills(Long beginTimeInMills) {
        this.beginTimeInMills = beginTimeInMills;
    }

    public Long getEndTimeInMills() {
        return endTimeInMills;
    }

    public void setEndTimeInMills(Long endTimeInMills) {
        this.endTimeInMills = endTimeInMills;
    }

    public boolean isBook() {
        return book;
    }

    public void setBook(boolean book) {
        this.book = book;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
