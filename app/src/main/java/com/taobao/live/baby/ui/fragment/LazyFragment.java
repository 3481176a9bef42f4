/*
 * Defers a fragment's data load until its view exists and the fragment has been marked visible, so
 * lazyLoadData runs at most once for each created view. Both onActivityCreated and
 * setUserVisibleHint try the load, and onDestroyView clears the flags.
 */
package com.taobao.live.baby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LazyFragment extends BaseFragment {
    public static final String TAG = LazyFragment.class.getSimpleName();
    private boolean hasLoaded = false;
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;
    private View view;

    public abstract void lazyInitView(View view, Bundle savedInstanceState);

    protected abstract void lazyLoadData();

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        isCreated = true;
        this.view = view;
        lazyInitView(this.view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visibility hint arrived before the view was created.
        lazyLoad(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Called when a pager makes this page visible; if the view does not exist yet, the check
        // in lazyLoad fails and onActivityCreated tries again.
        lazyLoad(view, null);
    }

    private void lazyLoad(View view, Bundle savedInstanceState) {
        // A fragment that never receives a true visibility hint never loads.
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyLoadData();
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        hasLoaded = false;
    }
}
