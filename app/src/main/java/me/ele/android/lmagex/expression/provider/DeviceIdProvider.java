/*
 * Returns the device id held in the manager's configuration, with no fallback of its own; a null
 * is blanked later by resolve.
 */
package me.ele.android.lmagex.expression.provider;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.expression.ValueProvider;

public class DeviceIdProvider implements ValueProvider {

    @Override
    public String getValue() {
        return LMagexManager.getConfig().getDeviceId();
    }
}
