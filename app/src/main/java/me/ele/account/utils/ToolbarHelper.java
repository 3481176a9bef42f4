/*
 * Styles an activity's bar area: white status bar with dark icons, white toolbar with the given
 * navigation icon, and a centered black title view replacing the built-in title.
 */
package me.ele.account.utils;

import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(128178369);
    }

    public static void setupToolbar(BaseActionBarActivity activity, @StringRes int title, @DrawableRes int navIcon) {
        IpChange change = $ipChange;
        // When the runtime supports key "25667", the arguments go to its dispatcher and the local
        // styling is skipped.
        if (AndroidInstantRuntime.support(change, "25667")) {
            change.ipc$dispatch("25667", new Object[]{activity, title, navIcon});
            return;
        }
        // -1 is opaque white as an ARGB int.
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), -1);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(-1);
        toolbar.setNavigationIcon(navIcon);
        // Clearing the built-in title keeps it from showing beside the custom one.
        toolbar.setTitle("");
        // centered custom title view replaces the default toolbar title
        Toolbar.LayoutParams titleLP = new Toolbar.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER; with -2 (WRAP_CONTENT) sizes, the title hugs its text and sits
        // centered.
        titleLP.gravity = 17;
        TextView titleTV = new TextView(activity);
        titleTV.setTextSize(17.0f);
        titleTV.setText(title);
        // -16777216 is opaque black (0xFF000000).
        titleTV.setTextColor(-16777216);
        toolbar.addView(titleTV, titleLP);
    }
}
