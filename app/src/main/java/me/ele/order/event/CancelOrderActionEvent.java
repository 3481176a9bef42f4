package me.ele.order.event;

/**
 * Asks the order page to cancel the order or to open the after-sale page.
 */
public class CancelOrderActionEvent {
}
