package me.ele.login.util;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import me.ele.base.ui.BaseActionBarActivity;

/**
 * Sets a screen's title and the icon of its toolbar's back arrow. It may run before
 * setContentView: the icon is set once the content, and with it the toolbar, exists.
 */
public class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void setup(final Activity activity, int titleRes, final int navigationIconRes) {
        activity.setTitle(titleRes);
        if (activity instanceof BaseActionBarActivity) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Toolbar toolbar = ((BaseActionBarActivity) activity).getToolbar();
                    if (toolbar != null) {
                        toolbar.setNavigationIcon(navigationIconRes);
                    }
                }
            });
        }
    }
}
