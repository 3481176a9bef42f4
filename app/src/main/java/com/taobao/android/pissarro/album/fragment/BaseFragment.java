/*
 * Base fragment that inflates the layout named by getLayoutResId and forwards hidden-state changes
 * to one optional listener. onResume replays a "not hidden" event while the fragment is visible.
 * The listener therefore hears about the fragment being shown both on show/hide switches and on
 * resume.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private OnHiddenChangedListener mOnHiddenChangedListener;

    /**
     * Final, so subclasses only supply the layout id; attachToRoot is false because the fragment
     * manager adds the view itself.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The framework calls onHiddenChanged only when show/hide state changes, so without this a
        // resumed visible fragment would never notify the listener.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        mOnHiddenChangedListener = listener;
    }

    public abstract int getLayoutResId();

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }

}
