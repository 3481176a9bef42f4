/*
 * Styles an activity's toolbar the same way in three variants: white status bar with dark icons,
 * white toolbar background, the given navigation icon, and a black 17sp TextView added as the
 * title in place of the toolbar's own title. The variants differ only in whether the title comes
 * from a string resource or a plain string, and whether a navigation click listener is set. Each
 * call adds a new TextView, so calling twice on the same toolbar shows two titles.
 */
package me.ele.account.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;

public class ToolbarUtil {
    public static void setupToolbarResTitle(BaseActionBarActivity activity, @StringRes int title, @DrawableRes int icon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        // The built-in title is blanked here and hidden again on the action bar below, so only the
        // added TextView shows.
        toolbar.setTitle("");
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTvTitle = new TextView(activity);
        // The single-argument setTextSize uses sp units, so the title scales with the user's font
        // size setting.
        mTvTitle.setTextSize(17);
        mTvTitle.setText(title);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setLayoutParams(lp);
        toolbar.addView(mTvTitle);
        // getSupportActionBar on the next line returns the toolbar-backed bar only after this call
        // has installed it.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public static void setupToolbarWithListener(
            BaseActionBarActivity activity,
            @StringRes int title,
            @DrawableRes int icon,
            View.OnClickListener clickListener) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        // The only difference from setupToolbarResTitle: this listener replaces the navigation
        // icon's click handling.
        toolbar.setNavigationOnClickListener(clickListener);
        toolbar.setTitle("");
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTvTitle = new TextView(activity);
        mTvTitle.setTextSize(17);
        mTvTitle.setText(title);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setLayoutParams(lp);
        toolbar.addView(mTvTitle);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Same as setupToolbarResTitle, but the title is a ready string instead of a resource id.
     */
    public static void setupToolbarTextTitle(BaseActionBarActivity activity, String title, @DrawableRes int icon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        toolbar.setTitle("");
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTvTitle = new TextView(activity);
        mTvTitle.setTextSize(17);
        mTvTitle.setText(title);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setLayoutParams(lp);
        toolbar.addView(mTvTitle);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
