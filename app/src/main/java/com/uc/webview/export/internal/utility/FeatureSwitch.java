package com.uc.webview.export.internal.utility;

import com.uc.webview.export.extension.UCSettings;

/** The kernel's feature switches: a switch is on when its key is set true among UCSettings' global values. */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return UCSettings.getGlobalBoolValue(key);
    }
}
