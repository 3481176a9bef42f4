/*
 * Serializable model of an order submission result: a partial-success flag, redirect URLs for the
 * back and failure cases, the business order id, and an optional next URL.
 */
package me.ele.echeckout.placeorder.biz.bean;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

/**
 * 下单返回结果的数据模型.
 *
 */
public class OrderSubmitResult implements Serializable {

    /**
     * True when the order succeeded only in part; the unSuccessUrl likely applies then.
     */
    private boolean partSuccess;
    private String backUrl;
    private String unSuccessUrl;

    private String bizOrderId;
    private String nextUrl;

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
     * A null or empty nextUrl both count as absent.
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
