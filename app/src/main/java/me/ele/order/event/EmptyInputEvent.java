package me.ele.order.event;

/**
 * Posted when a rating choice changes in a way that may leave the comment input empty; the page then updates its submit button.
 */
public class EmptyInputEvent {
}
