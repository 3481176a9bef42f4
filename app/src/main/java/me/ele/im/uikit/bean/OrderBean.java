package me.ele.im.uikit.bean;

/**
 * Amounts and item counts are kept as strings, as received, and are not parsed.
 */
public class OrderBean {
    public String orderId; //订单号
    public String orderCreatedTime; //下单时间
    public String amountDesc; //实付金额
    public String orderStatus; //订单状态
    public String bizUrl; //跳转地址
    public String orderStatusDesc; //订单状态描述
    public String amount; //订单实际总金额
    public String foodSize; //订单商品件数
    public String foodSizeDesc; //订单商品件数描述文案
    public String foodImageHash; //订单左侧图
    public String foods;
}
