/*
 * Returns the device ID from the LMagexInitializer init configuration with no fallback;
 * injectValues turns a null result into an empty string.
 */
package me.ele.android.lmagex.expression.value;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.expression.ValueProvider;

/**
 * 设备ID
 */

public class DeviceIdProvider implements ValueProvider {
    @Override
    public String getValue() {
        return LMagexInitializer.getInitConfig().getDeviceId();
    }
}
