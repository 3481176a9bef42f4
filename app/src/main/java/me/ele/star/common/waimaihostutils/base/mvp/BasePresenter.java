/*
 * Presenter base for activities and fragments that keeps the view behind a weak reference, offers
 * overridable lifecycle hooks, and tracks whether the screen is in the foreground. attachView must
 * run before the accessors return anything; after detachView, or once the view is collected, they
 * return null. getActivity, getContext and getResources go through a Fragment's host activity, and
 * otherwise use the view as an Activity or Context.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseViewInterface> {

    public WeakReference<V> mViewRef;

    /**
     * onResume sets this true and onPause sets it false. It starts true, so a presenter counts as
     * foreground before its first pause.
     */
    public boolean forground = true;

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

    /**
     * Empty hooks for subclasses; of the lifecycle methods, only onResume and onPause do anything
     * here.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
        forground = true;
    }

    public void onPause() {
        forground = false;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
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

    public Activity getActivity() {
        V view = getViewInterface();
        if (view instanceof Activity) {
            return (Activity) view;
        } else if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    public Fragment getFragment() {
        V view = getViewInterface();
        return view instanceof Fragment ? (Fragment) view : null;
    }

    public Context getContext() {
        V view = getViewInterface();
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        } else if (view instanceof Context) {
            return (Context) view;
        }
        return null;
    }

    public Resources getResources() {
        V view = getViewInterface();
        if (view instanceof Fragment) {
            return ((Fragment) view).getResources();
        } else if (view instanceof Context) {
            return ((Context) view).getResources();
        }
        return null;
    }

}
