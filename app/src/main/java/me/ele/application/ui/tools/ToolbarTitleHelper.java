/*
 * Gives a toolbar a white, title-less look with a centered black TextView as its title. The four
 * public methods differ in two choices: whether the toolbar comes from
 * BaseActionBarActivity.getToolbar or is passed in, and whether the title is a string resource at
 * size 17 or caller text at a caller size. Each path first paints the status bar white with dark
 * icons, clears the toolbar's own title and sets the navigation icon, then adds a new TextView
 * with wrap-content, center-gravity layout params.
 */
package me.ele.application.ui.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarTitleHelper {

    public static void setupActionBarTitle(@NonNull BaseActionBarActivity activity, @StringRes int titleResId,
                                           @DrawableRes int navigationIconId) {
        Toolbar toolbar = prepareActionBar(activity, navigationIconId);
        Toolbar.LayoutParams titleLayoutParams = createTitleLayoutParams();
        // Each call adds a new TextView and leaves any earlier added views in place.
        toolbar.addView(createTitleView(activity, activity.getString(titleResId)), titleLayoutParams);
    }

    /**
     * title_size goes to TextView.setTextSize(float), which reads it in scaled pixels (sp).
     */
    public static void setupActionBarText(@NonNull BaseActionBarActivity activity, @NonNull CharSequence title,
                                          float title_size, @DrawableRes int navigationIconId) {
        Toolbar toolbar = prepareActionBar(activity, navigationIconId);
        Toolbar.LayoutParams titleLayoutParams = createTitleLayoutParams();
        toolbar.addView(createSizedTitleView(activity, title, title_size), titleLayoutParams);
    }

    /**
     * For activities that are not BaseActionBarActivity; the caller supplies the Toolbar itself.
     */
    public static void setupToolbarTitle(@NonNull Activity activity, @NonNull Toolbar toolbar,
                                         @StringRes int titleResId, @DrawableRes int navigationIconId) {
        prepareToolbar(activity, toolbar, navigationIconId);
        Toolbar.LayoutParams titleLayoutParams = createTitleLayoutParams();
        toolbar.addView(createTitleView(activity, activity.getString(titleResId)), titleLayoutParams);
    }

    public static void setupToolbarText(@NonNull Activity activity, @NonNull Toolbar toolbar, @NonNull CharSequence title,
                                        float title_size, @DrawableRes int navigationIconId) {
        prepareToolbar(activity, toolbar, navigationIconId);
        Toolbar.LayoutParams titleLayoutParams = createTitleLayoutParams();
        toolbar.addView(createSizedTitleView(activity, title, title_size), titleLayoutParams);
    }

    private static Toolbar prepareActionBar(@NonNull BaseActionBarActivity activity, @DrawableRes int navigationIconId) {

        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);

        final Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(navigationIconId);
        // The empty title hides the toolbar's built-in title so only the added centered TextView
        // shows.
        toolbar.setTitle("");
        return toolbar;
    }

    private static void prepareToolbar(@NonNull Activity activity, @NonNull Toolbar toolbar, @DrawableRes int navigationIconId) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);

        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(navigationIconId);
        toolbar.setTitle("");
    }

    private static Toolbar.LayoutParams createTitleLayoutParams() {
        Toolbar.LayoutParams titleLayoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With CENTER gravity the Toolbar centers the added child instead of placing it after the
        // navigation icon.
        titleLayoutParams.gravity = Gravity.CENTER;
        return titleLayoutParams;
    }

    private static TextView createTitleView(@NonNull Activity activity, @NonNull CharSequence title) {
        TextView titleView = new TextView(activity);
        // setTextSize(17) uses scaled pixels (sp); 0xff000000 below is opaque black.
        titleView.setTextSize(17);
        titleView.setText(title);
        titleView.setTextColor(0xff000000);
        return titleView;
    }

    private static TextView createSizedTitleView(@NonNull Activity activity, @NonNull CharSequence title, float title_size) {
        TextView titleView = new TextView(activity);
        titleView.setTextSize(title_size);
        titleView.setText(title);
        titleView.setTextColor(0xff000000);
        return titleView;
    }

}
