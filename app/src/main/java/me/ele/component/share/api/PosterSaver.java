/*
 * Describes a poster that can be shown as a View, measured in pixels and saved. SaveCallback2
 * reports the outcome as either a saved file path or an error kind with a message.
 */
package me.ele.component.share.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface PosterSaver {
    interface SaveCallback2 {
        enum SaveError {
            UNDEF,
            // 储存权限未授予
            STORAGE_PERMISSION
        }

        void onSaved(@NonNull String bitmapPath);

        void onError(@NonNull SaveError error, @NonNull String message);
    }

    int widthPx();

    int heightPx();

    @NonNull
    View getView();

    void save(
            @NonNull PermissionRequester permissionRequester,
            @NonNull BitmapSaver bitmapSaver,
            @NonNull SaveCallback2 callback
    );

    void setOnTriggerSaveListener(TriggerListener<Void> listener);
}
