/*
 * Has no fields; the event is recognized only by its type.
 */
package me.ele.order.event;

public class NotifyEvent {
}
