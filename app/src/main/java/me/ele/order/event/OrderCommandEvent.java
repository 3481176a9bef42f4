package me.ele.order.event;

/**
 * A command for the order detail page, handed to its action dispatcher.
 */
public class OrderCommandEvent {
}
