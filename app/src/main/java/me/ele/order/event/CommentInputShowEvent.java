package me.ele.order.event;

/**
 * Posted when a shop comment input is shown.
 */
public class CommentInputShowEvent {
}
