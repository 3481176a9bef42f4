// Stand-in for the maker's face SDK skin data: only the members that the program calls.
package com.alibaba.security.biometrics.skin.model;

import java.util.Map;

/** How a text is drawn: colour, size in design pixels and padding ("left", "top", "right", "bottom"). */
public class TextViewSkinData {
    private String textColor;
    private int fontSize;
    private Map<String, Integer> textPadding;

    public String getTextColor() {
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

    public Map<String, Integer> getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(Map<String, Integer> textPadding) {
        this.textPadding = textPadding;
    }
}
