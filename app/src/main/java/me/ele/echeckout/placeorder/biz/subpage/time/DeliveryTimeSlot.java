/*
 * Describes one delivery time option read from JSON: display texts, a time point or a begin and
 * end time in milliseconds, and flags for whether it can be ordered, whether it is a point or a
 * span, whether it is a booking, and whether it is selected. Two of the text getters turn null
 * into an empty string, while the others return fields as stored, so the Long times may be null.
 * DeliveryDate2 keeps lists of these slots, clears their selection through setSelected and copies
 * them with clone. The three collapsed-section methods give fixed empty answers in this class.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeSlot implements Serializable, Cloneable {
    private static transient IpChange $ipChange;

    /**
     * Its getter returns the raw value, so unlike timeDisplay and deliveryFeeTips this can come
     * back null.
     */
    @SerializedName(value = "detailTips")
    @JSONField(name = "detailTips")
    private String detailTips;

    @SerializedName(value = "timeDisplay")
    @JSONField(name = "timeDisplay")
    private String timeDisplay;

    @SerializedName(value = "deliveryFeeTips")
    @JSONField(name = "deliveryFeeTips")
    private String deliveryFeeTips;

    /**
     * 时间点
     */
    @SerializedName(value = "timeInMills")
    @JSONField(name = "timeInMills")
    private Long timeInMills;

    /**
     * 开始时间
     */
    @SerializedName(value = "beginTimeInMills")
    @JSONField(name = "beginTimeInMills")
    private Long beginTimeInMills;

    /**
     * 结束时间
     */
    @SerializedName(value = "endTimeInMills")
    @JSONField(name = "endTimeInMills")
    private Long endTimeInMills;

    /**
     * 是否可配送
     */
    @SerializedName(value = "isAllowOrder")
    @JSONField(name = "isAllowOrder")
    private boolean isAllowOrder = true;

    /**
     * 配送时间类型
     * false-时间段, true-时间点
     */
    @SerializedName(value = "deliveryIsTimePoint")
    @JSONField(name = "deliveryIsTimePoint")
    private boolean deliveryIsTimePoint = true;
    /**
     * 是否可预订
     */
    @SerializedName(value = "book")
    @JSONField(name = "book")
    private boolean book;
    /**
     * 是否被选中
     */
    private boolean isSelected;

    /**
     * Public, with no JSON annotation and no accessor; clone keeps its value because super.clone
     * copies every field.
     */
    public int parentPosition;

    public String getDetailTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32204")) {
            return (String) change.ipc$dispatch("32204", new Object[]{this});
        }
        return detailTips;
    }

    public String getTimeDisplay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32212")) {
            return (String) change.ipc$dispatch("32212", new Object[]{this});
        }
        // Null becomes "" only in this return value; the field itself stays null, and clone copies
        // the field, not this value.
        return timeDisplay == null ? "" : timeDisplay;
    }

    public String getDeliveryFeeTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32199")) {
            return (String) change.ipc$dispatch("32199", new Object[]{this});
        }
        // Follows the same null-to-empty rule as getTimeDisplay.
        return deliveryFeeTips == null ? "" : deliveryFeeTips;
    }

    public Long getTimeInMills() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32216")) {
            return (Long) change.ipc$dispatch("32216", new Object[]{this});
        }
        // Returned boxed and may be null when no value was set; unboxing it into a long without a
        // check would throw a NullPointerException.
        return timeInMills;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32282")) {
            change.ipc$dispatch("32282", new Object[]{this, selected});
            return;
        }
        // Only stores the flag; DeliveryDate2.setSelected(false) uses this to clear each slot in
        // its list.
        isSelected = selected;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32235")) {
            return (Boolean) change.ipc$dispatch("32235", new Object[]{this});
        }
        return isSelected;
    }

    public boolean isAllowOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32217")) {
            return (Boolean) change.ipc$dispatch("32217", new Object[]{this});
        }
        // The initializer makes this true until something sets it false, e.g. a new
        // DeliveryTimeSlot() reports true here.
        return isAllowOrder;
    }

    public boolean isDeliveryIsTimePoint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32231")) {
            return (Boolean) change.ipc$dispatch("32231", new Object[]{this});
        }
        // Starts as true, like isAllowOrder; per the field's note, true marks a time point and
        // false a time span.
        return deliveryIsTimePoint;
    }

    public void setTimeDisplay(String timeDisplay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32287")) {
            change.ipc$dispatch("32287", new Object[]{this, timeDisplay});
            return;
        }
        this.timeDisplay = timeDisplay;
    }

    public void setDeliveryFeeTips(String deliveryFeeTips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32260")) {
            change.ipc$dispatch("32260", new Object[]{this, deliveryFeeTips});
            return;
        }
        this.deliveryFeeTips = deliveryFeeTips;
    }

    public void setTimeInMills(Long timeInMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32290")) {
            change.ipc$dispatch("32290", new Object[]{this, timeInMills});
            return;
        }
        this.timeInMills = timeInMills;
    }

    public void setDetailTips(String detailTips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32268")) {
            change.ipc$dispatch("32268", new Object[]{this, detailTips});
            return;
        }
        this.detailTips = detailTips;
    }

    public void setAllowOrder(boolean allowOrder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32238")) {
            change.ipc$dispatch("32238", new Object[]{this, allowOrder});
            return;
        }
        isAllowOrder = allowOrder;
    }

    public void setDeliveryIsTimePoint(boolean deliveryIsTimePoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32264")) {
            change.ipc$dispatch("32264", new Object[]{this, deliveryIsTimePoint});
            return;
        }
        this.deliveryIsTimePoint = deliveryIsTimePoint;
    }

    public Long getBeginTimeInMills() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32174")) {
            return (Long) change.ipc$dispatch("32174", new Object[]{this});
        }
        // Boxed like timeInMills, so null is possible here too.
        return beginTimeInMills;
    }

    public void setBeginTimeInMills(Long beginTimeInMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32248")) {
            change.ipc$dispatch("32248", new Object[]{this, beginTimeInMills});
            return;
        }
        this.beginTimeInMills = beginTimeInMills;
    }

    public Long getEndTimeInMills() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32210")) {
            return (Long) change.ipc$dispatch("32210", new Object[]{this});
        }
        return endTimeInMills;
    }

    public void setEndTimeInMills(Long endTimeInMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32275")) {
            change.ipc$dispatch("32275", new Object[]{this, endTimeInMills});
            return;
        }
        this.endTimeInMills = endTimeInMills;
    }

    public boolean isBook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32221")) {
            return (Boolean) change.ipc$dispatch("32221", new Object[]{this});
        }
        // Starts as false, unlike the allow-order and time-point flags.
        return book;
    }

    public void setBook(boolean book) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32252")) {
            change.ipc$dispatch("32252", new Object[]{this, book});
            return;
        }
        this.book = book;
    }

    @Override
    protected DeliveryTimeSlot clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32170")) {
            return (DeliveryTimeSlot) change.ipc$dispatch("32170", new Object[]{this});
        }
        // super.clone already copies every field, parentPosition included; the setter calls below
        // write the same values again, and because String and Long are immutable the copy can
        // share them.
        DeliveryTimeSlot timeSlot = (DeliveryTimeSlot) super.clone();
        // Fields are read directly rather than through the getters, so a null timeDisplay or
        // deliveryFeeTips stays null in the copy instead of becoming "".
        timeSlot.setTimeDisplay(this.timeDisplay);
        timeSlot.setDeliveryFeeTips(this.deliveryFeeTips);
        timeSlot.setTimeInMills(this.timeInMills);
        timeSlot.setBeginTimeInMills(this.beginTimeInMills);
        timeSlot.setEndTimeInMills(this.endTimeInMills);
        timeSlot.setDetailTips(this.detailTips);
        timeSlot.setAllowOrder(this.isAllowOrder);
        timeSlot.setDeliveryIsTimePoint(this.deliveryIsTimePoint);
        // isBook and isSelected return their fields unchanged, so these two lines copy the same
        // values that direct field reads would.
        timeSlot.setBook(this.isBook());
        timeSlot.setSelected(this.isSelected());
        return timeSlot;
    }

    public List<? extends DeliveryTimeSlot> getCollapsedTimeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32181")) {
            return (List) change.ipc$dispatch("32181", new Object[]{this});
        }
        // Always null in this class; the wildcard return type admits a list of any
        // DeliveryTimeSlot subtype.
        return null;
    }

    public String getCollapsedTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32189")) {
            return (String) change.ipc$dispatch("32189", new Object[]{this});
        }
        // Also null here, so any caller must handle a missing title.
        return null;
    }

    public boolean isCollapsedSection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32225")) {
            return (Boolean) change.ipc$dispatch("32225", new Object[]{this});
        }
        // A plain slot reports that it is not a collapsed section, which matches the null list and
        // title above.
        return false;
    }
}
