/*
 * Mirrors a coupon's content object for fastjson, with each field bound to the key of the same
 * name. Missing numbers default to 0 and missing flags to false. The three timestamps drive both
 * the countdown and the display state. nowTime is compared with the window from
 * couponShowStartTimeStamp to couponShowEndTimeStamp. The code treats all three as milliseconds,
 * passing them to Date and to message delays.
 */
package me.ele.component.mist.coupon;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 配置优惠券
 */

public class CouponInfo {

    @JSONField(name = "couponShowStartTimeStamp")
    public long couponShowStartTimeStamp;
    @JSONField(name = "couponShowEndTimeStamp")
    public long couponShowEndTimeStamp;
    @JSONField(name = "nowTime")
    public long nowTime;
    @JSONField(name = "redNoticeText")
    public String redNoticeText;
    @JSONField(name = "hasInventory")
    public boolean hasInventory;
    @JSONField(name = "hasFetched")
    public boolean hasFetched;

    @JSONField(name = "couponId")
    public String couponId;
    @JSONField(name = "activityId")
    public String activityId;
    @JSONField(name = "couponLeftRatioString")
    public String couponLeftRatioString;
    @JSONField(name = "thresholdText")
    public String thresholdText;
    @JSONField(name = "preconditionText")
    public String preconditionText;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "couponShowStartTime")
    public String couponShowStartTime;
    @JSONField(name = "couponShowEndTime")
    public String couponShowEndTime;
    @JSONField(name = "noticeText")
    public String noticeText;

    public CouponInfo() {
    }

    public long getCouponShowStartTimeStamp() {
        return couponShowStartTimeStamp;
    }

    public long getCouponShowEndTimeStamp() {
        return couponShowEndTimeStamp;
    }

    public long getNowTime() {
        return nowTime;
    }
}
