/*
 * Tagged event without payload, identified by class and tag alone.
 */
package me.ele.shopping.event;

public class OpenEvent extends BaseEvent {
    public OpenEvent(String tag) {
        super(tag);
    }
}
