// Stand-in for the mini-app container's helpers (com.taobao.windmill.bundle.container.utils.CommonUtils): the container library is not had here.
package com.taobao.windmill.bundle.container.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;

/** Size conversions of the container's views. */
public class CommonUtils {

    /** dp to pixels by the screen's density. */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dip to pixels by the context's density. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The mini-app code that a URL opens in the container: its "_wml_code" parameter, as the
     * program's routes read it; null when the URL has none or is not hierarchical.
     */
    public static String getAppCode(Uri uri) {
        return uri != null && uri.isHierarchical() ? uri.getQueryParameter("_wml_code") : null;
    }

    /** Whether the app was built debuggable. */
    public static boolean isApkDebug(Application application) {
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the URL asks for the container's debug mode; the stand-in has no debug tooling. */
    public static boolean isWMDebug(Uri uri) {
        return false;
    }
}
