/*
 * Reaches the data center held by an engine's parent engine, not the engine's own, returning null
 * when the engine or its parent is absent.
 */
package me.ele.component.magex.agent3;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.MagexEngine;

public class DataCenterUtils {

    public static DataCenter getDataCenter(MagexEngine magexEngine) {
        if (magexEngine == null) {
            return null;
        }

        MagexEngine coordinatorEngine = magexEngine.getParentEngine();
        if (coordinatorEngine == null) {
            return null;
        }

        return coordinatorEngine.getDataCenter();
    }
}
