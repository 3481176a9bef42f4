/*
 * Adapts a DefaultSharePosterView to the Poster interface. The constructor builds the view from
 * the context, the extra top and bottom heights in pixels and the poster info. Every other method
 * forwards to that one view.
 */
package me.ele.component.share.poster;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.share.api.Poster;
import me.ele.component.share.api.Poster.PosterListener;
import me.ele.component.share.api.ShareBitmapSaver;
import me.ele.component.share.api.ShareTriggerListener;
import me.ele.component.share.api.SharePermissionEnsurer;

/**
 * The default share poster.
 */
public class DefaultSharePoster implements Poster {

    /**
     * The only view this poster creates. getView returns this same instance, so the view shown on
     * screen is the one whose size is reported and whose content is saved.
     */
    @NonNull
    private final DefaultSharePosterView view;

    public DefaultSharePoster(@NonNull final Context context, int extraHeightTopPx, int extraHeightBottomPx, @NonNull final SharePosterInfo sPI) {
        this.view = new DefaultSharePosterView(context, extraHeightTopPx, extraHeightBottomPx, sPI);
    }

    @Override
    @NonNull
    public View getView() {
        return this.view;
    }

    @Override
    public int getWidthPx() {
        return this.view.widthPx();
    }

    @Override
    public int getHeightPx() {
        return this.view.heightPx();
    }

    @Override
    public void save(
            @NonNull SharePermissionEnsurer sharePermissionEnsurer,
            @NonNull ShareBitmapSaver shareBitmapSaver,
            @NonNull PosterListener posterListener
    ) {
        // Permission handling, bitmap saving and listener callbacks all happen inside the view.
        this.view.save(sharePermissionEnsurer, shareBitmapSaver, posterListener);
    }

    @Override
    public void setOnTriggerSaveListener(ShareTriggerListener<Void> triggerListener) {
        // The listener is kept by the view, not by this class.
        this.view.setOnTriggerSaveListener(triggerListener);
    }
}
