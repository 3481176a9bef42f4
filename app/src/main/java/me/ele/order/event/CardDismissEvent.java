package me.ele.order.event;

/**
 * Posted when a card over the order page is dismissed.
 */
public class CardDismissEvent {
}
