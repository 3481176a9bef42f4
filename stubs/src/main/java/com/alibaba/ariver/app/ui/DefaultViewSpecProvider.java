// Stand-in for the mini-app kernel's app UI (com.alibaba.ariver.app.ui): the kernel is not had here.
package com.alibaba.ariver.app.ui;

import android.app.Activity;
import android.util.TypedValue;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

/** Bar sizes of an activity: 48dp title bar and tab bar unless a subclass says otherwise. */
public class DefaultViewSpecProvider implements ViewSpecProvider {

    private final Activity activity;

    public DefaultViewSpecProvider(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected int getTitleBarHeight() {
        return dp(48);
    }

    protected int getTabBarHeight() {
        return dp(48);
    }

    @Override
    public int getTitleBarRawHeight() {
        return getTitleBarHeight();
    }

    private int dp(int value) {
        if (activity == null) return value;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
