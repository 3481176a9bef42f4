/*
 * Answers local permission checks by reporting every permission as held for any app and never
 * skipping local auth.
 */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.permission.api.extension.LocalAuthPermissionPoint;

public class LocalAuthPermissionExtension implements LocalAuthPermissionPoint {
    @Override
    public boolean hasUserPermission(String appId, String permission) {
        return true;
    }

    @Override
    public boolean isSkipLocalAuth(String appId, String permission) {
        return false;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
