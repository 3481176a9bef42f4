/*
 * Turns a link node of rich text into spans. It takes href and pseudoRef from either attributes or
 * styles. When href is non-empty, it covers the node's content range with a clickable span; a
 * click fires an "itemclick" event whose JSON payload carries pseudoRef through the native bridge.
 * Common spans and the children's spans are then applied from the same start offset.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;

public class ANode extends BaseRichTextNode {

    private static final String KEY_HREF = "href";
    private static final String KEY_PSEUDO_REF = "pseudoRef";

    /**
     * Only decides whether the clickable span is created; the href value itself is never put into
     * the click payload.
     */
    private String href;
    /**
     * Read when the click happens, not when the span is built, so an update that comes after
     * loadSpans changes the payload of later clicks.
     */
    String pseudoRef;

    public ANode(RichText context) {
        super(context);
    }

    @Override
    public void onUpdateAttr(String key, String value) {
        // Attributes and styles accept the same two keys, so whichever update arrives last sets
        // the field.
        super.onUpdateAttr(key, value);
        switch (key) {
            case KEY_HREF:
                href = value;
                break;
            case KEY_PSEUDO_REF:
                pseudoRef = value;
                break;
        }
    }

    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        switch (key) {
            case KEY_HREF:
                href = value;
                break;
            case KEY_PSEUDO_REF:
                pseudoRef = value;
                break;
        }
    }

    @Override
    public void loadSpans(SpannableString span, int start) {
        // A null or empty href creates no click span, but the text still gets the common and child
        // spans below.
        if(!TextUtils.isEmpty(href)) {
            ClickableSpan linkSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // ClickableSpan draws an underline by default; this turns it off while keeping
                    // the rest of the default link drawing.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    JSONObject args = new JSONObject();
                    args.put(KEY_PSEUDO_REF, pseudoRef);
                    // Once the instance is destroyed, a click sends nothing; the check runs once
                    // at click time, before the task is posted.
                    if (!attachedNode.getInstance().isDestroyed()) {
                        attachedNode.getInstance().postTaskToJs(new RunnableEx() {
                            @Override
                            public void safeRun() {
                                MUSInstanceNativeBridge.fireEventOnNode(attachedNode.getInstance(),
                                        attachedNode.getNodeId(),
                                        MUSValue.ofString("itemclick"),
                                        MUSValue.ofJSON(args));
                            }
                        });
                    }
                }
            };
            // The same span object is handed to attachedNode and also set on the text.
            attachedNode.addClickSpan(linkSpan);
            // Example: start 5 and content "more" (length 4) give the range [5, 9); with
            // EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not pulled into the link.
            span.setSpan(linkSpan, start, start + getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        installCommonSpanned(span, start, start + getContent().length());
        loadChildrenSpans(span, start);
    }
}
