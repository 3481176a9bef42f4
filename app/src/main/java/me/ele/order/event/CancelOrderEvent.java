package me.ele.order.event;

/**
 * Posted when the user asks to cancel the order; the detail page hands it to its action dispatcher.
 */
public class CancelOrderEvent {
}
