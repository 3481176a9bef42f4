/*
 * Groups child nodes without sticky-height calculation and reports its layout height as the bottom
 * edge of its last child.
 */
package me.ele.newretail.muise.view.map.marker;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class MarkerListNode extends StickyNodeGroup {

    public MarkerListNode(int pNodeId) {
        super(pNodeId);
    }


    @Override
    public boolean calculateStickyHeight() {
        return false;
    }

    @Override
    public int getLayoutHeight() {
        if (this.getChildCount() == 0) {
            return 0;
        } else {
            int lastIndex = this.getChildCount() - 1;
            // The height comes from the last child's bottom edge alone, not from the tallest
            // child.
            return this.getChildAt(lastIndex).getNodeInfo().getLocation().bottom;
        }
    }
}
