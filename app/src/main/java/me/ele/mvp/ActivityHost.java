/*
 * Adapts an Activity to the ViewHost operations, passing each context, view lookup, focus and
 * content-view call straight to the wrapped Activity.
 */
package me.ele.mvp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ActivityHost extends ViewHost<Activity> {

    /**
     * Package-private, so only code in me.ele.mvp can create this host.
     */
    ActivityHost(Activity h) {
        super(h);
    }

    @Override
    public Context getContext() {
        // An Activity is itself a Context, so the host is returned directly.
        return getHost();
    }

    @Override
    protected <V extends View> V findViewById2(int viewId) {
        // V is inferred from the caller's assignment; if the found view is another type, a
        // ClassCastException is raised at the call site.
        return ((Activity) getHost()).findViewById(viewId);
    }

    @Override
    protected boolean hasWindowFocus2() {
        return getHost().hasWindowFocus();
    }

    @Override
    protected void setLayoutRes(int viewId) {
        // Despite its name, viewId is used here as a layout resource id.
        getHost().setContentView(viewId);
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
