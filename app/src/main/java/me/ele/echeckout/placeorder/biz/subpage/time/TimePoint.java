/*
 * One selectable delivery time slot: its display text, fee and detail tips, a time plus begin and
 * end times in milliseconds, and flags for whether ordering is allowed, whether it is a single
 * time point and whether it is a booking. The annotated fields carry matching fastjson and Gson
 * keys; isSelected and parentPosition have no key annotation. getTimeDisplay and
 * getDeliveryFeeTips turn a null field into an empty string, while the other getters return the
 * raw value, which may be null for the Long times. clone copies every field, including selection,
 * into a new object. The collapsed-section methods return null or false locally and give other
 * values only through ipc$dispatch.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimePoint implements Serializable, Cloneable {
    private static transient IpChange $ipChange;

    //时间点显示内容
    @JSONField(name = "timeDisplay")
    @SerializedName("timeDisplay")
    private String timeDisplay;

    //配送费信息
    @JSONField(name = "deliveryFeeTips")
    @SerializedName("deliveryFeeTips")
    private String deliveryFeeTips;

    /**
     * Boxed Long like the begin and end times below, so each may be null when its key is missing.
     */
    @JSONField(name = "timeInMills")
    @SerializedName("timeInMills")
    private Long timeInMills;

    @JSONField(name = "beginTimeInMills")
    @SerializedName("beginTimeInMills")
    private Long beginTimeInMills;

    @JSONField(name = "endTimeInMills")
    @SerializedName("endTimeInMills")
    private Long endTimeInMills;

    @JSONField(name = "detailTips")
    @SerializedName("detailTips")
    private String detailTips;

    /**
     * The initializer makes an object built through the no-arg constructor orderable, so a payload
     * lacking this key keeps the slot allowed.
     */
    @JSONField(name = "isAllowOrder")
    @SerializedName("isAllowOrder")
    private boolean isAllowOrder = true;

    //是否为时间点
    @JSONField(name = "deliveryIsTimePoint")
    @SerializedName("deliveryIsTimePoint")
    private boolean deliveryIsTimePoint = true;

    //是否预定
    @JSONField(name = "book")
    @SerializedName("book")
    private boolean book;

    //是否选中
    private boolean isSelected;

    /**
     * Public field with no accessor; clone copies it only through super.clone, since no setter
     * call covers it.
     */
    public int parentPosition;

    public String getDetailTips() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14802") ? detailTips : (String) change.ipc$dispatch("14802", new Object[]{this});
    }

    public String getTimeDisplay() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14813")) {
            // Null becomes the empty string, so callers always get a non-null display text.
            return timeDisplay == null ? "" : timeDisplay;
        }
        return (String) change.ipc$dispatch("14813", new Object[]{this});
    }

    public String getDeliveryFeeTips() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14800")) {
            // Same null-to-empty rule as getTimeDisplay.
            return deliveryFeeTips == null ? "" : deliveryFeeTips;
        }
        return (String) change.ipc$dispatch("14800", new Object[]{this});
    }

    public Long getTimeInMills() {
        IpChange change = $ipChange;
        // Unlike the string getters, no default is applied: a missing value comes back as null.
        return !AndroidInstantRuntime.support(change, "14816") ? timeInMills : (Long) change.ipc$dispatch("14816", new Object[]{this});
    }

    /**
     * Sets only this slot's flag; clearing other slots is up to the caller.
     */
    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14851")) {
            isSelected = selected;
            return;
        }
        change.ipc$dispatch("14851", new Object[]{this, Boolean.valueOf(selected)});
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14832") ? isSelected : ((Boolean) change.ipc$dispatch("14832", new Object[]{this})).booleanValue();
    }

    public boolean isAllowOrder() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14819") ? isAllowOrder : ((Boolean) change.ipc$dispatch("14819", new Object[]{this})).booleanValue();
    }

    public boolean isDeliveryIsTimePoint() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14828") ? deliveryIsTimePoint : ((Boolean) change.ipc$dispatch("14828", new Object[]{this})).booleanValue();
    }

    public void setTimeDisplay(String timeDisplay) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14853")) {
            this.timeDisplay = timeDisplay;
            return;
        }
        change.ipc$dispatch("14853", new Object[]{this, timeDisplay});
    }

    public void setDeliveryFeeTips(String deliveryFeeTips) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14844")) {
            this.deliveryFeeTips = deliveryFeeTips;
            return;
        }
        change.ipc$dispatch("14844", new Object[]{this, deliveryFeeTips});
    }

    public void setTimeInMills(Long timeInMills) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14855")) {
            this.timeInMills = timeInMills;
            return;
        }
        change.ipc$dispatch("14855", new Object[]{this, timeInMills});
    }

    public void setDetailTips(String detailTips) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14847")) {
            this.detailTips = detailTips;
            return;
        }
        change.ipc$dispatch("14847", new Object[]{this, detailTips});
    }

    public void setAllowOrder(boolean allowOrder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14833")) {
            this.isAllowOrder = allowOrder;
            return;
        }
        change.ipc$dispatch("14833", new Object[]{this, Boolean.valueOf(allowOrder)});
    }

    public void setDeliveryIsTimePoint(boolean deliveryIsTimePoint) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14845")) {
            this.deliveryIsTimePoint = deliveryIsTimePoint;
            return;
        }
        change.ipc$dispatch("14845", new Object[]{this, Boolean.valueOf(deliveryIsTimePoint)});
    }

    public Long getBeginTimeInMills() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14786") ? beginTimeInMills : (Long) change.ipc$dispatch("14786", new Object[]{this});
    }

    public void setBeginTimeInMills(Long beginTimeInMills) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14838")) {
            this.beginTimeInMills = beginTimeInMills;
            return;
        }
        change.ipc$dispatch("14838", new Object[]{this, beginTimeInMills});
    }

    public Long getEndTimeInMills() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14809") ? endTimeInMills : (Long) change.ipc$dispatch("14809", new Object[]{this});
    }

    public void setEndTimeInMills(Long endTimeInMills) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14849")) {
            this.endTimeInMills = endTimeInMills;
            return;
        }
        change.ipc$dispatch("14849", new Object[]{this, endTimeInMills});
    }

    public boolean isBook() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14823") ? book : ((Boolean) change.ipc$dispatch("14823", new Object[]{this})).booleanValue();
    }

    public void setBook(boolean book) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14839")) {
            this.book = book;
            return;
        }
        change.ipc$dispatch("14839", new Object[]{this, Boolean.valueOf(book)});
    }

    /**
     * super.clone already copies every field, including parentPosition; the setters then write the
     * same values again. book and selected are read through isBook() and isSelected(), so when the
     * runtime handles those keys the copy gets the dispatched values rather than the raw fields.
     */
    @Override
    protected TimePoint clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14781")) {
            TimePoint o = (TimePoint) super.clone();
            o.setTimeDisplay(this.timeDisplay);
            o.setDeliveryFeeTips(this.deliveryFeeTips);
            o.setTimeInMills(this.timeInMills);
            o.setBeginTimeInMills(this.beginTimeInMills);
            o.setEndTimeInMills(this.endTimeInMills);
            o.setDetailTips(this.detailTips);
            o.setAllowOrder(this.isAllowOrder);
            o.setDeliveryIsTimePoint(this.deliveryIsTimePoint);
            o.setBook(isBook());
            o.setSelected(isSelected());
            return o;
        }
        return (TimePoint) change.ipc$dispatch("14781", new Object[]{this});
    }

    /**
     * Locally a plain TimePoint is never a collapsed section: the list comes back null, so callers
     * must handle null before iterating.
     */
    public List<? extends TimePoint> getCollapsedTimeList() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14792") ? null : (List) change.ipc$dispatch("14792", new Object[]{this});
    }

    /**
     * Returns null locally, matching the absent collapsed list.
     */
    public String getCollapsedTitle() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14796") ? null : (String) change.ipc$dispatch("14796", new Object[]{this});
    }

    /**
     * Returns false locally, so callers treat this slot as an ordinary entry unless the call is
     * dispatched.
     */
    public boolean isCollapsedSection() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14824") ? false : ((Boolean) change.ipc$dispatch("14824", new Object[]{this})).booleanValue();
    }
}
