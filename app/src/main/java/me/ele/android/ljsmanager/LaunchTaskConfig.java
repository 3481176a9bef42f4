/*
 * Gives scripts browser-like globals: the init script points window and self at the global object
 * and sets window.location, document and navigator to empty objects.
 */
package me.ele.android.ljsmanager;

import java.util.Map;

public class LaunchTaskConfig extends LJSEnvironment {

    public LaunchTaskConfig(BundleInfo bundleInfo, Map<String, Object> globalValue) {
        super(bundleInfo, globalValue);
    }

    @Override
    public String getInitJS() {
        return "window = this; "
                + "self = this; "
                + "window.location = {}; "
                + "window.document = {}; "
                + "window.navigator = {};";
    }
}
