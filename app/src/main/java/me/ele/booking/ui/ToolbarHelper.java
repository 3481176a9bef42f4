/*
 * Gives an activity a white status bar and toolbar with dark status icons, then shows the title as
 * a centred black TextView instead of the toolbar's own title.
 */
package me.ele.booking.ui;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarHelper {

    public static void setupToolbar(BaseActionBarActivity activity, @StringRes int titleRes,
                                    @DrawableRes int navIcon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        // Dark icons keep the status bar readable against the white background set above.
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);

        Toolbar v = activity.getToolbar();
        v.setBackgroundColor(Color.WHITE);
        v.setNavigationIcon(navIcon);
        // Clearing the built-in title stops it showing next to the custom TextView.
        v.setTitle("");

        // -2 is WRAP_CONTENT for width and height, and gravity 17 is Gravity.CENTER (16 vertical
        // plus 1 horizontal).
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-2, -2);
        lp.gravity = 17;
        TextView tv = new TextView(activity);
        // setTextSize(float) is in sp, so the title is 17sp.
        tv.setTextSize(17.0f);
        tv.setText(titleRes);
        tv.setTextColor(Color.BLACK);
        v.addView(tv, lp);
    }
}
