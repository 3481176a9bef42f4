package com.alibaba.security.biometrics.build;

/**
 * 设备检测: whether this device has what the detection needs (NEON, CPU type, camera).
 */
public interface DeviceCapabilityCheck {

    /** Runs the checks; false when one fails, and getErrorCode then tells which. */
    boolean inspect(boolean debug);

    int getErrorCode();
}
