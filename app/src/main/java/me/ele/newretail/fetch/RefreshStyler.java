/*
 * Recolours a swipe-refresh layout's header: the layout's first child gets the given colour. When
 * a refresh manager is present, its background gets the same colour, its title text is set to
 * white, and it is given the retail trigger and refresh icons.
 */
package me.ele.newretail.fetch;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.NewRefreshManager;

public class RefreshStyler {

    private static transient IpChange $ipChange;

    public static void applyRefreshColor(EMSwipeRefreshLayout layout, @ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9674")) {
            ipChange.ipc$dispatch("9674", new Object[]{layout, Integer.valueOf(color)});
            return;
        }
        // Nothing happens for a null layout or one without children; the first child is assumed to
        // be a FrameLayout.
        if (layout != null && layout.getChildCount() > 0) {
            FrameLayout frameLayout = (FrameLayout) layout.getChildAt(0);
            if (frameLayout == null) {
                return;
            }
            frameLayout.setBackgroundColor(color);

            // The manager must be a NewRefreshManager; its trigger icon comes from a drawable
            // resource, while its refresh icon is named by an asset file.
            NewRefreshManager manager = (NewRefreshManager) layout.getRefreshManager();
            if (manager != null) {
                manager.setTitleColor(ResourceHelper.getColor(R.color.white));
                manager.setBackgroundColor(color);
                Drawable drawable = ContextCompat.getDrawable(layout.getContext(), R.drawable.newretail_new_static_refresh_icon);
                manager.setTriggerRefreshIcon(drawable);
                manager.setRefreshIcon("ele_new_refresh_icon.png");
            }
        }
    }

}
