/*
 * Resolves the data center from the engine's parent engine, not the engine itself, and returns
 * null when either engine is missing.
 */
package me.ele.component.magex.render;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.MagexEngine;

public class MagexDataCenterUtils {
    public static DataCenter getDataCenter(MagexEngine engine) {
        if (engine == null) {
            return null;
        }

        MagexEngine parentEngine = engine.getParentEngine();
        if (parentEngine == null) {
            return null;
        }

        return parentEngine.getDataCenter();
    }
}
