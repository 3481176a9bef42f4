/*
 * Picks the poster loader for a share poster from its template type: GENERAL gets a
 * GeneralSharePosterLoader, ACTIVITY an ActivityPosterLoader, and any other type gets null, so
 * callers must handle having no loader.
 */
package me.ele.component.share.poster.loader;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.activity.ActivityPosterLoader;
import me.ele.component.share.poster.preview.general.GeneralSharePosterLoader;
import me.ele.b.result.ImageLoader2;

public class PosterLoaderFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1841349495);
    }

    public static ImageLoader2 create(@NonNull final SharePosterInfo sharePosterInfo) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50441")) {
            return (ImageLoader2) ipChange.ipc$dispatch("50441", new Object[]{sharePosterInfo});
        }
        ImageLoader2 loader = null;
        // A null templateType makes this enum switch throw NullPointerException instead of
        // reaching default.
        switch (sharePosterInfo.templateType) {
            case GENERAL:
                loader = new GeneralSharePosterLoader(sharePosterInfo);
                break;
            case ACTIVITY:
                loader = new ActivityPosterLoader(sharePosterInfo);
                break;
            default:
                break;
        }
        return loader;
    }
}
