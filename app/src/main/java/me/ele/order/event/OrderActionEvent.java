package me.ele.order.event;

/**
 * An order action for the order detail page, handed to its action dispatcher.
 */
public class OrderActionEvent {
}
