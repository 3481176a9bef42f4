/*
 * One styled text segment of a dialog's rich content, filled by Gson from the text, textColor and
 * fontSize keys and exposed through the RichContent interface.
 */
package me.ele.component.dialog.model;

import com.google.gson.annotations.SerializedName;

public class RichTextItem implements RichContent {

    @SerializedName("text")
    private String text;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("fontSize")
    private int fontSize;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    /**
     * getSize and getFontSize both return fontSize, just as getTextColor and getColor both return
     * textColor.
     */
    @Override
    public int getSize() {
        return fontSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Reports type 0 for every instance, whatever its text or style.
     */
    @Override
    public int getType() {
        return 0;
    }
}
