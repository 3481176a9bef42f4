/*
 * Like ShareCancelPanel, but it also exposes its View so callers can place it. Share picks and
 * cancels arrive through separate listeners.
 */
package me.ele.component.share.api;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.web.ShareItem;

public interface ShareCardPanel {
    int widthPx();

    int heightPx();

    @NonNull
    View getView();

    void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener);

    void setOnTriggerCancelListener(@NonNull TriggerListener<Void> listener);
}
