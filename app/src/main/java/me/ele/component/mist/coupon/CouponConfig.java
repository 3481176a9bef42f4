/*
 * Holds a parsed redPacket object: its raw action JSON and its content as a CouponInfo.
 */
package me.ele.component.mist.coupon;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class CouponConfig {

    @JSONField(name = "action")
    public JSONObject action;
    @JSONField(name = "content")
    public CouponInfo content;

    public CouponConfig() {
    }
}
