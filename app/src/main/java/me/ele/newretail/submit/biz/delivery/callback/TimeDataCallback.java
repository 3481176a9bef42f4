/*
 * Delivers loaded delivery-time date entries to a listener, tagged with an event name string.
 */
package me.ele.newretail.submit.biz.delivery.callback;

import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;

public interface TimeDataCallback {
    void onTimeDataLoaded(List<DeliveryTimeState.DateEntry> data, String eventName);
}
