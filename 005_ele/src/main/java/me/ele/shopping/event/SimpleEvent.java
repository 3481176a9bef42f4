/*
 * Tagged event with no payload beyond the tag from BaseEvent.
 */
package me.ele.shopping.event;

public class SimpleEvent extends BaseEvent {
    public SimpleEvent(String tag) {
        super(tag);
    }
}
