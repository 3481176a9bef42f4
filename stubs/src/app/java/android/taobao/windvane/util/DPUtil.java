// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): dp to pixels.
package android.taobao.windvane.util;

import android.content.res.Resources;

/** Converts with the system display density. */
public class DPUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
