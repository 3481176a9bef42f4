/*
 * Reads app resources through the application returned by BaseApplication.get(), and measures
 * views. getViewCenter gives a view's on-screen centre. The Mist helpers read the laid-out width
 * or height of a container's mounted flex node, returning 0 when it is not built yet.
 */
package me.ele.newretail.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.log.LogFacade;

public final class ResourceUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Writes the screen coordinates of the view's centre into res. For a view at (100, 200) that
     * is 50 wide and 31 high, res becomes {125, 215}, because 31 / 2 is 15 in integer division. A
     * null view, a null res or a res shorter than 2 leaves res untouched.
     */
    public static void getViewCenter(View view, int[] res) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7868")) {
            change.ipc$dispatch("7868", new Object[]{view, res});
            return;
        }
        if (view == null || res == null || res.length < 2) {
            return;
        }

        view.getLocationOnScreen(res);
        int width = view.getWidth();
        int height = view.getHeight();
        res[0] += width / 2;
        res[1] += height / 2;
    }

    public static float getMistHeightDp(MistContainerView v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7813")) {
            return (Float) change.ipc$dispatch("7813", new Object[]{v});
        }
        // Passes the layout height from getMistHeight through ScreenUtil2.dpToPxDirect.
        return ScreenUtil2.dpToPxDirect(getMistHeight(v));
    }

    public static float getMistHeight(MistContainerView v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7799")) {
            return (Float) change.ipc$dispatch("7799", new Object[]{v});
        }
        return getMistSize(v, 1);
    }

    public static float getMistWidth(MistContainerView v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7822")) {
            return (Float) change.ipc$dispatch("7822", new Object[]{v});
        }
        return getMistSize(v, 0);
    }

    /**
     * dimen picks the entry of the layout result's size array: 0 is width and 1 is height, which
     * is what getMistWidth and getMistHeight pass. An unmounted node, or a dimen of 2 or more,
     * logs an error and returns 0f without reading the array.
     */
    private static float getMistSize(MistContainerView v, int dimen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7774")) {
            return (Float) change.ipc$dispatch("7774", new Object[]{v, dimen});
        }
        if (v == null || v.getMountedNode() == null) {
            LogFacade.logError("getMistHeight", "ResUtils", "mistItem for category not build.", null);
            return 0f;
        }
        if (dimen >= 2) {
            LogFacade.logError("getMistHeight", "ResUtils", "0<= dimen <= 1", null);
            return 0f;
        }
        return v.getMountedNode().getFlexNode().getLayoutResult().size[dimen];
    }
    public static String getStringRes(@StringRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7838")) {
            return (String) change.ipc$dispatch("7838", new Object[]{resId});
        }
        return BaseApplication.get().getResources().getString(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7854")) {
            return (String) change.ipc$dispatch("7854", new Object[]{resId, formatArgs});
        }
        return BaseApplication.get().getResources().getString(resId, formatArgs);
    }

    public static int getColor3(@ColorRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7726")) {
            return (Integer) change.ipc$dispatch("7726", new Object[]{id});
        }
        // Resources.getColor without a theme is deprecated from API 23, so newer devices go
        // through ContextCompat; both paths resolve the id against the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(BaseApplication.get(), id);
        } else {
            return BaseApplication.get().getResources().getColor(id);
        }
    }

    public static Drawable getDrawable3(@DrawableRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7755")) {
            return (Drawable) change.ipc$dispatch("7755", new Object[]{id});
        }
        // This is the same split as in getColor3, but the ContextCompat path starts at API 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ContextCompat.getDrawable(BaseApplication.get(), id);
        } else {
            return BaseApplication.get().getResources().getDrawable(id);
        }
    }
    public static int getDimenPixels(@DimenRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7744")) {
            return (Integer) change.ipc$dispatch("7744", new Object[]{id});
        }
        // Rounds the raw pixel dimension to the nearest int, so 10.4 gives 10 and 10.5 gives 11.
        return Math.round(BaseApplication.get().getResources().getDimension(id));
    }
}
