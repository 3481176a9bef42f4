/*
 * Sticky node group that keeps its parent's id-based setup but always answers false for
 * sticky-height calculation.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class SeasonalLogoGroup extends StickyNodeGroup {

    /**
     * The id goes straight to StickyNodeGroup unchanged.
     */
    public SeasonalLogoGroup(int id) {
        super(id);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
