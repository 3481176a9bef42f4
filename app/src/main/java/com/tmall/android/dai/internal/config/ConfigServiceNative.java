/*
 * Passes scene configuration from Java to native code. Each public method logs a debug line under
 * the "DAI" tag, then hands its arguments unchanged to a private native method.
 */
package com.tmall.android.dai.internal.config;

import me.ele.base.log.Logger2;

public class ConfigServiceNative {
    private static native void nativeAddExtraConfig(String configSceneName, int isUT);

    private static native void nativeParseSceneV3Config(String configStr);


    public static void parseSceneV3Config(String configstr) {
        Logger2.debug("DAI", "setupFeatureCenter");
        nativeParseSceneV3Config(configstr);
    }

    public static void addExtraConfig(String configSceneName, int isUT) {
        Logger2.debug("DAI", "setupFeatureCenter");
        nativeAddExtraConfig(configSceneName, isUT);
    }
}
