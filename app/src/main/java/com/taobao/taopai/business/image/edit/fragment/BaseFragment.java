/*
 * Base for the editor's fragments: inflates the layout each subclass names, reaches the editor
 * component through the host activity, and reports show and hide changes to one optional listener.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;

public abstract class BaseFragment extends Fragment {
    /**
     * Fragment打开或隐藏的监听器
     */
    private OnHiddenChangedListener mOnHiddenChangedListener;

    /**
     * Precondition: the host activity implements ObjectLocator, otherwise the cast throws.
     */
    protected final EditorComponent getComponent() {
        return (EditorComponent)((ObjectLocator)getActivity()).locate(null, EditorComponent.class);
    }

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment does not call onHiddenChanged on resume, so a visible fragment reports itself
        // as shown here; the listener may therefore get hidden=false again on each return to the
        // screen.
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

    public interface OnHiddenChangedListener {

        void onHiddenChanged(Fragment fragment, boolean hidden);

    }
}
