/*
 * Holds one selectable delivery time slot from the delivery-time response, mapped by both fastjson
 * and Gson through the annotated names. Besides its own fields, it implements the
 * collapsed-section accessors of TimeSlot: a slot whose invalidBookTimePointList is non-empty acts
 * as a section header titled by its time text, and that nested list holds the rows inside it.
 * getPromoTips falls back to the fee description, and clone builds a deep copy that also clones
 * every nested slot. Each accessor first offers the call to the shared $ipChange hook.
 */
package me.ele.newretail.submit.biz.deliverytime.a;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSlot;

public class DeliveryTimeSlot extends TimeSlot implements Serializable, Cloneable {
    /**
     * Shared across all instances and kept out of serialization; when it supports a method's key,
     * that method's body is skipped.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "deliveryEndTime")
    @SerializedName("deliveryEndTime")
    private String deliveryEndTime;
    @JSONField(name = "deliveryFeeDesc")
    @SerializedName("deliveryFeeDesc")
    private String deliveryFeeDesc;
    @JSONField(name = "deliveryTime")
    @SerializedName("deliveryTime")
    private String deliveryTime;
    @JSONField(name = "invalidBookTimePointList")
    @SerializedName("invalidBookTimePointList")
    private List<DeliveryTimeSlot> invalidBookTimePointList;
    @JSONField(name = "isAllowOrder")
    @SerializedName("isAllowOrder")
    private boolean isAllowOrder;
    @JSONField(name = "isBookOrder")
    @SerializedName("isBookOrder")
    private boolean isBookOrder;
    @JSONField(name = "promoTips")
    @SerializedName("promoTips")
    private String promoTips;
    @JSONField(name = "secondTips")
    @SerializedName("secondTips")
    private String secondTips;
    @JSONField(name = "time")
    @SerializedName("time")
    private String time;
    @JSONField(name = "timeInMills")
    @SerializedName("timeInMills")
    private Long timeInMills;
    @JSONField(name = "tips")
    @SerializedName("tips")
    private String tips;

    public String getSecondTips() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10145") ? (String) ipChange.ipc$dispatch("10145", new Object[]{this}) : this.secondTips;
    }

    public void setSecondTips(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10198")) {
            ipChange.ipc$dispatch("10198", new Object[]{this, str});
            return;
        }
        this.secondTips = str;
    }

    public String getDeliveryFeeDesc() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10134") ? (String) ipChange.ipc$dispatch("10134", new Object[]{this}) : this.deliveryFeeDesc;
    }

    public void setDeliveryFeeDesc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10180")) {
            ipChange.ipc$dispatch("10180", new Object[]{this, str});
            return;
        }
        this.deliveryFeeDesc = str;
    }

    public String getDeliveryTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10137") ? (String) ipChange.ipc$dispatch("10137", new Object[]{this}) : this.deliveryTime;
    }

    public void setDeliveryTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10185")) {
            ipChange.ipc$dispatch("10185", new Object[]{this, str});
            return;
        }
        this.deliveryTime = str;
    }

    /**
     * Reads this class's own isAllowOrder field, not any state held by TimeSlot, so the value
     * mapped from "isAllowOrder" is what callers see through the TimeSlot type.
     */
    @Override
    public boolean isAllowOrder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10157") ? ((Boolean) ipChange.ipc$dispatch("10157", new Object[]{this})).booleanValue() : this.isAllowOrder;
    }

    @Override
    public void setAllowOrder(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10165")) {
            ipChange.ipc$dispatch("10165", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.isAllowOrder = z;
    }

    // Falls back to the delivery fee description when no promo tips are set.
    public String getPromoTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10141")) {
            return (String) ipChange.ipc$dispatch("10141", new Object[]{this});
        }
        // StringUtils2.isEmpty decides the fallback. For example, promoTips "" with
        // deliveryFeeDesc "Fee 3" returns "Fee 3", and promoTips "Save 2" returns "Save 2"
        // whatever the fee description is.
        return StringUtils2.isEmpty(this.promoTips) ? this.deliveryFeeDesc : this.promoTips;
    }

    public void setPromoTips(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10194")) {
            ipChange.ipc$dispatch("10194", new Object[]{this, str});
            return;
        }
        this.promoTips = str;
    }

    public String getTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10148") ? (String) ipChange.ipc$dispatch("10148", new Object[]{this}) : this.time;
    }

    public void setTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10208")) {
            ipChange.ipc$dispatch("10208", new Object[]{this, str});
            return;
        }
        this.time = str;
    }

    @Override
    public Long getTimeInMills() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10151") ? (Long) ipChange.ipc$dispatch("10151", new Object[]{this}) : this.timeInMills;
    }

    @Override
    public void setTimeInMills(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10210")) {
            ipChange.ipc$dispatch("10210", new Object[]{this, l});
            return;
        }
        this.timeInMills = l;
    }

    public String getTips() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10153") ? (String) ipChange.ipc$dispatch("10153", new Object[]{this}) : this.tips;
    }

    public void setTips(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10219")) {
            ipChange.ipc$dispatch("10219", new Object[]{this, str});
            return;
        }
        this.tips = str;
    }

    public String getDeliveryEndTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10131") ? (String) ipChange.ipc$dispatch("10131", new Object[]{this}) : this.deliveryEndTime;
    }

    public void setDeliveryEndTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10176")) {
            ipChange.ipc$dispatch("10176", new Object[]{this, str});
            return;
        }
        this.deliveryEndTime = str;
    }

    public boolean isBookOrder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10160") ? ((Boolean) ipChange.ipc$dispatch("10160", new Object[]{this})).booleanValue() : this.isBookOrder;
    }

    public void setBookOrder(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10172")) {
            ipChange.ipc$dispatch("10172", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.isBookOrder = z;
    }

    /**
     * A collapsed section uses the same time text as its title that a plain slot shows.
     */
    public String getCollapsedTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10127") ? (String) ipChange.ipc$dispatch("10127", new Object[]{this}) : this.time;
    }

    /**
     * A null list and an empty list both give false, so only a slot with at least one nested entry
     * is a section.
     */
    public boolean isCollapsedSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10162")) {
            return ((Boolean) ipChange.ipc$dispatch("10162", new Object[]{this})).booleanValue();
        }
        List<DeliveryTimeSlot> list = this.invalidBookTimePointList;
        return (list == null || list.isEmpty()) ? false : true;
    }

    /**
     * Returns the stored list itself, which can be null even though isCollapsedSection treats null
     * as "not a section". Callers should check isCollapsedSection first, or handle null
     * themselves.
     */
    public List<? extends TimeSlot> getCollapsedTimeList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10124") ? (List) ipChange.ipc$dispatch("10124", new Object[]{this}) : this.invalidBookTimePointList;
    }

    public void setInvalidBookTimePointList(List<DeliveryTimeSlot> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10192")) {
            ipChange.ipc$dispatch("10192", new Object[]{this, list});
            return;
        }
        this.invalidBookTimePointList = list;
    }

    @Override
    protected DeliveryTimeSlot clone() throws CloneNotSupportedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10116")) {
            return (DeliveryTimeSlot) ipChange.ipc$dispatch("10116", new Object[]{this});
        }
        DeliveryTimeSlot deliveryTimeSlot = (DeliveryTimeSlot) super.clone();
        deliveryTimeSlot.setDeliveryFeeTips(getDeliveryFeeTips());
        deliveryTimeSlot.setDeliveryTime(getDeliveryTime());
        deliveryTimeSlot.setAllowOrder(isAllowOrder());
        // This copies the fallback result, not the raw field. If the original has an empty
        // promoTips and deliveryFeeDesc "Fee 3", the copy's promoTips becomes "Fee 3".
        deliveryTimeSlot.setPromoTips(getPromoTips());
        deliveryTimeSlot.setTime(getTime());
        deliveryTimeSlot.setTimeInMills(getTimeInMills());
        deliveryTimeSlot.setTips(getTips());
        deliveryTimeSlot.setDeliveryEndTime(getDeliveryEndTime());
        deliveryTimeSlot.setBookOrder(isBookOrder());
        // A fresh list is always assigned. An original with a null nested list gives the copy an
        // empty list, and isCollapsedSection stays false for both.
        List<DeliveryTimeSlot> arrayList = new ArrayList<>();
        List<DeliveryTimeSlot> list = this.invalidBookTimePointList;
        if (list != null) {
            for (DeliveryTimeSlot clone : list) {
                // Each nested slot is cloned by this same method, so deeper nesting is copied
                // recursively and the copy shares no slot objects with the original.
                arrayList.add(clone.clone());
            }
        }
        deliveryTimeSlot.setInvalidBookTimePointList(arrayList);
        return deliveryTimeSlot;
    }
}
