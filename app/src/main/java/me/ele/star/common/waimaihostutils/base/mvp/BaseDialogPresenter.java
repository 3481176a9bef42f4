/*
 * Presenter base for dialogs that holds its view only through a weak reference, so the presenter
 * does not keep the dialog alive. Each accessor resolves the reference first and drops it once the
 * view has been collected. Context and Resources come from a Fragment's activity, or from the view
 * itself when it is a Context.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Dialog基类的MVP
 *
 * @param <V> view interface的子类
 */
public class BaseDialogPresenter<V extends BaseDialogViewInterface> {

	public WeakReference<V> mViewRef;

	/**
	 * Starts true, and nothing in this class changes it.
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

	public BaseDialogPresenter() {
	}

}
