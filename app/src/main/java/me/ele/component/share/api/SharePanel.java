package me.ele.component.share.api;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

/**
 * Share panel. A share trigger listener can be set on it.
 */
public interface SharePanel {

    /**
     * The returned view is expected to be laid out at widthPx by heightPx.
     */
    @NonNull
    View getView();

    int widthPx();

    int heightPx();

    /**
     * Called with the chosen ShareItem when the user picks a share option.
     */
    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);
}
