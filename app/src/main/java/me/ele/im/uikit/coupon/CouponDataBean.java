/*
 * Plain mutable holder for a coupon grant: amounts, shop and coupon names, ids, duration and a
 * share flag, with no logic of its own.
 */
package me.ele.im.uikit.coupon;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;

public class CouponDataBean {
    /**
     * BigDecimal keeps the decimal amount exact, which double would not.
     */
    public BigDecimal amount;//领券金额
    public long userId;//用户id
    /**
     * 店铺名称
     */
    public String shopName;
    /**
     * 优惠券名称
     */
    public String couponName;
    /***
     * 领取门槛
     */
    public BigDecimal threshold;
    /**
     * 店铺id
     */
    public String shopId;
    /**
     * 是与否共享优惠券
     */
    public int isShare = 1;
    /**
     * 优惠券有效时长
     */
    public int duration;
    /**
     * 生意唯一标示
     */
    public String bizId;
    /**
     * 一号通的用户 userId（易成id）
     */
    public String imPaaSUserId;
    /**
     * 饿了么的用户 userId
     */
    public String elemeImPaaSUserId;

    static {
        // Runs once when the class loads, reporting it to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(-868934567);
    }

}
