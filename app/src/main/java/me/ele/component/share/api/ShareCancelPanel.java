/*
 * A panel with a pixel size that reports a chosen ShareItem through one listener and a cancel
 * through another.
 */
package me.ele.component.share.api;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

public interface ShareCancelPanel {
    int widthPx();

    int heightPx();

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);

    void setOnTriggerCancelListener(@NonNull TriggerListener<Void> listener);
}
