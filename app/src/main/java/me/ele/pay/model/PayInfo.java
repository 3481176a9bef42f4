/*
 * Describes one payment to show and run: token, line items, amounts, title text, cancel and retry
 * flags, and banner data, with two shared URL constants and a loading setter.
 */
package me.ele.pay.model;

import me.ele.pay.c.banner.MarketingBannerResult;

public interface PayInfo {

    String SUCCESS_URL = "http://pay_success/";
    String CANCEL_URL = "http://pay_cancel/" ;

    String getPayToken();

    PayCodeInfo[] getGoodsItems();

    String getPayUrl();

    String getOrderTitle();

    String getSubject();

    long getAmount();

    long getDiscount();

    String getNotifyUrl();

    boolean isCancelable();

    boolean isRetryable();

    MarketingBannerResult getExtraInfo();

    void setLoading(boolean isLoading);

}
