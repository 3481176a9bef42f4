package me.ele.order.event;

/**
 * Asks the rating inputs to give up focus and close the keyboard.
 */
public class ClearFocusEvent {
}
