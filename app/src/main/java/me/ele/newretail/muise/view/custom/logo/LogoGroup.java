/*
 * A StickyNodeGroup built from an instance id, whose calculateStickyHeight override always returns
 * false.
 */
package me.ele.newretail.muise.view.custom.logo;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class LogoGroup extends StickyNodeGroup {

    public LogoGroup(int instanceId) {
        super(instanceId);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
