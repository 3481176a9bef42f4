/*
 * A StickyNodeGroup whose calculateStickyHeight always answers false; LogoNode uses it as its
 * child container.
 */
package me.ele.newretail.muise.view.custom.logo;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class LogoGroupNode extends StickyNodeGroup{

    public LogoGroupNode(int nodeId) {
        super(nodeId);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
