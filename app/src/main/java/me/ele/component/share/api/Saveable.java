/*
 * Carries the same sizing, save and save-trigger contract as PosterSaver but has no getView, and
 * it reuses PosterSaver.SaveCallback2.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

public interface Saveable {
    int widthPx();

    int heightPx();

    void save(
            @NonNull PermissionRequester permissionRequester,
            @NonNull BitmapSaver bitmapSaver,
            @NonNull PosterSaver.SaveCallback2 callback
    );

    void setOnTriggerSaveListener(TriggerListener<Void> listener);
}
