/*
 * Text styling and content values for a rich-text node, with a link to its parent props.
 */
package com.taobao.android.weex_uikit.widget.richtext;

public interface ITextProps {
    int getBackgroundColor();
    /**
     * Boxed return types can be null, which the int getters cannot express.
     */
    Integer getColor();
    String getWordBreak();
    Integer getLineHeight();
    String getFontFamily();
    Float getFontSize();
    Integer getFontStyle();
    Integer getFontWeight();
    int getHeight();
    int getLines();
    int getWidth();
    CharSequence getValue();

    void setParent(ITextProps parent);
}
