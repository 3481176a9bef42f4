/*
 * Payload-free tagged event; the inherited tag is its only data.
 */
package me.ele.shopping.event;

public class ShowEvent extends BaseEvent {

    public ShowEvent(String tag) {
        super(tag);
    }
}
