/*
 * Holds one order popup as parsed by fastjson: a tier code, display texts, a remaining count, the
 * order number and a nested block of tracking values. Each field maps to the JSON key of the same
 * name through JSONField. The class and its nested type both implement Serializable so that a
 * whole instance can go through Java serialization.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderPopupInfo implements Serializable {

    /**
     * Boxed types such as Long and Integer stay null when their key is absent, so callers must
     * null-check before unboxing; auto-unboxing a null throws NullPointerException.
     */
    @JSONField(name = "instanceId")
    private Long instanceId;
    @JSONField(name = "type")
    private String type;
    // 剩余次数
    @JSONField(name = "remainingTimes")
    private Integer remainingTimes;
    //等级code
    @JSONField(name = "rankCode")
    private String rankCode;
    //标题
    @JSONField(name = "title")
    private String title;
    //弹窗标题
    @JSONField(name = "popupTitle")
    private String popupTitle;
    //弹窗副标题
    @JSONField(name = "popupSubTitle")
    private String popupSubTitle;
    //跟踪数据
    @JSONField(name = "traceData")
    private TraceData traceData;
    //alsc订单号
    @JSONField(name = "alscOrderNo")
    private String alscOrderNo;

    public Long getInstanceId() {
        return instanceId;
    }

    public String getType() {
        return type;
    }

    public Integer getRemainingTimes() {
        return remainingTimes;
    }

    public String getRankCode() {
        return rankCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPopupSubTitle() {
        return popupSubTitle;
    }

    public void setPopupSubTitle(String popupSubTitle) {
        this.popupSubTitle = popupSubTitle;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRemainingTimes(Integer remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public TraceData getTraceData() {
        return traceData;
    }

    public String getAlscOrderNo() {
        return alscOrderNo;
    }

    public void setAlscOrderNo(String alscOrderNo) {
        this.alscOrderNo = alscOrderNo;
    }

    public void setTraceData(TraceData traceData) {
        this.traceData = traceData;
    }

    /**
     * Static nested, so it can be created and deserialized without an outer instance. It must
     * itself be Serializable for the outer object to serialize.
     */
    public static class TraceData implements Serializable {

        @JSONField(name = "businessType")
        private Integer businessType;
        @JSONField(name = "eleShopHash")
        private String eleShopHash;
        @JSONField(name = "orderId")
        private String orderId;
        /**
         * Typed as Object so any JSON shape is accepted, whether a number, string, boolean, object
         * or array. Under Java serialization the stored value must itself be Serializable, or
         * writing fails with NotSerializableException.
         */
        @JSONField(name = "slowPayStatus")
        private Object slowPayStatus;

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

}
