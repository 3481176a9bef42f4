/*
 * Builds the local permission key: the auth appkey, or the app id when there is none, joined by
 * "_" to the permission name after its first dot.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.api.extension.PermissionKeyPoint;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;

public class PermissionKeyExtension implements PermissionKeyPoint {
    @Override
    public String buildLocalPermissionKey(App app, String actionId, String permissionName) {
        String authAppkey = TRVOpenAuthHelper.getAuthAppkey(app);
        String key = TextUtils.isEmpty(authAppkey) ? app.getAppId() : authAppkey;
        // For example, "scope.userInfo" with app id "123" gives "123_userInfo". With no dot,
        // indexOf returns -1, so the whole name is kept.
        return key + "_" + permissionName.substring(permissionName.indexOf(".") + 1, permissionName.length());
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
