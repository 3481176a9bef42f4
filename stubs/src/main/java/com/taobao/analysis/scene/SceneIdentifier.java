/*
 * Stand-in for the network analysis SDK's SceneIdentifier: the device level of this device
 * (0 high, 1 medium, 2 low), taken from the device evaluator.
 */
package com.taobao.analysis.scene;

import com.ali.alihadeviceevaluator.AliHardware;

public class SceneIdentifier {

    public static int getDeviceLevel() {
        return AliHardware.getDeviceLevel();
    }
}
