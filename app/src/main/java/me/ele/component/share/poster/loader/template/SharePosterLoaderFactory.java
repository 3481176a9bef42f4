/*
 * Chooses the poster loader for a share poster by switching on the template in the given
 * PosterInfo: GENERAL yields a GeneralSharePosterLoader and ACTIVITY an ActivitySharePosterLoader,
 * each built around the same info object.
 */
package me.ele.component.share.poster.loader.template;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.loader.template.activity.ActivitySharePosterLoader;
import me.ele.component.share.poster.loader2.GeneralSharePosterLoader;
import me.ele.poster.base.PosterLoader;

public class SharePosterLoaderFactory {

    public static PosterLoader create(@NonNull PosterInfo sharePosterInfo) {
        PosterLoader posterLoader = null;
        switch (sharePosterInfo.template) {
            case GENERAL:
                posterLoader = new GeneralSharePosterLoader(sharePosterInfo);
                break;
            case ACTIVITY:
                posterLoader = new ActivitySharePosterLoader(sharePosterInfo);
                break;
            // Any other template leaves the loader null, so callers must handle a null result
            // instead of a loader.
            default:
                break;
        }
        return posterLoader;
    }

}
