/*
 * Builds the text of a span node and applies its text decoration. build joins the built text of
 * its children, or uses its own value when it has none. With word break "break-all", a zero-width
 * space is inserted after every character so a line can wrap anywhere. loadSpans applies the
 * common spans, then an underline or strikethrough over the content range, then the children's
 * spans.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;

public class SpanNode extends BaseRichTextNode {

    private static final String KEY_TEXT_DECORATION = "textDecoration";

    private String textDecoration;

    public SpanNode(RichText context) {
        super(context);
    }

    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        switch (key) {
            case KEY_TEXT_DECORATION:
                textDecoration = value;
                break;
        }
    }

    @Override
    public CharSequence build() {
        StringBuilder builder = new StringBuilder();
        // When children exist, the node's own value is ignored entirely.
        if (children != null && children.size() > 0) {
            for (BaseRichTextNode child : children) {
                builder.append(child.build());
            }
        } else if (!TextUtils.isEmpty(getValue())) {
            if ("break-all".equals(getWordBreak())) {
                CharSequence value = getValue();
                StringBuilder valueBuilder = new StringBuilder();
                for(int i = 0; i < value.length(); i++){
                    valueBuilder.append(value.charAt(i));
                    valueBuilder.append("\u200B");
                }
                builder.append(valueBuilder.toString());
            } else {
                builder.append(getValue());
            }
        }

        // The stored content is what loadSpans measures, so build has to run before loadSpans for
        // the ranges to be correct.
        setContent(builder.toString());
        return getContent();
    }

    @Override
    public void loadSpans(SpannableString span, int start) {
        // Null content gives the empty range [start, start).
        installCommonSpanned(span, start, start + (getContent() == null ? 0 : getContent().length()));

        CharacterStyle spanStyle = null;
        if (textDecoration != null) {
            // Only these two values produce a span; any other decoration value leaves spanStyle
            // null and adds nothing.
            switch (textDecoration) {
                case "underline":
                    spanStyle = new UnderlineSpan();
                    break;
                case "line-through":
                    spanStyle = new StrikethroughSpan();
                    break;
            }
        }

        if (spanStyle != null) {
            span.setSpan(spanStyle, start, start + (getContent() == null ? 0 : getContent().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        loadChildrenSpans(span, start);
    }
}
