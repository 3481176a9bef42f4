/*
 * Restyles an activity's toolbar and adds a centered black title to it. It sets a white status bar
 * with dark icons, a white toolbar background and the given navigation icon. Both public methods
 * share the same toolbar setup and layout params, and differ only in where the title text comes
 * from and its size.
 */
package me.ele.application.ui.tools;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarHelper {

    /**
     * Resolves the title from a string resource and shows it at a fixed size of 17, which
     * setTextSize reads as scaled pixels.
     */
    public static void showTitleRes(@NonNull BaseActionBarActivity activity, @StringRes int titleRes,
                                    @DrawableRes int navigationIcon) {
        Toolbar toolbar = configureToolbar(activity, navigationIcon);
        Toolbar.LayoutParams params = createTitleLayoutParams();
        TextView title = createTitleView(activity, activity.getString(titleRes));
        // Nothing removes a title view added earlier, so calling this twice on the same activity
        // leaves two title views in the toolbar.
        toolbar.addView(title, params);
    }

    /**
     * The caller's size goes to setTextSize(float), which treats it as scaled pixels.
     */
    public static void showTitleText(@NonNull BaseActionBarActivity activity, @NonNull CharSequence text, float size,
                                     @DrawableRes int navigationIcon) {
        Toolbar toolbar = configureToolbar(activity, navigationIcon);
        Toolbar.LayoutParams params = createTitleLayoutParams();
        TextView title = createSizedTitleView(activity, text, size);
        toolbar.addView(title, params);
    }

    private static Toolbar configureToolbar(@NonNull BaseActionBarActivity activity,
                                            @DrawableRes int navigationIcon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(navigationIcon);
        // Clears the toolbar's own title so that only the added centered view shows text.
        toolbar.setTitle("");
        return toolbar;
    }

    private static Toolbar.LayoutParams createTitleLayoutParams() {
        // The value -2 means wrap_content for width and height, so Gravity.CENTER places the title
        // in the middle of the toolbar.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private static TextView createTitleView(@NonNull BaseActionBarActivity activity, @NonNull CharSequence text) {
        TextView titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setText(text);
        titleView.setTextColor(Color.BLACK);
        return titleView;
    }

    private static TextView createSizedTitleView(@NonNull BaseActionBarActivity activity, @NonNull CharSequence text,
                                                 float size) {
        TextView titleView = new TextView(activity);
        titleView.setTextSize(size);
        titleView.setText(text);
        titleView.setTextColor(Color.BLACK);
        return titleView;
    }
}
