package me.ele.pay.api;

import java.util.List;

import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayRequest2;

/**
 * The payment steps PayManager2 drives: set the request, query the order, pay the chosen
 * payments (with or without a password) and take the result back.
 */
public interface PayApi {

    void setPayRequest(OrderBriefRequest request);

    void queryOrder();

    void transact();

    void setPayments(List<PayRequest2> payments);

    void onPaymentsNeedPassword(List<PayRequest2> payments);

    void onPayResult(PayOrder result);
}
