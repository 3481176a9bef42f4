/*
 * Drives a bottom toolbar for mosaic editing, with an undo button, cancel and confirm buttons and
 * a size selector. The selector position is mapped to a paint size and sent with undo taps to
 * MosaicCallback. Cancel and confirm reuse BottomColorFragment's OnBottomClickListener and
 * dispatch the same way. The undo button starts at that class's dimmed alpha, and the host changes
 * it through setUndoAlpha.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.view.MosaicSizeView;

import me.ele.R;

public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Maps a selector position to a paint size: position 0 gives 48, 1 gives 68 and 2 gives 88.
     */
    private int[] mPaintSize = new int[]{48, 68, 88};
    private MosaicCallback mCallback;

    public void setMosaicCallback(MosaicCallback callback) {
        this.mCallback = callback;
    }

    public interface MosaicCallback {
        void onMosaicUndo();
        void onPaintSizeChanged(int size);
    }

    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    private View mUndoView;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUndoView = view.findViewById(R.id.undo);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onMosaicUndo();
                }
            }
        });

        // Undo taps still reach onMosaicUndo while dimmed, because alpha only changes the look.
        setUndoAlpha(BottomColorFragment.DEFAULT_UNABLED_ALPHA);

        MosaicSizeView sizeSelector = (MosaicSizeView) view.findViewById(R.id.size_selector);
        sizeSelector.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int position) {
                // A position of 3 or more is ignored, since only three sizes exist.
                if (mCallback != null && position < mPaintSize.length) {
                    int size = mPaintSize[position];
                    mCallback.onPaintSizeChanged(size);
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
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
     * Call only after onViewCreated, because mUndoView is null before it.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }
}
