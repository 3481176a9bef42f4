/*
 * Carries one text string, set in the constructor and read through getText.
 */
package me.ele.order.event;

public class TextEvent {
    String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
