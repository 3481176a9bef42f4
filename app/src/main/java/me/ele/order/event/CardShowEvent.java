package me.ele.order.event;

/**
 * Posted when a card slides in over the order page.
 */
public class CardShowEvent {
}
