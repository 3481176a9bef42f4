package me.ele.pay.callback;

import me.ele.pay.model.PayOrder;

/** The business side's view of the pay desk's order query: its start and its result. */
public interface QueryOrderListener {
    void onQueryOrderStart();

    void onQueryOrderSucceed(PayOrder payOrder);

    void onQueryOrderFailed(String errorCode, String errorMessage);
}
