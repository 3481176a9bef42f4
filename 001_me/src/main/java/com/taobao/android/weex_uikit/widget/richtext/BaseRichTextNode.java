/*
 * Models one node of a rich-text tree. Each node holds its own text value and optional style
 * overrides, and any style left unset is read from the parent chain. Styles and attributes arrive
 * as JSON maps or MUSValue entries and are turned into pixels or style codes. Rendering takes two
 * passes: build() joins each node's value with its children's built text and caches the result as
 * content, then loadSpans and loadChildrenSpans use those cached lengths as offsets, so build()
 * must run first. installCommonSpanned turns a node's resolved style into Android spans over a
 * range.
 */
package com.taobao.android.weex_uikit.widget.richtext;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;
import com.taobao.android.weex_uikit.widget.richtext.span.MUSCustomStyleSpan;
import com.taobao.android.weex_uikit.widget.text.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRichTextNode implements ITextProps {

    /**
     * Set by addChild. The nullable style getters fall back to it when this node's own field is
     * null.
     */
    private ITextProps parent;

    private CharSequence value;

    /**
     * Cached result of the last build(). It stays null until then, and loadChildrenSpans reads
     * each child's length from it to advance offsets.
     */
    private CharSequence content;

    protected List<BaseRichTextNode> children;

    protected Integer color;

    /**
     * Zero means unset. Unlike the other styles it is not inherited from the parent, and
     * installCommonSpanned adds no span for 0.
     */
    private int backgroundColor = 0;

    protected Float fontSize;

    protected String fontFamily;

    private String wordBreak;

    protected Integer fontWeight;

    /**
     * A positive value is a height in pixels. Zero or negative is a negated multiple of the font
     * size, so a unitless "2" is stored as -2.
     */
    protected Integer lineHeight;

    public BaseRichTextNode(RichText richText) {
        this.attachedNode = richText;
    }
    protected RichText attachedNode;

    protected Integer fontStyle;

    /**
     * The list is created on first use. Setting the child's parent is what lets the child inherit
     * this node's styles.
     */
    public void addChild(BaseRichTextNode child) {
        if (children == null) {
            children = new ArrayList<>(3);
        }
        children.add(child);
        child.setParent(this);
    }

    /**
     * Resets only the text and the child list. Style fields and the cached content keep their
     * values until the next update or build().
     */
    public void clear() {
        this.value = null;
        if (children != null) {
            children.clear();
        }
    }

    public void setWordBreak(String wordBreak) {
        this.wordBreak = wordBreak;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    private void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    private void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    private void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    private void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setParent(ITextProps parent) {
        this.parent = parent;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Integer getColor() {
        // Returns the nearest non-null color walking up the parents, or null if none is set
        // anywhere. The other style getters below resolve the same way.
        return color != null ? color : parent != null ? parent.getColor() : null;
    }

    @Override
    public String getWordBreak() {
        return wordBreak != null ? wordBreak : parent != null ? parent.getWordBreak() : wordBreak;
    }

    @Override
    public Integer getLineHeight() {
        return lineHeight != null ? lineHeight : parent != null ? parent.getLineHeight() : null;
    }

    @Override
    public String getFontFamily() {
        return fontFamily != null ? fontFamily : parent != null ? parent.getFontFamily() : null;
    }

    @Override
    public Float getFontSize() {
        return fontSize != null ? fontSize : parent != null ? parent.getFontSize() : null;
    }

    @Override
    public Integer getFontStyle() {
        return fontStyle != null ? fontStyle : parent != null ? parent.getFontStyle() : null;
    }

    @Override
    public Integer getFontWeight() {
        return fontWeight != null ? fontWeight : parent != null ? parent.getFontWeight() : null;
    }

    @Override
    public CharSequence getValue() {
        return value;
    }

    /**
     * Returns true when the key is one of the three handled here, so callers can tell whether it
     * was consumed. A null value clears lineHeight or wordBreak.
     */
    boolean updateCommonStyle(String key,MUSValue value){
        switch (key){
            case "fontSize":
                setFontSize(MUSSizeUtil.attrMUSValueToPixel(value, attachedNode.getInstance().getRpxPerRem()));
                return true;
            case "lineHeight":
                if(value == null){
                    lineHeight = null;
                } else if(value.isInt() || value.isFloat()){
                    // negative values mark a multiple of the font size
                    lineHeight = Math.round(-value.convertToFloat());
                } else if(value.isString()){
                    String lineHeightValue = value.getStringValue();
                    // A string ending in 'x' or 'm' goes through size conversion and becomes a
                    // positive pixel height. Any other string is parsed as a plain multiple and
                    // negated, and a non-numeric string makes Float.parseFloat throw
                    // NumberFormatException.
                    if(lineHeightValue.length() > 0 && (
                            lineHeightValue.charAt(lineHeightValue.length() - 1) ==
                                    'x' || lineHeightValue.charAt(lineHeightValue.length() - 1) == 'm')){
                        lineHeight = Math.round(MUSSizeUtil.attrStringToPixel(lineHeightValue, attachedNode.getInstance().getRpxPerRem()));
                    } else {
                        lineHeight =  Math.round(-Float.parseFloat(lineHeightValue));
                    }
                }
                return true;
            case "wordBreak":
                setWordBreak(value == null?null:value.convertToString());
                return true;
            default:
                return false;
        }
    }

    /**
     * Entries with a null value or an empty key are skipped. Keys not matched here are passed as
     * strings to onUpdateStyle for subclasses to handle.
     */
    void updateStyles(@Nullable JSONObject styles) {
        if (styles == null || styles.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : styles.entrySet()) {
            if(entry.getValue() == null || TextUtils.isEmpty(entry.getKey())){
                continue;
            }
            switch (entry.getKey()) {
                case "color":
                    setColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                    break;
                case "fontFamily":
                    setFontFamily(entry.getValue().toString());
                    break;
                case "fontSize":
                    setFontSize(MUSSizeUtil.attrStringToPixel(entry.getValue().toString(), this.attachedNode.getInstance().getRpxPerRem()));
                    break;
                case "fontStyle":
                    setFontStyle(TextStyleUtils.getFontStyle(entry.getValue().toString()));
                    break;
                case "fontWeight":
                    setFontWeight(TextStyleUtils.getFontWeight(entry.getValue().toString()));
                    break;
                case "backgroundColor":
                    setBackgroundColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                    break;
                case "wordBreak":
                    setWordBreak(String.valueOf(entry.getValue()));
                    break;
                case "lineHeight":
                    Object lineHeightValue = entry.getValue();
                    // Numeric values are read again through styles.getFloatValue and negated,
                    // which marks them as multiples. A value that is neither a number nor a String
                    // leaves lineHeight unchanged.
                    if(lineHeightValue instanceof Float || lineHeightValue instanceof Integer){
                        // negative values mark a multiple of the font size
                        lineHeight = Math.round(-styles.getFloatValue("lineHeight"));
                    } else {
                        if(lineHeightValue instanceof String){
                            String sLineHeight = (String) lineHeightValue;
                            if(sLineHeight.length() > 0 &&(
                                    sLineHeight.charAt(sLineHeight.length() - 1) ==
                                            'x' || sLineHeight.charAt(sLineHeight.length() - 1) == 'm')){
                                lineHeight = Math.round(MUSSizeUtil.attrStringToPixel(sLineHeight, this.attachedNode.getInstance().getRpxPerRem()));
                            } else {
                                lineHeight = Math.round( -Float.parseFloat(sLineHeight));
                            }
                        }
                    }

                    break;
                default:
                    onUpdateStyle(entry.getKey(), entry.getValue().toString());
                    break;
            }
        }
    }

    /**
     * Each entry with a non-null value and a non-empty key is stringified and passed to
     * onUpdateAttr.
     */
    void updateAttrs(@Nullable JSONObject attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            if(entry.getValue() == null || TextUtils.isEmpty(entry.getKey())){
                continue;
            }
            onUpdateAttr(entry.getKey(), entry.getValue().toString());
        }
    }

    protected void onUpdateStyle(String key, String value) {
    }

    /**
     * Only "value" is handled here and other attributes are ignored; subclasses can override to
     * add their own.
     */
    protected void onUpdateAttr(String attribute, String value) {
        switch (attribute) {
            case "value":
                setValue(value);
                break;
        }
    }

    protected void setContent(CharSequence content) {
        this.content = content;
    }

    protected CharSequence getContent() {
        return content;
    }

    protected void setValue(CharSequence value) {
        this.value = value;
    }

    /**
     * Recursive. With value "a" and children whose values are "b" and "c", content becomes "abc".
     * An empty or null value contributes nothing, and content is non-null after this runs, even if
     * it is empty.
     */
    public CharSequence build() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getValue())) {
            sb.append(getValue());
        }
        if (children != null) {
            for (BaseRichTextNode child : children) {
                sb.append(child.build());
            }
        }
        this.content = sb.toString();
        return content;
    }

    protected abstract void loadSpans(SpannableString spannableString, int start);

    /**
     * A node's children follow its own value in the built text, so the first child starts at start
     * plus the value length. Each later child starts after the cached lengths of the ones before
     * it. With start 0, value "ab" and children whose content is "cd" and "e", they load at
     * offsets 2 and 4.
     */
    protected void loadChildrenSpans(SpannableString spannableString, int start) {
        if (children == null) {
            return;
        }
        int len = getValue() == null ? 0 : getValue().length();
        for (BaseRichTextNode child : children) {
            child.loadSpans(spannableString, start + len);
            if (child.content != null) {
                start += child.content.length();
            }
        }
    }

    /**
     * Uses the inheriting getters, so every node's range gets its fully resolved style and not
     * just its own overrides. All spans are exclusive at both ends.
     */
    public void installCommonSpanned(SpannableString spannableString, int start, int end) {
        if (getColor() != null) {
            spannableString.setSpan(new ForegroundColorSpan(getColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // When no font size resolves, 32 rpx converted to pixels is used only to scale a
        // line-height multiple. No size span is added in that case.
        float defaultTextSize;
        if (getFontSize() != null) {
            defaultTextSize = getFontSize();
            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(defaultTextSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }  else {
            defaultTextSize = MUSSizeUtil.attrIntRpxToPixel(32);
        }
        if (getBackgroundColor() != 0) {
            spannableString.setSpan(new BackgroundColorSpan(getBackgroundColor()), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final Integer lineHeight = getLineHeight();
        if (lineHeight != null) {
            final int result;
            // Example: with lineHeight -2 and a font size of 28 the line height becomes 56 px. A
            // stored 0 gives 0.
            if(lineHeight > 0){
                result = lineHeight;
            } else {
                result = Math.round(defaultTextSize * (-lineHeight));
            }

            spannableString.setSpan( new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv,
                                         int v, Paint.FontMetricsInt fm) {
                    // The difference between the target height and the font's natural height is
                    // split between above and below the text. With a target of 56 and a natural
                    // height of 33, padding is 11 by integer division, so the line grows by 22. A
                    // target smaller than the natural height gives negative padding and shrinks
                    // the line.
                    int originHeight = fm.descent - fm.ascent;

                    int padding = (result - originHeight)/2;

                    // adjust top and bottom evenly
                    fm.top -= padding;
                    fm.bottom += padding;
                    fm.ascent -= padding;
                    fm.descent += padding;
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Integer fontStyle = getFontStyle();
        Integer fontWeight = getFontWeight();
        String fontFamily = getFontFamily();
        // Unset style or weight is passed as -1, so one span can carry any mix of the three
        // properties.
        if (fontStyle != null || fontWeight != null || fontFamily != null) {
            MUSCustomStyleSpan muSCustomStyleSpan =
                    new MUSCustomStyleSpan((fontStyle == null ? -1 : fontStyle),
                            (fontWeight == null ? -1 : fontWeight), fontFamily);
            spannableString.setSpan(muSCustomStyleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(fontFamily != null){
            // The resolved family is also reported to the attached RichText, even when it is
            // inherited from a parent.
            attachedNode.addFontFamily(fontFamily);
        }
    }

    /**
     * Defaults to true; subclasses may override it to refuse children.
     */
    protected boolean canHaveChild() {
        return true;
    }

    @Override
    public int getHeight() {
        // Nodes keep no measured size of their own. getHeight, getLines and getWidth all return 0.
        return 0;
    }

    @Override
    public int getLines() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }
}
