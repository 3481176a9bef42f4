// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A widget that creates its view once, on first need, hands it to its container through a
 * ViewSetter and binds a BEAN.
 */
public abstract class ViewWidget<BEAN, V extends View, MODEL> extends Widget implements IViewWidget<BEAN, V> {
    @Nullable
    protected ViewGroup mContainer;
    @Nullable
    protected ViewSetter mSetter;
    protected BEAN mData;
    private V mView;
    private boolean mAttached;

    public ViewWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, MODEL model,
                      @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model);
        mContainer = container;
        mSetter = setter;
    }

    /** Creates this widget's view; called once. */
    protected abstract V onCreateView();

    @SuppressWarnings("unchecked")
    @Override
    public MODEL getModel() {
        return (MODEL) mModel;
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

    @Override
    public V ensureView() {
        if (mView == null) {
            mView = onCreateView();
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

    /** Whether the view is in its container now. */
    public boolean isAttached() {
        return mAttached;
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
}
