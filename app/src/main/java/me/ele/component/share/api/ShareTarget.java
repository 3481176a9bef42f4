/*
 * Contract for a share target that reports its pixel size and accepts a ShareItem share trigger
 * listener.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

/**
 * Share Target
 */
public interface ShareTarget {

    int heightPx();

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);

    int widthPx();
}
