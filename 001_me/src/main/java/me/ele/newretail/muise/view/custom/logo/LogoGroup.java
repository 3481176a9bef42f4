/*
 * Specializes GroupNode by passing the instance id straight to its constructor and making
 * calculateStickyHeight always return false.
 */
package me.ele.newretail.muise.view.custom.logo;

import me.ele.newretail.muise.view.group.GroupNode;

public class LogoGroup extends GroupNode {

    public LogoGroup(int instanceId) {
        super(instanceId);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
