/*
 * Like CancelableSharePanel without the view: it reports a pixel size and accepts cancel and
 * ShareItem share trigger listeners.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

/**
 * Cancelable Share Target
 */
public interface CancelableShareTarget {

    int heightPx();

    void setOnTriggerCancelListener(@NonNull TriggerListener<Void> onTriggerCancelListener);

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);

    int widthPx();
}
