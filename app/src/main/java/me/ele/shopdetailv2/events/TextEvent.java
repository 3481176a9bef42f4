/*
 * Event carrying a single public, mutable text string.
 */
package me.ele.shopdetailv2.events;

public class TextEvent {

    public String text;

    public TextEvent(final String text) {
        this.text = text;
    }
}
