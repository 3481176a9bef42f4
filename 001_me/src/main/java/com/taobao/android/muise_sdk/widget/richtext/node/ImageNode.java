/*
 * Represents an inline image inside rich text. Style keys set its pixel size and side margins, and
 * the src attribute sets its source. When the node builds with no text of its own, it uses
 * placeholder text instead. loadSpans then covers that text with an ImgSpan made from the stored
 * values and registers the span with attachedNode.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;
import com.taobao.android.muise_sdk.widget.richtext.span.ImgSpan;

public class ImageNode extends BaseRichTextNode {

    /**
     * Placeholder that gives the image span characters to cover when the node has no value.
     */
    private static final CharSequence DUMMY = " i ";

    private static final String KEY_SRC = "src";

    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_MARGIN_RIGHT = "marginRight";
    private static final String KEY_MARGIN_LEFT = "marginLeft";

    private String src;

    private int width;
    private int height;
    private int marginRight;
    private int marginLeft;

    public ImageNode(RichText context) {
        super(context);
    }

    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        switch (key) {
            case KEY_WIDTH:
                // Parsed sizes are rounded to whole pixels; keys not matched here only reach the
                // base handling.
                width = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_HEIGHT:
                height = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_MARGIN_RIGHT:
                marginRight = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_MARGIN_LEFT:
                marginLeft = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
        }
    }

    @Override
    public void onUpdateAttr(String key, String value) {
        super.onUpdateAttr(key, value);
        switch (key) {
            case KEY_SRC:
                src = value;
                break;
        }
    }

    @Override
    public CharSequence build() {
        // Without this, an image with no text would leave its span an empty range.
        if(TextUtils.isEmpty(getValue())){
            setValue(DUMMY);
        }
        return super.build();
    }

    @Override
    public void loadSpans(SpannableString span, int start) {
        // Fields are read now, so style and attribute updates must come first; unset ones stay 0,
        // src null.
        ImgSpan imageSpan = new ImgSpan(width, height, marginLeft, marginRight, src);
        // The range spans the node's content, so the placeholder at start 5 covers 5 to 8.
        span.setSpan(imageSpan, start, start + getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        attachedNode.addImageSpan(imageSpan);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean canHaveChild() {
        return false;
    }
}
