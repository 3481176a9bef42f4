/*
 * Tagged event with no payload; only its class and tag distinguish it.
 */
package me.ele.shopping.event;

public class NoticeEvent extends BaseEvent {
    public NoticeEvent(String tag) {
        super(tag);
    }
}
