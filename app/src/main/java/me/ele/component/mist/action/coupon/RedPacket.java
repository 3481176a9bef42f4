/*
 * Fastjson target for redPacket: content becomes CouponInfo, action stays a raw JSONObject.
 */
package me.ele.component.mist.action.coupon;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class RedPacket {
    @JSONField(name = "content")
    public CouponInfo couponInfo;
    @JSONField(name = "action")
    public JSONObject action;

}
