/*
 * Places an inline image inside rich text. Width, height and horizontal margins come from styles
 * converted to pixels, and src comes from attributes. The node keeps placeholder text so that an
 * ImgSpan can cover it when spans load. Image nodes take no children, and getWidth and getHeight
 * report the converted style size.
 */
package com.taobao.android.weex_uikit.widget.richtext.node;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.widget.richtext.BaseRichTextNode;
import com.taobao.android.weex_uikit.widget.richtext.RichText;
import com.taobao.android.weex_uikit.widget.richtext.span.ImgSpan;

public class ImageNode extends BaseRichTextNode {

    private static transient IpChange $ipChange;

    /**
     * Placeholder used when the node has no value; its three characters are the text the image
     * span covers.
     */
    private static final CharSequence DUMMY = " i ";
    private static final String KEY_MARGIN_RIGHT = "marginRight";
    private static final String KEY_MARGIN_LEFT = "marginLeft";
    private static final String KEY_SRC = "src";

    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    /**
     * Pixel sizes that each stay 0 until the matching style arrives.
     */
    private int width;
    private int height;

    private int marginLeft;
    private int marginRight;

    private String src;

    public ImageNode(RichText richText) {
        super(richText);
    }


    @Override
    protected void onUpdateStyle(String styleName, String styleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127895")) {
            ipChange.ipc$dispatch("127895", new Object[]{this, styleName, styleValue});
            return;
        }
        super.onUpdateStyle(styleName, styleValue);
        switch (styleName) {
            case KEY_WIDTH:
                // Each size style is converted with the instance's rpx-per-rem factor and rounded
                // to the nearest pixel; a conversion result of 20.5 stores 21.
                width = Math.round(MUSSizeUtil.attrStringToPixel(styleValue, attachedNode.getInstance().getRpxPerRem()));
                break;
            case KEY_HEIGHT:
                height = Math.round(MUSSizeUtil.attrStringToPixel(styleValue, attachedNode.getInstance().getRpxPerRem()));
                break;
            case KEY_MARGIN_LEFT:
                marginLeft = Math.round(MUSSizeUtil.attrStringToPixel(styleValue, attachedNode.getInstance().getRpxPerRem()));
                break;
            case KEY_MARGIN_RIGHT:
                marginRight = Math.round(MUSSizeUtil.attrStringToPixel(styleValue, attachedNode.getInstance().getRpxPerRem()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUpdateAttr(String attrName, String attrValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127885")) {
            ipChange.ipc$dispatch("127885", new Object[]{this, attrName, attrValue});
            return;
        }
        super.onUpdateAttr(attrName, attrValue);
        switch (attrName) {
            case KEY_SRC:
                src = attrValue;
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean canHaveChild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127850")) {
            return (boolean) ipChange.ipc$dispatch("127850", new Object[]{this});
        }
        return false;
    }

    @Override
    public CharSequence build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127841")) {
            return (CharSequence) ipChange.ipc$dispatch("127841", new Object[]{this});
        }
        // An empty or null value is replaced by the placeholder before the base build, so there is
        // text for the image span to cover.
        if (TextUtils.isEmpty(getValue())) {
            setValue(DUMMY);
        }
        return super.build();
    }

    @Override
    protected void loadSpans(SpannableString spannableString, int startIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127877")) {
            ipChange.ipc$dispatch("127877", new Object[]{this, spannableString, startIndex});
            return;
        }
        // Width, height, margins and src are read as they stand at this call, so style updates
        // made afterwards do not change a span that already exists; src is null if no src
        // attribute was set.
        final ImgSpan imgSpan = new ImgSpan(width, height, marginLeft, marginRight, src);
        // Unlike the text nodes, no common spans or child spans are installed here; the image span
        // alone covers the placeholder.
        spannableString.setSpan(imgSpan, startIndex, startIndex + getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        attachedNode.addImageSpan(imgSpan);
    }

    @Override
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127872")) {
            return (int) ipChange.ipc$dispatch("127872", new Object[]{this});
        }
        // Style width in pixels, or 0 when no width style was set.
        return width;
    }

    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127860")) {
            return (int) ipChange.ipc$dispatch("127860", new Object[]{this});
        }
        return height;
    }
}
