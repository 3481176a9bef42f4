/*
 * A container node that runs its base resume and pause handling, then passes each event on to its
 * parent when that parent is a TopSellingNode, and reports no sticky height.
 */
package me.ele.newretail.muise.view.custom.topselling;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.muise.view.node.ContainerNode;

public class LogoGroupNode extends ContainerNode {
    /**
     * IPChange
     */
    private static transient IpChange $ipChange;

    public LogoGroupNode(int nativeRef) {
        super(nativeRef);
    }

    @Override
    protected void onActivityResume() {
        // When AndroidInstantRuntime reports support for key "6127", $ipChange handles the call
        // and the body below is skipped; each method here follows this pattern with its own key.
        if (AndroidInstantRuntime.support($ipChange, "6127")) {
            $ipChange.ipc$dispatch("6127", new Object[]{this});
            return;
        }
        super.onActivityResume();
        // Runs after the base handler, so the parent resumes after this node does.
        if (getParentNode() != null && getParentNode() instanceof TopSellingNode) {
            ((TopSellingNode) getParentNode()).onActivityResume();
        }
    }

    @Override
    protected void onActivityPause() {
        if (AndroidInstantRuntime.support($ipChange, "6116")) {
            $ipChange.ipc$dispatch("6116", new Object[]{this});
            return;
        }
        super.onActivityPause();
        // Only a TopSellingNode parent receives the pause; any other parent is left alone.
        if (getParentNode() != null && getParentNode() instanceof TopSellingNode) {
            ((TopSellingNode) getParentNode()).onActivityPause();
        }
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "6104")) {
            return ((Boolean)$ipChange.ipc$dispatch("6104", new Object[]{this})).booleanValue();
        }
        // Always false when not dispatched.
        return false;
    }
}
