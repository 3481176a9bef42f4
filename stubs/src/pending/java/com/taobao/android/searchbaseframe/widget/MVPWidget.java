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
        extends Widget<MODEL> implements IViewWidget<BEAN, V> {
    @Nullable
    protected ViewGroup mContainer;
    @Nullable
    protected ViewSetter mSetter;
    protected IV mIView;
    protected IP mPresenter;
    protected BEAN mData;
    private V mView;
    private boolean mAttached;

    @SuppressWarnings("unchecked")
    public MVPWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, MODEL model,
                     @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model);
        mContainer = container;
        mSetter = setter;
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

    @Nullable
    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setContainer(@Nullable ViewGroup container) {
        mContainer = container;
    }

    public void setSetter(@Nullable ViewSetter setter) {
        mSetter = setter;
    }

    @Override
    public V getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V ensureView() {
        if (mView == null) {
            mView = (V) mIView.createView(mActivity, mContainer);
        }
        return mView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachToContainer() {
        V view = ensureView();
        if (mAttached || view == null || mSetter == null) {
            return;
        }
        mSetter.onAddView(view);
        mAttached = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void removeFromContainer() {
        if (!mAttached || mView == null || mSetter == null) {
            return;
        }
        mSetter.onRemoveView(mView);
        mAttached = false;
    }

    public BEAN getData() {
        return mData;
    }

    @Override
    public void bindWithData(BEAN bean) {
        mData = bean;
    }

    @Override
    public boolean isViewCreated() {
        return mView != null;
    }

    @Override
    public void destroyAndRemoveFromParent() {
        super.destroyAndRemoveFromParent();
        removeFromContainer();
    }

    @Override
    protected void onComponentDestroy() {
        mPresenter.destroy();
    }
}
