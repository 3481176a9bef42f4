/*
 * Declares setters for text built from front, end and suffix parts, clearing of prefix and suffix,
 * and a pixel offset.
 */
package me.ele.star.common.waimaihostutils.widget;

public interface ICurrencyFeature {
    void setText(CharSequence front, CharSequence end, CharSequence suffix);

    void setSuffixText(CharSequence suffix);

    void clearSuffixText();

    void setPrefixText(CharSequence prefix);

    void clearPrefixText();

    void offset(int pixel);
}
