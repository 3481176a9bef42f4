/*
 * Drives a bottom toolbar with an undo button, cancel and confirm buttons and a color selector,
 * all found in the inflated layout. Undo taps and color picks go to ColorCallback, while cancel
 * and confirm go to OnBottomClickListener. Both listeners are read when the event fires, so they
 * may be set before or after the view exists, and a null listener drops the event. The undo button
 * starts dimmed, and the host changes its look through setUndoAlpha.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

import me.ele.R;

public class BottomColorFragment extends BaseFragment implements View.OnClickListener,
        ColorSelectorView.OnColorCheckedListener {

    /**
     * Opacity pair for the undo button; BottomMosaicFragment reuses the dimmed value for its own
     * undo button.
     */
    public static final float DEFAULT_ENABLED_ALPHA = 1.0f;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;

    private ColorCallback mCallback;

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public interface ColorCallback {
        void onGraffitiUndo();

        void onColorSelected(int color);
    }

    private OnBottomClickListener mOnBottomClickListener;

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    private View mUndoView;

    private ColorSelectorView mColorSelectorView;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUndoView = view.findViewById(R.id.undo);
        // Alpha only changes the look: a dimmed undo button still fires the click handler below
        // and still reaches onGraffitiUndo.
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });

        // Cancel and confirm share this fragment's onClick, which picks the listener method by
        // view id.
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        mColorSelectorView = view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    @Override
    public void onColorChecked(int color) {
        if (mCallback != null) {
            mCallback.onColorSelected(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    /**
     * Call only after onViewCreated, because mUndoView is assigned there and is null before it.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }

    public interface OnBottomClickListener {
        void onClickOk();

        void onClickCancel();
    }
}
