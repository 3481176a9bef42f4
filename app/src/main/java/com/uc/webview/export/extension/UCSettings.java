package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

/** Settings of the UC kernel: global ones kept by key, and the ones of one view. */
public class UCSettings {
    private static final Map<String, Boolean> GLOBAL_BOOLS = new HashMap<>();
    private boolean enableFastScroller = true;

    public static synchronized void setGlobalBoolValue(String key, boolean value) {
        GLOBAL_BOOLS.put(key, value);
    }

    /** The global value set for key; false when none was set. */
    public static synchronized boolean getGlobalBoolValue(String key) {
        Boolean value = GLOBAL_BOOLS.get(key);
        return value != null && value;
    }

    public void setEnableFastScroller(boolean enable) {
        this.enableFastScroller = enable;
    }
}
