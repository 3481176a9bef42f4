package me.ele.order.event;

/**
 * Posted when a comment input opens on the rating page.
 */
public class CommentOpenedEvent {
}
