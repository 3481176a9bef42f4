/*
 * Makes a run of rich text clickable. The href and pseudoRef values can come from either
 * attributes or styles. When spans load and href is non-empty, a ClickableSpan over this node's
 * content fires an itemclick event on the attached node, carrying pseudoRef. Common spans and then
 * the children's spans are installed whether or not href is set, so with an empty href the node
 * renders like ordinary text.
 */
package com.taobao.android.weex_uikit.widget.richtext.node;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.widget.richtext.BaseRichTextNode;
import com.taobao.android.weex_uikit.widget.richtext.RichText;

public class ANode extends BaseRichTextNode {

    /**
     * When AndroidInstantRuntime reports support for a method's id, each method here hands its
     * arguments to ipc$dispatch through this field and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String KEY_HREF = "href";
    private static final String KEY_PSEUDO_REF = "pseudoRef";

    /**
     * Only tested for emptiness when spans load; its value never goes into the click event.
     */
    private String href;
    private String pseudoRef;

    public ANode(RichText richText) {
        super(richText);
    }

    @Override
    protected void onUpdateAttr(String attrName, String attrValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127917")) {
            ipChange.ipc$dispatch("127917", new Object[]{this, attrName, attrValue});
            return;
        }
        // The base class handles the update first, then href or pseudoRef is captured. A later
        // update to the same key overwrites the earlier value, and other names are left to the
        // base class alone.
        super.onUpdateAttr(attrName, attrValue);
        switch (attrName) {
            case KEY_HREF:
                href = attrValue;
                break;
            case KEY_PSEUDO_REF:
                pseudoRef = attrValue;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUpdateStyle(String styleName, String styleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127934")) {
            ipChange.ipc$dispatch("127934", new Object[]{this, styleName, styleValue});
            return;
        }
        // Uses the same two keys as onUpdateAttr, so whichever of attribute or style is applied
        // last decides the stored value.
        super.onUpdateStyle(styleName, styleValue);
        switch (styleName) {
            case KEY_HREF:
                href = styleValue;
                break;
            case KEY_PSEUDO_REF:
                pseudoRef = styleValue;
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadSpans(SpannableString spannableString, int startIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127819")) {
            ipChange.ipc$dispatch("127819", new Object[]{this, spannableString, startIndex});
            return;
        }
        // A null or empty href skips only the click span; common spans and children still load
        // below.
        if (!TextUtils.isEmpty(href)) {
            final ClickableSpan clickSpan = new ClickableSpan() {
                private static transient IpChange $ipChange;

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"128022")) {
                        ipChange.ipc$dispatch("128022", new Object[]{this, ds});
                        return;
                    }
                    super.updateDrawState(ds);
                    // Removes the underline that ClickableSpan's default draw state turns on,
                    // while keeping the rest of the paint set by super.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"128015")) {
                        ipChange.ipc$dispatch("128015", new Object[]{this, widget});
                        return;
                    }
                    JSONObject params = new JSONObject();
                    // pseudoRef is read when the click happens, not when the span is built, so a
                    // later update is seen by spans already installed; it may be null.
                    params.put(KEY_PSEUDO_REF, pseudoRef);
                    // Clicks that arrive after the instance is destroyed are dropped instead of
                    // firing an event.
                    if (attachedNode.getInstance().isDestroyed()) {
                        return;
                    }
                    attachedNode.getInstance().fireEventOnNode(attachedNode.getNodeId(), "itemclick", params);
                }
            };
            attachedNode.addClickSpan(clickSpan);
            // Covers startIndex up to startIndex plus the content length, e.g. content "buy" at 4
            // covers 4 to 7. The exclusive flags keep text inserted at either edge out of the
            // span.
            spannableString.setSpan(clickSpan, startIndex, startIndex + getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Common spans go over the same range after the click span, and the children are given the
        // same startIndex.
        installCommonSpanned(spannableString, startIndex, startIndex + getContent().length());
        loadChildrenSpans(spannableString, startIndex);
    }

}
