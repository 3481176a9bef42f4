/*
 * Base fragment that inflates its layout once and caches the view, calling initViews only on that
 * first inflation. Later onCreateView calls return the cached view until onDestroy drops it.
 */
package com.taobao.live.baby.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    private View view;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; any other Context fails this cast.
        mActivity = (Activity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            initViews(view, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Empty hook that subclasses override to clear their content.
     */
    public void reset() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

    protected abstract void initViews(View view, @Nullable Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
