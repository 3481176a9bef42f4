/*
 * Supplies a map of named parameters for a content page.
 */
package me.ele.warlock.o2olifecircle.emagex.inters;

import java.util.HashMap;

public interface PersonZoneLifecycleCallback {

    public HashMap<String, Object> getContentPageParam();
}
