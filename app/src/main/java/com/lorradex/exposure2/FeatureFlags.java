/*
 * Reports the feature as off: isEnabled always returns false.
 */
package com.lorradex.exposure2;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0,1,315,67})
public final class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }
}
