package me.ele.component.dialog.data;

/**
 * One styled segment of a dialog's rich text: its text, span type, colour and font size.
 */
public interface RichTextStyle {
    String getText();

    int getSpanType();

    String getTextColor();

    int getFontSize();
}
