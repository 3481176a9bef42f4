package me.ele.order.event;

/**
 * Posted when the soft keyboard of a comment input closes.
 */
public class KeyboardHiddenEvent {
}
