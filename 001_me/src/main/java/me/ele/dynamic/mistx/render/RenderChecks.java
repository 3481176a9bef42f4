/*
 * Decides whether a render node qualifies as simple or as static. isSimpleNode rejects a node when
 * any of these holds: it is paging, accessibility is on, its children are not all valid, or it has
 * a component name, tag id, extra config or node class. Events, the forceView flag or a
 * traceLessConfig key in the template also disqualify it. isStaticNode builds on that check and
 * additionally requires the node's props to report static.
 */
package me.ele.dynamic.mistx.render;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RenderChecks {
    private static transient IpChange $ipChange;
    /**
     * As a static final boolean constant, this value is inlined by the compiler wherever it is
     * read.
     */
    public static final boolean fastPathEnabled = true;

    private static final boolean traceEnabled = true;

    public static boolean isSimpleNode(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the boxed Boolean it
        // returns is unwrapped and used as the answer.
        if (AndroidInstantRuntime.support(ipChange, "66272")) {
            return ((Boolean) ipChange.ipc$dispatch("66272", new Object[]{node})).booleanValue();
        } else if (node == null) {
            return false;
        } else {
            // Checks run in order, and the first disqualifying condition returns false. A null
            // node was already rejected above.
            if (node.inPaging) {
                return false;
            }
            if (node.getMistContext().isAccessibilityEnable) {
                return false;
            }
            if (!node.allChildrenValid) {
                return false;
            }
            if (!TextUtils.isEmpty(node.getComponentName())) {
                return false;
            }
            if (node.getTagId() != null) {
                return false;
            }
            if (node.getProps().extraConfig != null) {
                return false;
            }
            if (node.nodeClass != null) {
                return false;
            }
            // A node is simple only if three things hold together: its events are null or empty,
            // forceView is off, and its template node lacks a traceLessConfig key. Any one of them
            // failing returns false.
            if ((node.getEvents() == null || node.getEvents().isEmpty()) && !node.getProps().forceView && !node.checkKeyInTemplateNode("traceLessConfig")) {
                return true;
            }
            return false;
        }
    }

    public static boolean isStaticNode(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66278")) {
            return ((Boolean) ipChange.ipc$dispatch("66278", new Object[]{node})).booleanValue();
        } else if (!isSimpleNode(node)) {
            return false;
        } else {
            // Null props also yield false, so a simple node without props is never static.
            if (node.getProps() != null) {
                return node.getProps().isStatic();
            }
            return false;
        }
    }
}
