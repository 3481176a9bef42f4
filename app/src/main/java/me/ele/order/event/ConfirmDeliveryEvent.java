package me.ele.order.event;

/**
 * Asks the order page to confirm that the order was delivered.
 */
public class ConfirmDeliveryEvent {
}
