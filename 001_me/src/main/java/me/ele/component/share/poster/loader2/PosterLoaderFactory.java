/*
 * Picks a poster resource loader from the share poster's template type, so callers get a general
 * or activity-specific loader built from the same info.
 */
package me.ele.component.share.poster.loader2;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.activity.ActivityPosterLoader;
import me.ele.component.share.poster.loader3.GeneralSharePosterLoader;
import me.ele.image.loader.ResourceLoader;

public class PosterLoaderFactory {

    public static ResourceLoader createLoader(@NonNull SharePosterInfo sharePosterInfo) {
        ResourceLoader ret = null;
        // Any other template type leaves ret null, which is returned to the caller; a null
        // templateType makes this switch throw NullPointerException.
        switch (sharePosterInfo.templateType) {
            case GENERAL:
                ret = new GeneralSharePosterLoader(sharePosterInfo);
                break;
            case ACTIVITY:
                ret = new ActivityPosterLoader(sharePosterInfo);
                break;
        }

        return ret;
    }
}
