/*
 * Wraps one text string, stored and returned unchanged, null allowed.
 */
package me.ele.service.booking.event;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
