package me.ele.order.event;

/**
 * Posted when a comment input becomes empty.
 */
public class CommentEmptyStateEvent {
}
