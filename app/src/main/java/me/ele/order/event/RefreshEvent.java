/*
 * Empty event class; receiving it carries no data beyond its type.
 */
package me.ele.order.event;

public class RefreshEvent {
}
