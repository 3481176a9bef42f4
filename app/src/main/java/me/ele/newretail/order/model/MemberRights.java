/*
 * Plain serializable data holder for one member-rights entry, filled and read by fastjson through
 * the @JSONField keys, which here match each field name, plus bean getters and setters.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MemberRights implements Serializable {

    /**
     * Nested value stored in traceData. It also implements Serializable, so Java serialization of
     * a MemberRights reaches it without failing on this type.
     */
    public static class OrderMap implements Serializable {

        /**
         * Every number field uses a boxed type, so a key missing from the JSON leaves null rather
         * than 0. Unboxing getBusinessType without a null check throws NullPointerException.
         */
        @JSONField(name = "businessType")
        private Integer businessType;
        @JSONField(name = "orderId")
        private String orderId;
        /**
         * Typed Object so any JSON value is kept as fastjson parses it, for example a number, a
         * string or a JSONObject. Java serialization of this holder works only when that runtime
         * value is itself Serializable.
         */
        @JSONField(name = "slowPayStatus")
        private Object slowPayStatus;
        @JSONField(name = "eleShopHash")
        private String eleShopHash;

        public Integer getBusinessType() {
            return businessType;
        }

        public void setBusinessType(Integer businessType) {
            this.businessType = businessType;
        }

        public String getEleShopHash() {
            return eleShopHash;
        }

        public void setEleShopHash(String eleShopHash) {
            this.eleShopHash = eleShopHash;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Object getSlowPayStatus() {
            return slowPayStatus;
        }

        public void setSlowPayStatus(Object slowPayStatus) {
            this.slowPayStatus = slowPayStatus;
        }
    }


    @JSONField(name = "instanceId")
    private Long instanceId;
    /**
     * Holds the nested OrderMap parsed from the traceData JSON object, and stays null when the key
     * is absent.
     */
    @JSONField(name = "traceData")
    private OrderMap traceData;
    @JSONField(name = "rankCode")
    private String rankCode;
    /**
     * Boxed, so an absent count stays null and can be told apart from an explicit 0 remaining
     * uses.
     */
    @JSONField(name = "remainingTimes")
    private Integer remainingTimes;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "popupTitle")
    private String popupTitle;
    @JSONField(name = "popupSubTitle")
    private String popupSubTitle;
    @JSONField(name = "alscOrderNo")
    private String alscOrderNo;

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Returns the stored reference, so changes made through the returned OrderMap show up in this
     * object.
     */
    public OrderMap getTraceData() {
        return traceData;
    }

    public void setTraceData(OrderMap traceData) {
        this.traceData = traceData;
    }

    public String getRankCode() {
        return rankCode;
    }

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    public Integer getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(Integer remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPopupSubTitle() {
        return popupSubTitle;
    }

    public void setPopupSubTitle(String popupSubTitle) {
        this.popupSubTitle = popupSubTitle;
    }

    public String getAlscOrderNo() {
        return alscOrderNo;
    }

    public void setAlscOrderNo(String alscOrderNo) {
        this.alscOrderNo = alscOrderNo;
    }
}
