/*
 * Returns whatever PermissionGuideService HomeImplAdapter supplies, asking the adapter again on
 * every call.
 */
package me.ele.warlock.o2okb.permission;

import me.ele.warlock.o2okb.adapter.HomeImplAdapter;

public class PermissionManager {

    public static PermissionGuideService getGuideService() {
        return HomeImplAdapter.createPermissionGuideService();
    }
}
