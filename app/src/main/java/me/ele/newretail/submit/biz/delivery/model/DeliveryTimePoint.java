/*
 * One selectable delivery time slot read from JSON by fastjson or Gson. It extends TimeSlot and
 * overrides the allow-order flag and millisecond timestamp accessors so they use this class's own
 * fields. Most methods just read or store a field; getPromoTips is the exception, falling back to
 * the delivery fee description when promo tips are empty. Every method first checks $ipChange and
 * forwards to a registered replacement if there is one.
 */
package me.ele.newretail.submit.biz.delivery.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSlot;

public class DeliveryTimePoint extends TimeSlot implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept as the raw string from JSON; nothing in this class parses it or checks it against
     * deliveryTime.
     */
    @JSONField(name = "deliveryEndTime")
    @SerializedName("deliveryEndTime")
    private String deliveryEndTime;
    @JSONField(name = "deliveryFeeDesc")
    @SerializedName("deliveryFeeDesc")
    private String deliveryFeeDesc;
    @JSONField(name = "deliveryTime")
    @SerializedName("deliveryTime")
    private String deliveryTime;
    /**
     * A primitive, so it is false whenever the JSON has no isAllowOrder key.
     */
    @JSONField(name = "isAllowOrder")
    @SerializedName("isAllowOrder")
    private boolean isAllowOrder;
    @JSONField(name = "promoTips")
    @SerializedName("promoTips")
    private String promoTips;
    /**
     * Text form of the slot, kept apart from timeInMills; nothing here keeps the two consistent.
     */
    @JSONField(name = "time")
    @SerializedName("time")
    private String time;
    /**
     * A boxed Long, so it stays null when the key is absent, and callers that unbox getTimeInMills
     * must handle that.
     */
    @JSONField(name = "timeInMills")
    @SerializedName("timeInMills")
    private Long timeInMills;
    @JSONField(name = "tips")
    @SerializedName("tips")
    private String tips;

    static {
        ReportUtil.addClassCallTime(-1749732652);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the raw fee text; getPromoTips can return this same value when promo tips are empty.
     */
    public String getDeliveryFeeDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16247")) {
            return (String) change.ipc$dispatch("16247", new Object[]{this});
        }
        return this.deliveryFeeDesc;
    }

    /**
     * Changing this also changes what getPromoTips returns while promoTips is empty.
     */
    public void setDeliveryFeeDesc(String deliveryFeeDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16329")) {
            change.ipc$dispatch("16329", new Object[]{this, deliveryFeeDesc});
            return;
        }
        this.deliveryFeeDesc = deliveryFeeDesc;
    }

    public String getDeliveryTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16252")) {
            return (String) change.ipc$dispatch("16252", new Object[]{this});
        }
        return this.deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16332")) {
            change.ipc$dispatch("16332", new Object[]{this, deliveryTime});
            return;
        }
        this.deliveryTime = deliveryTime;
    }

    @Override
    public boolean isAllowOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16313")) {
            // The forwarded result is cast to Boolean and unboxed, so a replacement must return a
            // non-null Boolean.
            return (Boolean) change.ipc$dispatch("16313", new Object[]{this});
        }
        return this.isAllowOrder;
    }

    @Override
    public void setAllowOrder(boolean allowOrder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16321")) {
            change.ipc$dispatch("16321", new Object[]{this, allowOrder});
            return;
        }
        this.isAllowOrder = allowOrder;
    }

    public String getPromoTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16258")) {
            return (String) change.ipc$dispatch("16258", new Object[]{this});
        }
        // The fallback depends on StringUtils2.isEmpty. For example, promoTips "10% off" is
        // returned as is, while an empty promoTips with deliveryFeeDesc "3 yuan delivery" returns
        // "3 yuan delivery".
        if (StringUtils2.isEmpty(this.promoTips)) {
            return this.deliveryFeeDesc;
        }
        return this.promoTips;
    }

    /**
     * Stores the value unchanged; the fallback lives only in the getter, so storing an empty value
     * makes getPromoTips return deliveryFeeDesc.
     */
    public void setPromoTips(String promoTips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16336")) {
            change.ipc$dispatch("16336", new Object[]{this, promoTips});
            return;
        }
        this.promoTips = promoTips;
    }

    public String getTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16263")) {
            return (String) change.ipc$dispatch("16263", new Object[]{this});
        }
        return this.time;
    }

    public void setTime(String time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16341")) {
            change.ipc$dispatch("16341", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    @Override
    public Long getTimeInMills() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16281")) {
            return (Long) change.ipc$dispatch("16281", new Object[]{this});
        }
        return this.timeInMills;
    }

    @Override
    public void setTimeInMills(Long timeInMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16346")) {
            change.ipc$dispatch("16346", new Object[]{this, timeInMills});
            return;
        }
        this.timeInMills = timeInMills;
    }

    /**
     * Separate from promoTips and returned without any fallback.
     */
    public String getTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16306")) {
            return (String) change.ipc$dispatch("16306", new Object[]{this});
        }
        return this.tips;
    }

    public void setTips(String tips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16348")) {
            change.ipc$dispatch("16348", new Object[]{this, tips});
            return;
        }
        this.tips = tips;
    }

    /**
     * Returned exactly as received; no ordering against deliveryTime is enforced.
     */
    public String getDeliveryEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16242")) {
            return (String) change.ipc$dispatch("16242", new Object[]{this});
        }
        return this.deliveryEndTime;
    }

    public void setDeliveryEndTime(String deliveryEndTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16325")) {
            change.ipc$dispatch("16325", new Object[]{this, deliveryEndTime});
            return;
        }
        this.deliveryEndTime = deliveryEndTime;
    }
}
