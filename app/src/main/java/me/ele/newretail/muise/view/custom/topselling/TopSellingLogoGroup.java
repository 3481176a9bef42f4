/*
 * Acts as the root group of a TopSellingNode's private render tree. It passes activity resume and
 * pause on to its parent when that parent is a TopSellingNode, and it always answers false to the
 * sticky-height calculation.
 */
package me.ele.newretail.muise.view.custom.topselling;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class TopSellingLogoGroup extends StickyNodeGroup {

    public TopSellingLogoGroup(int instanceId) {
        super(instanceId);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (getParentNode() != null && getParentNode() instanceof  TopSellingNode) {
            ((TopSellingNode)getParentNode()).onActivityResume();
        }
    }

    @Override
    protected void onActivityPause() {
        super.onActivityPause();
        if (getParentNode() != null && getParentNode() instanceof  TopSellingNode) {
            ((TopSellingNode)getParentNode()).onActivityPause();
        }
    }

    /**
     * Returns false whatever children the group holds, so it never reports a sticky height.
     */
    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
