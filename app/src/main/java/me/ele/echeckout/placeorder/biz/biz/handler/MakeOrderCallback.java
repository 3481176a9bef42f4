package me.ele.echeckout.placeorder.biz.biz.handler;

import androidx.annotation.NonNull;

/**
 * Asked before an order is made; runs onSuccess when the order may go ahead, or never.
 */
public interface MakeOrderCallback {

    void beforeMakeOrder(@NonNull Runnable onSuccess);
}
