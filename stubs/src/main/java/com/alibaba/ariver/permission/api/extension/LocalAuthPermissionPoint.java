// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.extension): the kernel is not had here.
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface LocalAuthPermissionPoint extends Extension {

    default boolean hasUserPermission(String appId, String permission) { return false; }
    default boolean isSkipLocalAuth(String appId, String permission) { return false; }
    default void onFinalized() { }
    default void onInitialized() { }
}
