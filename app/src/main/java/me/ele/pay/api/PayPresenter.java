/*
 * Declares, without any implementation, calls that take an order query, lists of payment requests
 * and pay info, plus two no-argument actions.
 */
package me.ele.pay.api;

import java.util.List;

import me.ele.pay.model.OrderQuery;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayRequest2;

public interface PayPresenter {
    void setMerchantParams(OrderQuery orderQuery);
    void queryCashier();
    void transact();
    void setPayments(List<PayRequest2> payments);
    void enterPasswordPayments(List<PayRequest2> payments);

    /**
     * Only the implementing class decides what a given PayInfo triggers.
     */
    void handleEvent(PayInfo info);
}
