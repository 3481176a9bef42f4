/*
 * Carries no data; the event is identified by its class.
 */
package me.ele.order.event;

public class ClearEvent {

    public ClearEvent() {
    }
}
