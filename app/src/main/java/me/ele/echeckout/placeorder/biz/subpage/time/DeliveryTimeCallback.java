/*
 * Receives either a chosen date entry together with its time slot, or a reset.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

public interface DeliveryTimeCallback {
    void onTimeSelected(DeliveryTimeState.DateEntry date, TimeSlot slot);

    void onReset();
}
