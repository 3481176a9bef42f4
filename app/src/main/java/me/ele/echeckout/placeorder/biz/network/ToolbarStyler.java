/*
 * Styles an activity's toolbar with a white bar, dark status-bar icons, a navigation icon and a
 * centered black title. The title is a TextView that is added to the toolbar.
 */
package me.ele.echeckout.placeorder.biz.network;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarStyler {
    public static void setupToolbar(BaseActionBarActivity activity, @StringRes int title, @DrawableRes int iconId) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolBar = activity.getToolbar();
        toolBar.setBackgroundColor(Color.WHITE);
        toolBar.setNavigationIcon(iconId);
        // The built-in title is overwritten so that only the centered TextView added below shows
        // text.
        toolBar.setTitle("");

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Each call adds another TextView, so calling this twice on one toolbar shows two titles.
        TextView textView = new TextView(activity);
        // The size is in scaled pixels, the TextView default unit.
        textView.setTextSize(17);
        textView.setText(title);
        textView.setTextColor(Color.BLACK);
        toolBar.addView(textView, layoutParams);
    }
}
