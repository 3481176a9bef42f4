package me.ele.pay.model;

public interface BillInfo {
    //订单编号
    String getBillNo();
    //账单名
    String getBillTitle();
    //价格
    long getBillAmount();
}
