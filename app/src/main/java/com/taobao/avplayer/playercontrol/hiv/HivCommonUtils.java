/*
 * Decides whether something should be shown for a player context, from a string flag and the
 * context's current screen type. Both overloads return false for a null context, or for a flag
 * that is not exactly "true", before they look at the screen booleans.
 */
package com.taobao.avplayer.playercontrol.hiv;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

public class HivCommonUtils {
    private static transient IpChange $ipChange;

    public static boolean shouldShowBiz(DWContext dWContext, boolean normalScreen, boolean fullScreen, String show) {
        IpChange ipChange = $ipChange;
        // When the support check passes for this key, the dispatched result is returned in place
        // of the logic below.
        if (AndroidInstantRuntime.support(ipChange, "143788")) {
            return ((Boolean) ipChange.ipc$dispatch("143788", new Object[]{dWContext, Boolean.valueOf(normalScreen), Boolean.valueOf(fullScreen), show})).booleanValue();
        }
        // Calling equals on the literal means a null flag gives false without an exception. Any
        // other text, such as "TRUE", also gives false.
        boolean enable = "true".equals(show);
        if (dWContext == null) {
            return false;
        }
        if (!enable) {
            return false;
        }
        if (dWContext.screenType() == DWVideoScreenType.NORMAL) {
            return normalScreen;
        }
        // Any screen type other than NORMAL and the two full-screen types yields false.
        if (dWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN || dWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            return fullScreen;
        }
        return false;
    }

    /**
     * This overload ignores the screen type. With a non-null context and the flag "true", it
     * returns fullScreen as given, even while the screen is NORMAL.
     */
    public static boolean shouldShowBiz(DWContext dWContext, boolean fullScreen, String show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143805")) {
            return ((Boolean) ipChange.ipc$dispatch("143805", new Object[]{dWContext, Boolean.valueOf(fullScreen), show})).booleanValue();
        }
        boolean enable = "true".equals(show);
        if (dWContext == null) {
            return false;
        }
        if (!enable) {
            return false;
        }
        return fullScreen;
    }
}
