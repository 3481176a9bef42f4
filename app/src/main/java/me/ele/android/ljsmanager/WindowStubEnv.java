/*
 * Supplies an engine environment whose startup script makes the global object pose as a browser
 * window with empty location, document and navigator objects.
 */
package me.ele.android.ljsmanager;

import java.util.Map;

public class WindowStubEnv extends EngineEnvironment {
    public WindowStubEnv(BundleInfo bundleInfo, Map<String, Object> initContext) {
        super(bundleInfo, initContext);
    }

    @Override
    public String getInitJS() {
        // The stubs are empty objects, so a read such as window.location.href yields undefined
        // instead of throwing.
        return "window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};";
    }
}
