/*
 * Styles the status bar of the injected activity only when the shared SortFilterTheme holds a
 * white theme; other themes leave the bar untouched.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import javax.inject.Inject;

import me.ele.base.utils.StatusBarUtils2;
import me.ele.m.scope.PerModuleScope;

@PerModuleScope
public class CateStatusBarController {

    @Inject
    protected Activity activity;

    public void styleStatusBar() {
        SortFilterTheme theme = SortFilterTheme.getInstance();
        if (theme.getTheme() instanceof SortFilterTheme.WhiteTheme) {
            // Before API 23 the platform has no light status-bar icon flag, so a white bar is not
            // used there and a fixed tint is set instead.
            if (Build.VERSION.SDK_INT < 23) {
                StatusBarUtils2.setStatusBarColor(activity.getWindow(), 0x44000000);
            } else {
                StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
            }
            StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        }
    }

}
