/*
 * Contract for a share panel that exposes a view and its pixel size, and accepts a ShareItem share
 * trigger plus a payload-free cancel trigger.
 */
package me.ele.component.share.api;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

/**
 * Share panel that can also trigger a cancel.
 */
public interface CancelableSharePanel {

    @NonNull
    View getView();

    int widthPx();

    int heightPx();

    void setOnTriggerCancelListener(@NonNull TriggerListener<Void> onTriggerCancelListener);

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);
}
