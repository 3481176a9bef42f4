/*
 * Decides whether a RenderNode2 is plain enough to be treated specially. isSimpleNode runs a chain
 * of rejecting checks, and isLayoutOnlyNode adds the props' own layout-only flag on top of it.
 */
package me.ele.dynamic.mistx.render;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RenderOptimizer {
    private static transient IpChange $ipChange = null;
    public static final boolean traceEnabled = true;
    private static final boolean verboseEnabled = true;

    /**
     * Returns true only when every check passes: the node is non-null, not in paging, its context
     * has accessibility off, it supports children, and it has no name, index, interaction config,
     * node class, events, force-render flag or traceLessConfig key in its template node.
     */
    public static boolean isSimpleNode(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77954")) {
            return ((Boolean) ipChange.ipc$dispatch("77954", new Object[]{renderNode2})).booleanValue();
        }
        if (renderNode2 == null) {
            return false;
        }
        if (renderNode2.inPaging) {
            return false;
        }
        if (renderNode2.getMistContext().isAccessibilityEnable) {
            return false;
        }
        if (!renderNode2.childrenSupported || !TextUtils.isEmpty(renderNode2.getName()) || renderNode2.getIndex() != null || renderNode2.getProps().interactionConfig != null || renderNode2.nodeClass != null || (renderNode2.getEvents() != null && !renderNode2.getEvents().isEmpty())) {
            return false;
        }
        if (renderNode2.getProps().forceRender) {
            return false;
        }
        if (renderNode2.checkKeyInTemplateNode("traceLessConfig")) {
            return false;
        }
        return true;
    }

    public static boolean isLayoutOnlyNode(RenderNode2 renderNode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77981")) {
            return ((Boolean) ipChange.ipc$dispatch("77981", new Object[]{renderNode2})).booleanValue();
        } else if (!isSimpleNode(renderNode2)) {
            return false;
        } else {
            // A simple node whose props are null is never layout-only.
            if (renderNode2.getProps() != null) {
                return renderNode2.getProps().isLayoutOnly();
            }
            return false;
        }
    }
}
