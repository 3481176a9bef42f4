// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view widget split into an IView that builds the view and an IPresenter that drives it.
 * Both are made in the constructor, joined, and the presenter's init runs last.
 */
public abstract class MVPWidget<V extends View, IV extends IView, IP extends IPresenter, MODEL, BEAN>
        extends ViewWidget<BEAN, V, MODEL> {
    protected IV mIView;
    protected IP mPresenter;

    @SuppressWarnings("unchecked")
    public MVPWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, MODEL model,
                     @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        mIView = createIView();
        mPresenter = createIPresenter();
        if (mIView instanceof AbsView) {
            ((AbsView) mIView).setPresenter(mPresenter);
            ((AbsView) mIView).attach(activity, this);
        }
        mPresenter.bind(mIView, this, c());
        mPresenter.init();
    }

    protected abstract IV createIView();

    protected abstract IP createIPresenter();

    public IV getIView() {
        return mIView;
    }

    public IP getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected V onCreateView() {
        return (V) mIView.createView(mActivity, mContainer);
    }

    @Override
    protected void onComponentDestroy() {
        mPresenter.destroy();
    }
}
