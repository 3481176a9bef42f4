/*
 * Immutable wrapper around one string, read through getText; its field is package-private.
 */
package me.ele.service.ui.model;

public class ShareText {
    final String text;

    public ShareText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
