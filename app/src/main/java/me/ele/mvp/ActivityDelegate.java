/*
 * Adapts an Activity to the ViewHost operations so a BaseView can live inside an Activity: each
 * override forwards straight to the wrapped Activity, and the Activity itself serves as the
 * Context.
 */
package me.ele.mvp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ActivityDelegate extends ViewHost<Activity> {

    /**
     * Package-private, so only code in this package, such as BaseView's Activity constructors, can
     * wrap an Activity this way.
     */
    ActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    protected <V extends View> V findViewById2(int viewId) {
        return getHost().findViewById(viewId);
    }

    @Override
    protected boolean hasWindowFocus2() {
        return getHost().hasWindowFocus();
    }

    @Override
    protected void setLayoutRes(int layoutId) {
        getHost().setContentView(layoutId);
    }

    @Override
    protected void setContentView4(View view) {
        getHost().setContentView(view);
    }

    @Override
    protected void setContentView3(View view, ViewGroup.LayoutParams params) {
        getHost().setContentView(view, params);
    }

    @Override
    protected boolean hideSoftInputForWindow() {
        return hideSoftInputForActivity(getHost());
    }
}
