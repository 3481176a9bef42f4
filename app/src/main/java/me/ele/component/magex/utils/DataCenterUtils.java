/*
 * Returns the data center of the given engine's parent engine. It returns null when the engine or
 * its parent is missing, and the engine's own data center is never consulted.
 */
package me.ele.component.magex.utils;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.magex.MagexEngine;

public class DataCenterUtils {


    public static DataCenter getDataCenter(MagexEngine magexEngine) {
        if (magexEngine == null) {
            return null;
        }
        MagexEngine parent = magexEngine.getParentEngine();
        if (parent == null) {
            return null;
        }
        DataCenter dataCenter = parent.getDataCenter();
        return dataCenter;
    }
}
