/* Stand-in for the privacy SDK's settings router: the settings page to open, from the remote config ({"action":..,
 * "package":.., "class":..}); without one, none is set and the router falls back to the app's details page. */
package com.alibaba.wireless.aliprivacy.router.common;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class PermissionConfig {
    private static final PermissionConfig INSTANCE = new PermissionConfig();

    private volatile String action;
    private volatile String packageName;
    private volatile String className;

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the config; one that can't be read leaves the last good one in force. */
    public void updateConfig(String config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(config);
            action = o.optString("action", null);
            packageName = o.optString("package", null);
            className = o.optString("class", null);
        } catch (Exception ignored) {
            // keep the last config
        }
    }

    /** The configured settings page for this app, or null when none is configured. */
    public Intent getConfigIntent() {
        if (action == null && className == null) {
            return null;
        }
        Intent intent = action == null ? new Intent() : new Intent(action);
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }
        String pkg = Environment.getPkgName();
        if (pkg != null) {
            intent.setData(Uri.fromParts("package", pkg, null));
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
