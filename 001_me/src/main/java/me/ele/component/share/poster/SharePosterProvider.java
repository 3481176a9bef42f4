/*
 * Adapts DefaultSharePosterView to PosterRenderer. The constructor builds the view once, every
 * method forwards to it, and getView returns that same instance, so the reported size and save
 * behaviour belong to the view that is shown.
 */
package me.ele.component.share.poster;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.share.api.BitmapSaver;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.PermissionRequester;
import me.ele.component.share.api.PosterRenderer;

public class SharePosterProvider implements PosterRenderer {

    @NonNull
    private final DefaultSharePosterView posterView;

    /**
     * textMarginPx and textDist become the view's text height and padding, which it sums before
     * sizing.
     */
    public SharePosterProvider(@NonNull Context context, int textMarginPx, int textDist, @NonNull PosterInfo posterInfo) {
        this.posterView = new DefaultSharePosterView(context, textMarginPx, textDist, posterInfo);
    }


    @Override
    @NonNull
    public View getView() {
        // Returns the same view instance on every call, so callers must not attach it to two
        // parents.
        return this.posterView;
    }

    @Override
    public int widthPx() {
        return this.posterView.widthPx();
    }

    @Override
    public int heightPx() {
        return this.posterView.heightPx();
    }

    @Override
    public void save(@NonNull PermissionRequester permissionRequester, @NonNull BitmapSaver bitmapSaver, @NonNull PosterSaveCallback callback) {
        this.posterView.save(permissionRequester, bitmapSaver, callback);
    }

    @Override
    public void setOnTriggerSaveListener(TriggerListener<Void> listener) {
        this.posterView.setOnTriggerSaveListener(listener);
    }
}
