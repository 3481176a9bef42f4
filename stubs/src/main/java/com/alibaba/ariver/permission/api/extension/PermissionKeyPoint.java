// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.extension): the kernel is not had here.
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.app.api.App;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PermissionKeyPoint extends Extension {

    default String buildLocalPermissionKey(App app, String actionId, String permissionName) { return null; }
    default void onFinalized() { }
    default void onInitialized() { }
}
