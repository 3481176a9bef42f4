/*
 * Plain mutable holder for a coupon user's id, business id, mobile4 value and userTitle.
 */
package me.ele.im.uikit.coupon;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CouponUserInfoDataBean {
    public long userId;
    public String bizId;
    public String mobile4;
    public String userTitle;

    static {
        ReportUtil.addClassCallTime(-268177518);
    }

}
