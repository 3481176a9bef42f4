/*
 * Container node for the seasonal logo children whose sticky-height calculation always returns
 * false.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import me.ele.newretail.muise.view.base.ContainerNode;

public class SeasonalLogoGroup extends ContainerNode {

    public SeasonalLogoGroup(int id) {
        super(id);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
