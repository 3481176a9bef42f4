/*
 * Asks for a set of permissions and reports the outcome through a granted or denied callback.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

public interface PermissionRequester {
    interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    boolean requestPermissions2(
            @NonNull String[] permissions,
            @NonNull PermissionCallback callback
    );
}
