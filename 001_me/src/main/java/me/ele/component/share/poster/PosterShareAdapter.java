/*
 * Adapts a DefaultSharePosterView to the PosterSaver interface. The constructor builds that view
 * from the context, the two pixel measurements and the poster info. Every interface method
 * forwards unchanged to the view, and getView hands back the view itself.
 */
package me.ele.component.share.poster;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import me.ele.component.share.api.BitmapSaver;
import me.ele.component.share.api.PermissionRequester;
import me.ele.component.share.api.PosterSaver;
import me.ele.component.share.api.TriggerListener;

public class PosterShareAdapter implements PosterSaver {

    /**
     * Created once in the constructor and never replaced, so sizing, saving and the trigger
     * listener all act on the one instance.
     */
    @NonNull
    private final DefaultSharePosterView poster;

    public PosterShareAdapter(
            @NonNull Context context,
            int bottomAreaHeightPx,
            int naturalDispReleaseMarginTopPx,
            @NonNull SharePosterInfo sharePosterInfo
    ) {
        poster = new DefaultSharePosterView(
                context,
                bottomAreaHeightPx,
                naturalDispReleaseMarginTopPx,
                sharePosterInfo
        );
    }

    @Override
    @NonNull
    public View getView() {
        // The caller displays this same instance, so what is shown is what save captures.
        return poster;
    }

    @Override
    public int widthPx() {
        return poster.widthPx();
    }

    @Override
    public int heightPx() {
        return poster.heightPx();
    }

    @Override
    public void save(
            @NonNull PermissionRequester permissionRequester,
            @NonNull BitmapSaver bitmapSaver,
            @NonNull PosterSaver.SaveCallback2 callback
    ) {
        // The three arguments pass straight through, and the outcome reaches the caller only
        // through the callback.
        poster.save(
                permissionRequester,
                bitmapSaver,
                callback
        );
    }

    @Override
    public void setOnTriggerSaveListener(TriggerListener<Void> listener) {
        poster.setOnTriggerSaveListener(listener);
    }
}
