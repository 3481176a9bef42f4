/*
 * Holds one String set at construction; the field is final and package-visible.
 */
package me.ele.service.share.wrapper;

public class TextWrapper {

    final String text;

    public TextWrapper(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
