/*
 * Serializable holder for popup data: a popup flag, content text, peas and vipType counts, a
 * target URL, an H5 popup URL and an isOldData marker. All numeric fields are boxed Integers, so
 * each can be null when absent.
 */
package me.ele.newretail.order.model;

import java.io.Serializable;

public class PopupData implements Serializable {
    /**
     * A boxed Integer. A caller that unboxes it to int without a null check throws
     * NullPointerException when the value was never set.
     */
    private Integer isPopup;
    private String content;
    private Integer peas;
    private Integer vipType;
    private String targetUrl;

    private String h5PopUrl;
    /**
     * Public even though it also has a getter and setter, so it can be changed either directly or
     * through setIsOldData.
     */
    public Integer isOldData;

    public Integer getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(Integer isPopup) {
        this.isPopup = isPopup;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getPeas() {
        return peas;
    }

    public void setPeas(Integer peas) {
        this.peas = peas;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getH5PopUrl() {
        return h5PopUrl;
    }

    public void setH5PopUrl(String h5PopUrl) {
        this.h5PopUrl = h5PopUrl;
    }

    public Integer getIsOldData() {
        return isOldData;
    }

    public void setIsOldData(Integer isOldData) {
        this.isOldData = isOldData;
    }
}
