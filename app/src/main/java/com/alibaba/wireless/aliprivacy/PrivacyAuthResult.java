/*
 * Pairs a scene name with the status of each of its permissions, as queryAuthStatus builds it; the
 * map is stored as passed, in the order the permissions were asked.
 */
package com.alibaba.wireless.aliprivacy;

import java.util.Map;

/** One scene's permissions with their status. */
public class PrivacyAuthResult {
    private final String scene;
    private final Map<String, AuthStatus> permissions;

    public PrivacyAuthResult(String scene, Map<String, AuthStatus> permissions) {
        this.scene = scene;
        this.permissions = permissions;
    }

    public String getScene() {
        return scene;
    }

    public Map<String, AuthStatus> getPermissions() {
        return permissions;
    }
}
