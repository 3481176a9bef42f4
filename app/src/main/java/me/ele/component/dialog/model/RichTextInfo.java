/*
 * Describes a text run by its text, size, color string and gravity.
 */
package me.ele.component.dialog.model;

public interface RichTextInfo {
    String getText();

    int getFontSize();

    String getTextColor();

    int getGravity();
}
