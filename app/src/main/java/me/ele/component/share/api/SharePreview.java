/*
 * A preview with a pixel size that reports only share picks, with no cancel listener.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

public interface SharePreview {
    int widthPx();

    int heightPx();

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);
}
