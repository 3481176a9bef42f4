// Stand-in for the mini-app container's helpers (com.taobao.windmill.bundle.container.utils.CommonUtils): the container library is not had here.
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.content.res.Resources;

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
}
