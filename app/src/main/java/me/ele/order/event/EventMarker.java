/*
 * Empty class with no fields; only its type carries meaning.
 */
package me.ele.order.event;

public class EventMarker {
}
