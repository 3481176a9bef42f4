package me.ele.component.dialog.model;

/**
 * Read-only view of one rich text piece in a dialog: its text, color string, font size and type.
 */
public interface RichContent {
    String getText();

    String getTextColor();

    int getSize();

    int getType();
}
