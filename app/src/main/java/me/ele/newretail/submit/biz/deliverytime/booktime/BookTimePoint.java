/*
 * Holds one bookable delivery time as a TimePoint subclass, read from JSON keys matching its field
 * names through both Gson and fastjson annotations. It overrides TimePoint's hooks for order
 * allowance, time in milliseconds and collapsed sections. A point with a non-empty
 * invalidBookTimePointList counts as a collapsed section: it uses its time string as the title and
 * lists those invalid points. clone copies the invalid list in depth by cloning each nested point.
 */
package me.ele.newretail.submit.biz.deliverytime.booktime;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.biz.subpage.time.TimePoint;

/**
 * 预定配送时间对象模型
 */
public class BookTimePoint extends TimePoint implements Serializable, Cloneable {
    @SerializedName("deliveryTime")
    @JSONField(name = "deliveryTime")
    private String deliveryTime;

    @SerializedName("time")
    @JSONField(name = "time")
    private String time;

    @SerializedName("tips")
    @JSONField(name = "tips")
    private String tips;

    @SerializedName("isBookOrder")
    @JSONField(name = "isBookOrder")
    private boolean isBookOrder;

    @SerializedName("isAllowOrder")
    @JSONField(name = "isAllowOrder")
    private boolean isAllowOrder;

    /**
     * Boxed Long, so it stays null when the JSON omits the key.
     */
    @SerializedName("timeInMills")
    @JSONField(name = "timeInMills")
    private Long timeInMills;

    @SerializedName("deliveryEndTime")
    @JSONField(name = "deliveryEndTime")
    private String deliveryEndTime;

    @SerializedName("deliveryFeeDesc")
    @JSONField(name = "deliveryFeeDesc")
    private String deliveryFeeDesc;

    @SerializedName("promoTips")
    @JSONField(name = "promoTips")
    private String promoTips;

    @SerializedName("secondTips")
    @JSONField(name = "secondTips")
    private String secondTips;

    /**
     * Nested points of the same type; a non-empty list turns this point into a collapsed section.
     */
    @SerializedName("invalidBookTimePointList")
    @JSONField(name = "invalidBookTimePointList")
    private List<BookTimePoint> invalidBookTimePointList;

    public String getSecondTips() {
        return secondTips;
    }

    public void setSecondTips(String secondTips) {
        this.secondTips = secondTips;
    }

    public String getDeliveryFeeDesc() {
        return deliveryFeeDesc;
    }

    public void setDeliveryFeeDesc(String deliveryFeeDesc) {
        this.deliveryFeeDesc = deliveryFeeDesc;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    @Override
    public boolean isAllowOrder() {
        return isAllowOrder;
    }

    @Override
    public void setAllowOrder(boolean allowOrder) {
        isAllowOrder = allowOrder;
    }

    /**
     * Falls back to deliveryFeeDesc when StringUtils2 reports promoTips empty. For example,
     * promoTips "" with deliveryFeeDesc "X" returns "X".
     */
    public String getPromoTips() {
        if (StringUtils2.isEmpty(promoTips)) {
            return deliveryFeeDesc;
        }
        return promoTips;
    }

    public void setPromoTips(String promoTips) {
        this.promoTips = promoTips;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public Long getTimeInMills() {
        return timeInMills;
    }

    @Override
    public void setTimeInMills(Long timeInMills) {
        this.timeInMills = timeInMills;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(String deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public boolean isBookOrder() {
        return isBookOrder;
    }

    public void setBookOrder(boolean bookOrder) {
        isBookOrder = bookOrder;
    }

    /**
     * The time string doubles as the collapsed section's title.
     */
    @Override
    public String getCollapsedTitle() {
        return time;
    }

    @Override
    public boolean isCollapsedSection() {
        // A null list and an empty list are treated the same way: neither makes a section.
        return invalidBookTimePointList != null && !invalidBookTimePointList.isEmpty();
    }

    @Override
    public List<? extends TimePoint> getCollapsedTimeList() {
        // Returns null when the list was never set, even though isCollapsedSection is false in
        // that case.
        return invalidBookTimePointList;
    }

    public void setInvalidBookTimePointList(List<BookTimePoint> invalidBookTimePointList) {
        this.invalidBookTimePointList = invalidBookTimePointList;
    }

    @Override
    protected BookTimePoint clone() throws CloneNotSupportedException {
        // Starts from TimePoint's clone; the setters below then copy values across explicitly.
        final BookTimePoint clone = (BookTimePoint) super.clone();

        // These accessors come from TimePoint, not from fields declared here.
        clone.setDeliveryFeeTips(getDeliveryFeeTips());
        clone.setDeliveryTime(getDeliveryTime());
        clone.setAllowOrder(isAllowOrder());
        // Goes through the fallback getter, so a source with empty promoTips gives the clone
        // promoTips equal to deliveryFeeDesc.
        clone.setPromoTips(getPromoTips());
        clone.setTime(getTime());
        clone.setTimeInMills(getTimeInMills());
        clone.setTips(getTips());
        clone.setDeliveryEndTime(getDeliveryEndTime());
        clone.setBookOrder(isBookOrder());
        // A new list, so the clone never shares the original's list. A null source list becomes an
        // empty list, and isCollapsedSection stays false either way.
        final List<BookTimePoint> list = new ArrayList<>();

        if (invalidBookTimePointList != null) {
            // Each nested point is cloned recursively. A CloneNotSupportedException from any
            // nested point propagates out of this method, and a null element throws
            // NullPointerException.
            final Iterator<BookTimePoint> iterator = invalidBookTimePointList.iterator();

            while (iterator.hasNext()) list.add(iterator.next().clone());
        }

        clone.setInvalidBookTimePointList(list);

        return clone;
    }
}
