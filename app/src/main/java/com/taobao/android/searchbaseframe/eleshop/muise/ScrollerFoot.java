/*
 * A Div node for the weex UI framework whose layout frame is pinned to a horizontal start of 0,
 * built by its nested Creator from a node ref. As in the view holder, each method first offers its
 * call to $ipChange.
 */
package com.taobao.android.searchbaseframe.eleshop.muise;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_uikit.widget.div.Div;

public class ScrollerFoot extends Div {
    private static transient IpChange $ipChange;

    public ScrollerFoot(int id) {
        super(id);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59552")) {
            ipChange.ipc$dispatch("59552", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // Example: left=20, top=100, right=320, bottom=400 gives setFrame(0, 100, 300, 400), so
        // the width (right minus left) is kept, the start moves to 0, and top and bottom pass
        // through unchanged.
        getNodeInfo().setFrame(0, top, right - left, bottom);
    }

    /**
     * Factory that builds a ScrollerFoot for a given node ref.
     */
    public static class Creator implements UINodeCreator<ScrollerFoot> {
        private static transient IpChange $ipChange;

        @Override
        public ScrollerFoot create(MUSDKInstance instance, int ref, @Nullable MUSProps nodeStyle, @Nullable MUSProps nodeAttr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "59338")) {
                return (ScrollerFoot) ipChange.ipc$dispatch("59338", new Object[]{this, instance, Integer.valueOf(ref), nodeStyle, nodeAttr});
            }
            // Only ref reaches the node; instance, nodeStyle and nodeAttr are not used by this
            // factory.
            return new ScrollerFoot(ref);
        }
    }
}
