/*
 * Gives an activity a white status bar with dark icons and a white toolbar whose title is a
 * centred custom TextView. Each call adds another title view, so call it only once per toolbar.
 */
package me.ele.echeckout.placeorder.biz.utils;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarStyler {

    private static transient IpChange $ipChange;

    public static void setupToolbar(BaseActionBarActivity activity, @StringRes int titleId, @DrawableRes int navigationIcon) {
        if(AndroidInstantRuntime.support($ipChange, "32297")){
            $ipChange.ipc$dispatch("32297", new Object[] { activity, titleId, navigationIcon });
            return;
        }
        // Dark icons are set because the status bar has just been made white and light icons would
        // not show.
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);

        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(navigationIcon);
        // The built-in title is cleared so it does not appear beside the custom view added below.
        toolbar.setTitle("");

        // -2 is WRAP_CONTENT for both width and height, and gravity 17 is Gravity.CENTER, so the
        // title sits centred in the toolbar.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(-2, -2);
        params.gravity = 17;
        TextView titleView = new TextView(activity);
        // The float overload of setTextSize takes sp units.
        titleView.setTextSize(17f);
        titleView.setText(titleId);
        titleView.setTextColor(Color.BLACK);
        toolbar.addView(titleView, params);
    }
}
