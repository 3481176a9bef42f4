/*
 * Builds plain text runs for rich text. build joins the children's built text, or uses the node's
 * own value when there are no children. loadSpans then covers that content with the common spans
 * plus a strikethrough or underline chosen by textDecoration. The range in loadSpans comes from
 * the content set by build, so build has to run first.
 */
package com.taobao.android.weex_uikit.widget.richtext.node;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.widget.richtext.BaseRichTextNode;
import com.taobao.android.weex_uikit.widget.richtext.RichText;

public class SpanNode extends BaseRichTextNode {

    private static transient IpChange $ipChange;

    /**
     * Only line-through and underline have an effect; any other value adds no decoration span.
     */
    private String textDecoration;

    public SpanNode(RichText richText) {
        super(richText);
    }

    @Override
    protected void onUpdateStyle(String styleName, String styleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127919")) {
            ipChange.ipc$dispatch("127919", new Object[]{this, styleName, styleValue});
            return;
        }
        super.onUpdateStyle(styleName, styleValue);
        switch (styleName) {
            case "textDecoration":
                textDecoration = styleValue;
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127863")) {
            return (CharSequence) ipChange.ipc$dispatch("127863", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        // Children take priority: when any exist, this node's own value is not used.
        if (children != null && children.size() > 0) {
            for (BaseRichTextNode child : children) {
                builder.append(child.build());
            }
        } else {
            if (!TextUtils.isEmpty(getValue())) {
                // With break-all, the value "ab" becomes a, zero-width space, b, zero-width space,
                // which is four characters. The content length and every span range below double
                // to match.
                if ("break-all".equals(getWordBreak())) {
                    CharSequence raw = getValue();
                    builder = new StringBuilder();
                    // a zero-width space after each char lets the line break anywhere
                    for (int i = 0; i < raw.length(); i++) {
                        builder.append(raw.charAt(i)).append("\u200B");
                    }
                } else {
                    builder.append(getValue());
                }
            }
        }
        // No children and an empty value give empty content, so the span ranges below have zero
        // length.
        setContent(builder.toString());
        return getContent();
    }

    @Override
    protected void loadSpans(SpannableString spannableString, int startIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127875")) {
            ipChange.ipc$dispatch("127875", new Object[]{this, spannableString, startIndex});
            return;
        }
        // Null content counts as length 0, so the spans get an empty range.
        final int contentLength = getContent() == null ? 0 : getContent().length();
        final int endIndex = startIndex + contentLength;
        installCommonSpanned(spannableString, startIndex, endIndex);
        CharacterStyle style = null;
        if (textDecoration != null) {
            switch (textDecoration) {
                case "line-through":
                    style = new StrikethroughSpan();
                    break;
                case "underline":
                    style = new UnderlineSpan();
                    break;
                default:
                    break;
            }
        }
        if (style != null) {
            // Decoration is added after the common spans over the same range, and child spans load
            // last, starting from the same startIndex.
            spannableString.setSpan(style, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        loadChildrenSpans(spannableString, startIndex);
    }

}
