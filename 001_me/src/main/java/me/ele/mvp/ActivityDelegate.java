package me.ele.mvp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The hosted Activity is both the context and the window owner for the view.
 */
public class ActivityDelegate extends ViewHost<Activity> {

    /**
     * Package-private, so only classes in this package can create it, as BaseView does.
     */
    ActivityDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    protected <V extends View> V findView(int viewId) {
        return getHost().findViewById(viewId);
    }

    @Override
    protected boolean isWindowFocused() {
        return getHost().hasWindowFocus();
    }

    @Override
    protected void setLayout(int layoutId) {
        getHost().setContentView(layoutId);
    }

    @Override
    protected void setView(View view) {
        getHost().setContentView(view);
    }

    @Override
    protected void setViewWithParams(View view, ViewGroup.LayoutParams params) {
        getHost().setContentView(view, params);
    }

    @Override
    protected boolean hideKeyboard() {
        return hideKeyboard(getHost());
    }
}
