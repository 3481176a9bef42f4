/*
 * Plain holder for the identifiers orderId, alscOrderId and taobaoId and for an extra string.
 * Unlike the other models it has private fields and no serialization annotations, so any JSON
 * binding depends on the field or property names matching exactly.
 */
package me.ele.orderdetail.mtop.model;

public class OrderDetailSchemaParam {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String alscOrderId;

    public String getAlscOrderId() {
        return alscOrderId;
    }

    public void setAlscOrderId(String alscOrderId) {
        this.alscOrderId = alscOrderId;
    }

    private String extraStr;

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    private String taobaoId;

    public String getTaobaoId() {
        return taobaoId;
    }

    public void setTaobaoId(String taobaoId) {
        this.taobaoId = taobaoId;
    }
}
