/*
 * Fastjson bean for a coupon's content object; each JSONField maps a JSON key to a field, such as
 * couponShowStartTimeStamp to startTimeStamp.
 */
package me.ele.component.mist.action.coupon;

import com.alibaba.fastjson.annotation.JSONField;

public class CouponInfo {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "couponId")
    public String couponId;
    @JSONField(name = "activityId")
    public String activityId;
    @JSONField(name = "couponShowEndTime")
    public String endTime;
    @JSONField(name = "couponShowStartTime")
    public String startTime;
    @JSONField(name = "noticeText")

    public String noticeText;
    @JSONField(name = "thresholdText")
    public String thresholdText;
    @JSONField(name = "preconditionText")
    public String preconditionText;
    /**
     * Absent booleans stay false, so a coupon without hasInventory inside its window is classed as
     * out of stock with status 3.
     */
    @JSONField(name = "hasInventory")
    public boolean hasInventory;
    @JSONField(name = "hasFetched")
    public boolean hasFetched;
    @JSONField(name = "couponLeftRatioString")
    public String couponLeftRatioString;
    @JSONField(name = "redNoticeText")
    public String redNoticeText;
    /**
     * Epoch milliseconds, as formatTime hands it to Date; absent timestamps stay 0.
     * CouponStateHelper and ConfigCouponAction compare it with nowTime.
     */
    @JSONField(name = "couponShowStartTimeStamp")
    public long startTimeStamp;
    @JSONField(name = "couponShowEndTimeStamp")
    public long endTimeStamp;
    @JSONField(name = "nowTime")
    public long nowTime;

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public long getNowTime() {
        return nowTime;
    }
}
