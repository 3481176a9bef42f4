/*
 * Event with no fields, so only its type carries meaning.
 */
package me.ele.shopdetailv2.events;

public class EmptyEvent {
}
