// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Base of the views that MVP widgets use beside their IView interfaces. Keeps the presenter and, once its MVPWidget has joined it, the activity and widget, then calls
 * init; subclasses create and return the view.
 */
public abstract class AbsView<VIEW, PRESENTER extends IPresenter> implements IView<VIEW, PRESENTER> {
    protected Activity mActivity;
    private IWidget mWidget;
    private PRESENTER mPresenter;

    void attach(Activity activity, IWidget widget) {
        mActivity = activity;
        mWidget = widget;
        init(activity);
    }

    /** Called once, before the view is created. */
    public void init(Activity activity) {
    }

    @Override
    public abstract VIEW createView(Context context, @Nullable ViewGroup parent);

    @Override
    public abstract VIEW getView();

    public void setPresenter(PRESENTER presenter) {
        mPresenter = presenter;
    }

    public PRESENTER getPresenter() {
        return mPresenter;
    }

    @NonNull
    public SCore getCore() {
        return mWidget.getCore();
    }

    @NonNull
    public SCore c() {
        return getCore();
    }
}
