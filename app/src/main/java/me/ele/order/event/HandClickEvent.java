package me.ele.order.event;

/**
 * Posted when the user taps the waving hand on the order page.
 */
public class HandClickEvent {
}
