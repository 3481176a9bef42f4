/*
 * Presenter base for custom layouts that holds the view weakly and clears the reference once the
 * view is gone. Context and Resources are taken from the view only when it is a LinearLayout,
 * RelativeLayout or FrameLayout, or a subclass of one; any other view yields null.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * 介绍：这个是对于LinearLayout、FrameLayout、RelativeLayout的BasePresenter组件
 */
public class BaseLayoutPresenter<V extends BaseLayoutViewInterface> {

    public WeakReference<V> mViewRef;

    public void attachView(V viewInterface) {
        mViewRef = new WeakReference<>(viewInterface);
    }

    /**
     * 需要在移除view中调用本方法<br>
     * 或者在fragment onDestroy()方法里
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public V getViewInterface() {
        if (isViewAttached()) {
            return mViewRef.get();
        } else {
            detachView();
            return null;
        }
    }

    public Context getContext() {
        V view = getViewInterface();
        // A view of any other ViewGroup type returns null here even though it has a Context.
        if (view instanceof LinearLayout || view instanceof RelativeLayout || view instanceof FrameLayout) {
            return ((ViewGroup) view).getContext();
        }
        return null;
    }

    public Resources getResources() {
        // Returns null when no layout view is attached.
        return getContext() != null ? getContext().getResources() : null;
    }

}
