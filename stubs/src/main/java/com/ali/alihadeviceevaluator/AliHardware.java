/*
 * Stand-in for the device evaluator's AliHardware: this device's score (0 to 100) and level
 * (0 high, 1 medium, 2 low), measured from its processors and memory (see DeviceMeasure).
 */
package com.ali.alihadeviceevaluator;

public class AliHardware {

    public static float getDeviceScore() {
        return DeviceMeasure.score();
    }

    public static int getDeviceLevel() {
        return DeviceMeasure.haLevel(DeviceMeasure.score(), 100f) - 1;
    }
}
