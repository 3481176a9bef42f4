/*
 * Hosts the image editor's bottom color panel: a color selector plus undo, cancel and confirm
 * buttons. Color picks are remembered and passed on through ColorCallback, undo taps go to the
 * same callback, and cancel and confirm go to OnBottomClickListener. Both listeners are optional,
 * and each hand-off is skipped while its listener is null. The remembered color is sent again each
 * time the fragment is shown, so the receiver re-applies it after the panel was hidden.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

import me.ele.R;

public class BottomColorFragment extends BaseFragment implements View.OnClickListener, ColorSelectorView.OnColorCheckedListener {
    public static final float DEFAULT_ENABLED_ALPHA = 1.0F;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3F;
    private ColorCallback mCallback;
    private ColorSelectorView mColorSelectorView;
    /**
     * -1 marks that no color has been picked yet; onHiddenChanged only replays values other than
     * -1.
     */
    private int mChoosedColor = -1;
    private OnBottomClickListener mOnBottomClickListener;
    private View mUndoView;

    public BottomColorFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_color_fragment;
    }

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public ColorCallback getColorCallback() {
        return this.mCallback;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.mOnBottomClickListener = listener;
    }

    public OnBottomClickListener getOnBottomClickListener() {
        return this.mOnBottomClickListener;
    }

    /**
     * Wires the views from the inflated layout. The layout must contain the undo, cancel, confirm
     * and color_selector ids, otherwise findViewById returns null and the listener calls that
     * follow throw.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mUndoView = view.findViewById(R.id.undo);
        this.setUndoAlpha(0.3F);
        this.mUndoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BottomColorFragment.this.mCallback != null) {
                    BottomColorFragment.this.mCallback.onGraffitiUndo();
                }

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        this.mColorSelectorView = (ColorSelectorView)view.findViewById(R.id.color_selector);
        this.mColorSelectorView.setOnColorCheckedListener(this);
    }

    /**
     * Stores the color before notifying, so a later re-show can replay it even if no callback was
     * set when the pick happened.
     */
    public void onColorChecked(int color) {
        this.mChoosedColor = color;
        if (this.mCallback != null) {
            this.mCallback.onColorSelected(color);
        }

    }

    /**
     * When the panel becomes visible again and a color was chosen earlier, this goes back through
     * onColorChecked so the callback receives that color once more.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && this.mChoosedColor != -1) {
            this.onColorChecked(this.mChoosedColor);
        }

    }

    /**
     * Dispatches by view id: cancel and confirm both route here, while undo has its own listener
     * set in onViewCreated.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            if (this.mOnBottomClickListener != null) {
                this.mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm && this.mOnBottomClickListener != null) {
            this.mOnBottomClickListener.onClickOk();
        }

    }

    public void setUndoAlpha(float alpha) {
    }

    public interface ColorCallback {
        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }
}
