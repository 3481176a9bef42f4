/*
 * Carries a text string in a public mutable field set at construction.
 */
package me.ele.order.event;

public class MessageEvent {
    public String text;

    public MessageEvent(String text) {
        this.text = text;
    }
}
