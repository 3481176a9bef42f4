package me.ele.android.ljsmanager;

import java.util.Map;

/**
 * An environment for scripts written for a browser window: window and self alias the global
 * object; location, document and navigator start as empty objects.
 */
public class WindowJsEnvironment extends LJSEnvironment {

    public WindowJsEnvironment(BundleInfo bundleInfo, Map<String, Object> initParams) {
        super(bundleInfo, initParams);
    }

    @Override
    public String getInitJS() {
        return "window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};";
    }
}
