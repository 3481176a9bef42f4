/*
 * Styles the status bar for the white category theme only; any other theme leaves it untouched.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.os.Build;

import javax.inject.Inject;

import me.ele.base.utils.StatusBarUtils2;
import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class StatusBarHelper {

    @Inject
    protected Activity activity;

    public void applyStatusBarStyle() {
        if (CateThemeManager.getInstance().getTheme() instanceof CateThemeManager.WhiteCateTheme) {
            // Before Android M a separate color value is used. From M on, the bar is set to opaque
            // white, and dark icons are requested in both cases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtils2.setStatusBarColor(activity.getWindow(), 0x44000000);
            } else {
                StatusBarUtils2.setStatusBarColor(activity.getWindow(), 0xffffffff);
            }
            StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        }
    }
}
