// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import androidx.annotation.CallSuper;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Keeps the view, widget and core given by bind; destroy gives subclasses onComponentDestroy.
 */
public abstract class AbsPresenter<VIEW extends IView, WIDGET extends IWidget> implements IPresenter<VIEW, WIDGET> {
    private VIEW mIView;
    private WIDGET mWidget;
    private SCore mCore;

    @CallSuper
    @Override
    public void bind(VIEW view, WIDGET widget, SCore core) {
        mIView = view;
        mWidget = widget;
        mCore = core;
    }

    @Override
    public VIEW getIView() {
        return mIView;
    }

    @Override
    public WIDGET getWidget() {
        return mWidget;
    }

    public SCore c() {
        return mCore;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        onComponentDestroy();
    }

    protected void onComponentDestroy() {
    }
}
