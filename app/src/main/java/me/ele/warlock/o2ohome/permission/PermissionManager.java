/*
 * Supplies permission guide services, obtained from the home adapter on every request.
 */
package me.ele.warlock.o2ohome.permission;

import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;

public class PermissionManager {

    public static PermissionGuideService getGuideService() {
        // Nothing is cached here; each call asks the adapter again.
        return HomeImplAdapter.createPermissionGuideService();
    }
}
