/*
 * Serializable holder of post-trade navigation data: back, unsuccessful and next URLs, the trade
 * order id and a partial-success flag, all exposed through plain getters and setters.
 */
package me.ele.echeckout.placeorder.biz.bean;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class TradeNavInfo implements Serializable {

    private String backUrl;
    // 未成功时的链接
    private String unSuccessUrl;
    // 交易单号
    private String bizOrderId;
    // 下一跳链接
    private String nextUrl;
    // 是否部分成功
    private boolean partSuccess;

    /**
     * Returns false unless setPartSuccess(true) has been called.
     */
    public boolean isPartSuccess() {
        return partSuccess;
    }

    public void setPartSuccess(boolean partSuccess) {
        this.partSuccess = partSuccess;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getUnSuccessUrl() {
        return unSuccessUrl;
    }

    public void setUnSuccessUrl(String unSuccessUrl) {
        this.unSuccessUrl = unSuccessUrl;
    }

    public String getBizOrderId() {
        return bizOrderId;
    }

    public void setBizOrderId(String bizOrderId) {
        this.bizOrderId = bizOrderId;
    }

    /**
     * Lets callers test nextUrl through StringUtils2.isNotEmpty before navigating to it, instead
     * of checking getNextUrl themselves.
     */
    public boolean hasNextUrl() {
      return StringUtils2.isNotEmpty(nextUrl);
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
