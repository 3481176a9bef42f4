/*
 * Builds Android styled text from a tree of rich-text nodes. Styles and attributes arrive as JSON
 * maps or MUSValue pairs and are parsed into nullable fields. The getters for color, size, weight,
 * style, family, line height and word break fall back up the parent chain, so unset properties are
 * inherited. build() joins each node's own value with its children's output into one plain string
 * and caches it in content. Subclasses then place spans on a SpannableString over that text
 * through loadSpans, which relies on the cached lengths, so build() must run first. When $ipChange
 * holds an IpChange, each method forwards its signature string and arguments to it instead of
 * running its own body.
 */
package com.taobao.android.muise_sdk.widget.richtext;

import com.taobao.android.weex_uikit.widget.richtext.ITextProps;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.widget.richtext.span.MUSCustomStyleSpan;
import com.taobao.android.muise_sdk.widget.text.TextStyleUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRichTextNode implements ITextProps {
    public transient static/* synthetic */ IpChange $ipChange;



    public static final float INVALID_LINE_HEIGHT = Float.MAX_VALUE;

    /**
     * RichText this node belongs to; installCommonSpanned reports every font family it uses to it.
     */
    public RichText attachedNode;

    /**
     * Not inherited from the parent; 0 means no background span is added.
     */
    private int backgroundColor = 0;
    /**
     * Created lazily by addChild with capacity 3; stays null for a leaf, and every reader checks
     * for that.
     */
    public List<BaseRichTextNode> children;
    public Integer color;
    public String fontFamily;
    public Float fontSize;
    public Integer fontWeight;
    public Integer fontStyle;
    /**
     * Positive values are pixels and negative values are minus a multiple of the font size; see
     * installCommonSpanned.
     */
    public Integer lineHeight;
    /**
     * Plain text cached by the last build(); loadChildrenSpans reads it from each child to advance
     * offsets.
     */
    private CharSequence content;

    /**
     * Set by addChild; the inherited getters walk it when a field here is null.
     */
    private ITextProps parent;
    /**
     * This node's own text, which comes before its children's text in build().
     */
    private CharSequence value;
    private String wordBreak;

    static {
        ReportUtil.addClassCallTime(990051787);
        ReportUtil.addClassCallTime(1060913065);
    }

    public BaseRichTextNode(RichText attachedNode) {
        this.attachedNode = attachedNode;
    }


    /**
     * Also sets this node as the child's parent, which is what lets the child inherit unset
     * styles.
     */
    public void addChild(BaseRichTextNode child) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addChild.(Lcom/taobao/android/muise_sdk/widget/richtext/BaseRichTextNode;)V", new Object[]{this, child});
        } else {
            // Allocated on the first child only, so nodes without children carry no list.
            if (children == null) {
                children = new ArrayList<>(3);
            }
            children.add(child);
            child.setParent(this);
        }
    }


    /**
     * Drops the own text and detaches the children from this list; styles, parent and cached
     * content are left as they are.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
        } else {
            this.value = null;
            if (children != null) {
                children.clear();
            }
        }
    }

    public void setWordBreak(String wordBreak) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setWordBreak.(Ljava/lang/String;)V", new Object[]{this,wordBreak});
        } else {
            this.wordBreak = wordBreak;
        }
    }

    public void setColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColor.(I)V", new Object[]{this,color});
        } else {
            this.color = color;
        }
    }

    private void setFontFamily(String fontFamily) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFontFamily.(Ljava/lang/String;)V", new Object[]{this,fontFamily});
        } else {
            this.fontFamily = fontFamily;
        }
    }

    private void setFontSize(float fontSize) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFontSize.(F)V", new Object[]{this,fontSize});
        } else {
            this.fontSize = fontSize;
        }
    }

    private void setFontStyle(int fontStyle) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFontStyle.(I)V", new Object[]{this,fontStyle});
        } else {
            this.fontStyle = fontStyle;
        }
    }

    private void setFontWeight(int fontWeight) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFontWeight.(I)V", new Object[]{this,fontWeight});
        } else {
            this.fontWeight = fontWeight;
        }
    }

    private void setBackgroundColor(int backgroundColor) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundColor.(I)V", new Object[]{this,backgroundColor});
        } else {
            this.backgroundColor = backgroundColor;
        }
    }

    private void setLineHeight(int lineHeight) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLineHeight.(I)V", new Object[]{this,lineHeight});
        } else {
            this.lineHeight = lineHeight;
        }
    }


    @Override
    public void setParent(ITextProps parent) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParent.(Lcom/taobao/android/muise_sdk/widget/richtext/ITextProps;)V", new Object[]{this,parent});
        } else {
            this.parent = parent;
        }
    }

    @Override
    public int getBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getBackgroundColor.()I", new Object[]{this})).intValue();
        } else {
            return backgroundColor;
        }
    }


    @Override
    public int getLines() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLines.()I", new Object[]{this})).intValue();
        } else {
            // The base node reports no line count; only the dispatch path can return another
            // value.
            return 0;
        }
    }

    @Override
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getWidth.()I", new Object[]{this})).intValue();
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();
        } else {
            return 0;
        }
    }

    @Override
    public Integer getColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getColor.()Ljava/lang/Integer;", new Object[]{this});
        } else {
            // Own value first, then the nearest ancestor that has one; null when no node on the
            // chain sets it. A child with no color under a red parent gets red.
            return color != null ? color : (parent != null ? parent.getColor() : null);
        }

    }

    @Override
    public String getWordBreak() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getWordBreak.()Ljava/lang/String;", new Object[]{this});
        } else {
            // The final branch returns wordBreak, which is null here, so the result matches the
            // other inherited getters.
            return wordBreak != null ? wordBreak : (parent != null ? parent.getWordBreak() : wordBreak);
        }

    }

    @Override
    public Integer getLineHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getLineHeight.()Ljava/lang/Integer;", new Object[]{this});
        } else {
            return lineHeight != null ? lineHeight : (parent != null ? parent.getLineHeight() : null);
        }

    }

    @Override
    public String getFontFamily() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFontFamily.()Ljava/lang/String;", new Object[]{this});
        } else {
            return fontFamily != null ? fontFamily : (parent != null ? parent.getFontFamily() : null);
        }

    }

    @Override
    public Float getFontSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Float) ipChange.ipc$dispatch("getFontSize.()Ljava/lang/Float;", new Object[]{this});
        } else {
            return fontSize != null ? fontSize : (parent != null ? parent.getFontSize() : null);
        }

    }

    @Override
    public Integer getFontStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getFontStyle.()Ljava/lang/Integer;", new Object[]{this});
        } else {
            return fontStyle != null ? fontStyle : (parent != null ? parent.getFontStyle() : null);
        }

    }

    @Override
    public Integer getFontWeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getFontWeight.()Ljava/lang/Integer;", new Object[]{this});
        } else {
            return fontWeight != null ? fontWeight : (parent != null ? parent.getFontWeight() : null);
        }

    }

    @Override
    public CharSequence getValue() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("getValue.()Ljava/lang/CharSequence;", new Object[]{this});
        } else {
            return value;
        }
    }

    /**
     * Applies a single style given as a MUSValue and returns false for names it does not know, so
     * the caller can handle them another way.
     */
    public boolean updateCommonStyle(String name, MUSValue value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("updateCommonStyle.(Ljava/lang/String;Lcom/taobao/android/muise_sdk/MUSValue;)Z", new Object[]{this,name,value});
        } else {
            boolean handled = true;
            switch (name) {
                case "fontSize":
                    // MUSSizeUtil.attrMUSValueToPixel converts the value to pixels before it is
                    // stored.
                    this.setFontSize(MUSSizeUtil.attrMUSValueToPixel(value));
                    break;
                case "wordBreak":
                    this.setWordBreak(value != null ? value.convertToString() : null);
                    break;
                case "lineHeight":
                    // A null value clears the setting, so the line height is inherited again.
                    if(value == null) {
                        this.lineHeight = null;
                    } else if (value.isInt() || value.isFloat()) {
                        // A bare number is a multiple of the font size and is stored negated. 2
                        // becomes -2, and the stored value is rounded to an int.
                        this.lineHeight = Math.round(-value.convertToFloat());
                    } else if (value.isString()) {
                        String val = value.getStringValue();

                        // A string ending in 'x' is a size with a unit and is converted to pixels.
                        // Any other string is parsed as a multiple; Float.parseFloat throws on
                        // text that is not a number.
                        if(val.length() > 0 && val.charAt(val.length() - 1) == 'x') {
                            lineHeight = Math.round(MUSSizeUtil.attrStringToPixel(val));
                        } else {
                            lineHeight = Math.round(-Float.parseFloat(val));
                        }


                    }

                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    /**
     * Applies a JSON style map. Entries with a null value or an empty key are skipped, and any key
     * not listed below goes to onUpdateStyle as a string.
     */
    public void updateStyles(@Nullable JSONObject styles) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateStyles.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,styles});
        } else {
            if (styles == null || styles.isEmpty()) {
                return;
            }

            for (Map.Entry<String, Object> entry : styles.entrySet()) {
                if (entry.getValue() == null || TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                switch (entry.getKey()) {
                    case "fontFamily":
                        // Like every case below, this works on the value's toString(), so
                        // non-string JSON values are converted first.
                        this.setFontFamily(entry.getValue().toString());
                        break;
                    case "fontSize":
                        this.setFontSize(MUSSizeUtil.attrStringToPixel(entry.getValue().toString()));
                        break;
                    case "fontStyle":
                        // TextStyleUtils turns the CSS-style keyword into the int code that
                        // installCommonSpanned hands to MUSCustomStyleSpan.
                        this.setFontStyle(TextStyleUtils.getFontStyle(entry.getValue().toString()));
                        break;
                    case "fontWeight":
                        this.setFontWeight(TextStyleUtils.getFontWeight(entry.getValue().toString()));
                        break;
                    case "color":
                        // MUSResourcesUtil.getColor parses the color string into an int color.
                        this.setColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                        break;
                    case "backgroundColor":
                        this.setBackgroundColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                        break;
                    case "lineHeight":
                        Object val = entry.getValue();

                        // Numeric JSON values are multiples and are stored negated. They are read
                        // back through getFloatValue on the same key rather than by casting val.
                        if(val instanceof Float || val instanceof Integer) {
                            lineHeight = Math.round(-styles.getFloatValue("lineHeight"));
                        } else if(val instanceof String) {
                            String str = (String)val;

                            // Same rule as updateCommonStyle: a trailing 'x' means a pixel size,
                            // and anything else is a multiple stored negated.
                            if(str.length() > 0 && str.charAt(str.length() - 1) == 'x') {
                                lineHeight = Math.round(MUSSizeUtil.attrStringToPixel(str));
                            } else {

                                lineHeight = Math.round(-Float.parseFloat(str));
                            }

                        }
                        break;
                    default:
                        // Fallback for styles this class does not parse; here it does nothing
                        // beyond the IpChange dispatch.
                        onUpdateStyle(entry.getKey(), entry.getValue().toString());
                        break;
                }
            }
        }
    }

    public void onUpdateStyle(String name, String value) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpdateStyle.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,name,value});
        }
    }

    /**
     * Walks the attribute map with the same skip rules as updateStyles and passes every remaining
     * value to onUpdateAttr as a string.
     */
    public void updateAttrs(@Nullable JSONObject attrs) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAttrs.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,attrs});
        } else {
            if (attrs == null || attrs.isEmpty()) {
                return;
            }

            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                if (entry.getValue() == null || TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                onUpdateAttr(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    public void onUpdateAttr(String name, String value) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUpdateAttr.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,name,value});
        } else {
            // Only "value" is kept here; it becomes this node's own text. Other attribute names
            // are ignored.
            switch (name) {
                case "value":
                    this.value = value;
                    break;
                default:
                    break;
            }
        }
    }

    public void setContent(CharSequence content) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContent.(Ljava/lang/CharSequence;)V", new Object[]{this,content});
        } else {
            this.content = content;
        }
    }

    public CharSequence getContent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("getContent.()Ljava/lang/CharSequence;", new Object[]{this});
        } else {
            return content;
        }
    }

    public void setValue(CharSequence value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setValue.(Ljava/lang/CharSequence;)V", new Object[]{this,value});
        } else {
            this.value = value;
        }
    }

    /**
     * Always true in this class; the method's own body gives no other answer.
     */
    public boolean canHaveChild() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("canHaveChild.()Z", new Object[]{this});
        } else {
            return true;
        }
    }

    /**
     * Recursive depth-first join: own value, then each child's build() in order. The result is
     * stored in content for span placement. toString() keeps only characters, so any spans in a
     * value are dropped. Children "cd" and "e" under value "ab" give "abcde".
     */
    public CharSequence build() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("build.()Ljava/lang/CharSequence;", new Object[]{this});
        } else {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(getValue())) {
                builder.append(getValue());
            }
            if (children != null) {
                for (BaseRichTextNode child : children) {
                    // Each child's build() also refreshes that child's cached content, which
                    // loadChildrenSpans reads afterwards.
                    builder.append(child.build());
                }
            }
            // The cache must be current before loadSpans runs, or child offsets would use stale
            // lengths.
            content = builder.toString();
            return content;
        }
    }

    /**
     * Subclasses place this node's spans starting at parentStart, the offset of this node's text
     * in the whole string.
     */
    public abstract void loadSpans(SpannableString spannable, int parentStart);

    /**
     * Places each child's spans after this node's own text. Offsets come from the lengths cached
     * by build(), so build() must have run first.
     */
    public void loadChildrenSpans(SpannableString spannable, int parentStart) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadChildrenSpans.(Landroid/text/SpannableString;I)V", new Object[]{this,spannable,parentStart});
        } else {
            if (children != null) {
                int currentSpanStart = parentStart;
                // 开始处理子节点
                int length = getValue() == null ? 0 : getValue().length();
                for (BaseRichTextNode node : children) {
                    node.loadSpans(spannable, currentSpanStart + length);
                    if (node.content != null) {
                        // Moves the next child past this child's whole text. A child whose content
                        // is null (never built) does not move the offset.
                        currentSpanStart += node.content.length();
                    }
                }
            }
        }
    }

    /**
     * Adds the shared style spans over [start, end) using inherited values.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
     */
    public void installCommonSpanned(SpannableString spannable, int start, int end) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("installCommonSpanned.(Landroid/text/SpannableString;II)V", new Object[]{this,spannable,start,end});
        } else {
            if (getColor() != null) {
                spannable.setSpan(new ForegroundColorSpan(getColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            float fontSize;

            if (getFontSize() != null) {
                fontSize = getFontSize();
                spannable.setSpan(new AbsoluteSizeSpan(Math.round(fontSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // No size span is added when no size is set; this default value is only used to
                // turn a line-height multiple into pixels.
                fontSize = MUSSizeUtil.attrIntRpxToPixel(32);
            }

            if (getBackgroundColor() != 0) {
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getBackgroundColor());
                spannable.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Integer lineHeight = getLineHeight();
            if (lineHeight != null) {
                // positive values are pixels, negative values are multiples of the font size
                final int realLineHeight = lineHeight > 0 ? lineHeight : Math.round(fontSize * -lineHeight);
                LineHeightSpan span = new LineHeightSpan() {
                    @Override
                    public void chooseHeight(CharSequence text, int lineStart, int lineEnd, int spanStartV, int lineHeightV,
                            Paint.FontMetricsInt fm) {
                        // spread the extra height evenly above and below the text
                        int extra = (realLineHeight - (fm.descent - fm.ascent)) / 2;
                        fm.top -= extra;
                        fm.bottom += extra;
                        fm.ascent -= extra;
                        fm.descent = extra + fm.descent;
                    }
                };
                spannable.setSpan(span,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            Integer fontStyle = getFontStyle();
            Integer fontWeight = getFontWeight();
            String fontFamily = getFontFamily();

            // One span carries style, weight and family together, with -1 for an unset style or
            // weight.
            if(fontStyle != null || fontWeight != null || fontFamily != null) {
                spannable.setSpan(new MUSCustomStyleSpan(fontStyle == null ? -1 : fontStyle,
                                fontWeight == null ? -1 : fontWeight,
                                fontFamily),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(fontFamily != null) {
                // The attached RichText is told about every family used in its spans.
                this.attachedNode.addFontFamily(fontFamily);
            }
        }
    }


}
