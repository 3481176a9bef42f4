/*
 * Empty marker event; only its type carries meaning for subscribers.
 */
package me.ele.shopping.event;

public class PlaceholderEvent {
}
