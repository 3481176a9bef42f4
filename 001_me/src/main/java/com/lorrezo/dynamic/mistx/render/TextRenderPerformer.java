/*
 * Renders a text RenderNode as a MistTextView, with one shared instance created when the class
 * loads. renderView takes the view from the superclass and applies the node's four paddings,
 * scaled from dp to pixels by density. When the node's measurement is a TextMeasurement,
 * renderView then copies its styling, layout and size onto the view and sets its Spannable text.
 * create and renderType tell the superclass to use MistTextView.
 */
package com.lorrezo.dynamic.mistx.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.text.MistTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextRenderPerformer extends RenderPerformer {
    private static transient IpChange $ipChange;
    static TextRenderPerformer INSTANCE;

    static {
        ReportUtil.addClassCallTime(596128770);
        INSTANCE = new TextRenderPerformer();
    }

    @Override
    public Object renderContent(Context context, RenderNode node, BaseContainer parent) {
        return AndroidInstantRuntime.support($ipChange, "-236477468") ? $ipChange.ipc$dispatch("-236477468", new Object[]{this, context, node, parent}) : super.renderContent(context, node, parent);
    }

    @Override
    public View renderView(Context context, RenderNode node, ViewGroup parent, View target) {
        if (AndroidInstantRuntime.support($ipChange, "-142381149")) {
            return (View) $ipChange.ipc$dispatch("-142381149", new Object[]{this, context, node, parent, target});
        }
        MistTextView textView = (MistTextView) super.renderView(context, node, parent, target);
        // Padding indices 0 to 3 go in setPadding order (left, top, right, bottom) and are
        // rounded; e.g. 8 dp at density 2.5 becomes 20 px.
        textView.setPadding(Math.round(node.getPadding(0) * this.density), Math.round(node.getPadding(1) * this.density), Math.round(node.getPadding(2) * this.density), Math.round(node.getPadding(3) * this.density));
        // Other measurement types leave the view with its padding set and its text unchanged.
        if (node.measurement instanceof TextMeasurement) {
            TextMeasurement textMeasurement = (TextMeasurement) node.measurement;
            textMeasurement.updateView(textView);
            textView.setText(textMeasurement.text);
        }
        return textView;
    }

    @Override
    public View create(Context context, RenderNode node) {
        return AndroidInstantRuntime.support($ipChange, "-1456492427") ? (View) $ipChange.ipc$dispatch("-1456492427", new Object[]{this, context, node}) : new MistTextView(context);
    }

    @Override
    public Class<? extends View> renderType(RenderNode node) {
        return AndroidInstantRuntime.support($ipChange, "378610698") ? (Class) $ipChange.ipc$dispatch("378610698", new Object[]{this, node}) : MistTextView.class;
    }
}
