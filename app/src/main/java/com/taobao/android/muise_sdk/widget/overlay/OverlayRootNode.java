/*
 * Root of the node tree shown inside a MUSOverlay. It behaves as a UINodeGroup, but every change
 * to its children is also reported to the owning overlay. The overlay is fixed at construction.
 * When $ipChange is set, onChildrenChanged is forwarded to it, and ipc$super lets that handler
 * still reach the group's own implementation.
 */
package com.taobao.android.muise_sdk.widget.overlay;

import com.taobao.android.weex_uikit.widget.overlay.MUSOverlay;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OverlayRootNode extends UINodeGroup {
    public transient static/* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1307571714);
    }

    public OverlayRootNode(int nodeId,MUSOverlay overlay){
        super(nodeId);
        // Must not be null: onChildrenChanged calls the overlay without checking.
        this.overlay=overlay;
    }

    private MUSOverlay overlay;

    /** The overlay that owns this tree. */
    public MUSOverlay getOverlay() {
        return overlay;
    }

    @Override
    public void onChildrenChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onChildrenChanged.()V", new Object[]{this});
        } else {
            // The group finishes its own handling before the overlay is told, so the overlay sees
            // the updated children.
            super.onChildrenChanged();
            overlay.childrenChanged();
        }
    }

    /**
     * Runs a parent-class method chosen by the hashCode of its signature string. The single case
     * calls the group's onChildrenChanged, and any other signature throws InstantReloadException.
     */
    public static Object ipc$super(OverlayRootNode node, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case 56600925:
                node.super$onChildrenChanged();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/android/muise_sdk/widget/overlay/OverlayRootNode"));
        }
    }

    /**
     * Lets ipc$super reach UINodeGroup.onChildrenChanged, because callers outside the class cannot
     * invoke a super method directly.
     */
    private void super$onChildrenChanged() {
        super.onChildrenChanged();
    }
}
