/*
 * Holds the settings of a multi-line edit field, with @Keep so a code shrinker keeps the class and
 * its members. The defaults are one line, a max length of -1, color "#666666", font size "14" and
 * all flags false. The id, hint, hint color, cursor color and rich content stay null until set.
 * The nested types describe rich content as a cursor range plus an array of separately styled text
 * runs.
 */
package me.ele.wm.addon;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class MultiEditProperties {
    private String id;
    private int lines = 1;
    /**
     * Stays -1 unless set; the setter does no range check.
     */
    private int maxLength = -1;
    private String color = "#666666";
    /**
     * The size is kept as text, unlike RichText.size, which is a float.
     */
    private String fontSize = "14";

    private boolean bold = false;
    private boolean autoFocus = false;
    private boolean disable = false;
    private String hint;
    private String hintColor;

    private String cursorColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintColor() {
        return hintColor;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    public String getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(String cursorColor) {
        this.cursorColor = cursorColor;
    }


    /**
     * Null until set; nothing here builds a default RichContent.
     */
    private RichContent richContent;

    public RichContent getRichContent() {
        return richContent;
    }

    public void setRichContent(RichContent richContent) {
        this.richContent = richContent;
    }

    /**
     * A start and end index pair with public fields; nothing checks that startIndex is at most
     * endIndex.
     */
    @Keep
    public static class Cursor {
        public int startIndex;
        public int endIndex;
    }

    /**
     * One run of text with its own color, size, weight and type.
     */
    @Keep
    public static class RichText {
        public String text;
        public String color;
        public float size;
        public boolean bold;
        public String type;

        @NonNull
        @Override
        public String toString() {
            // Quotes the string fields, so a null text prints as text='null'.
            return "RichText{" +
                    "text='" + text + '\'' +
                    ", color='" + color + '\'' +
                    ", size=" + size +
                    ", bold=" + bold +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Groups an id, a cursor and the text runs; either reference may be null.
     */
    @Keep
    public static class RichContent {
        public String id;
        public Cursor cursor;
        public RichText[] richTextList;
    }
}
