/*
 * Bottom toolbar for the mosaic tool in the image editor. Once the layout is inflated, it wires
 * the undo button and the size selector to a MosaicCallback, and the cancel and confirm buttons to
 * an OnBottomClickListener of the type BottomColorFragment uses. The listeners read the callback
 * fields only when a click happens, so callbacks may be set before or after the view is created,
 * and a null callback makes the matching click do nothing.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;

import me.ele.R;

/**
 * 做马赛克的底部按钮Fragment
 */
public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(951209212);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Brush sizes indexed by selector position: position 0 gives 48, 1 gives 68 and 2 gives 88.
     */
    private int[] mPaintSize = new int[]{ 48, 68, 88 };
    // 回调
    private MosaicCallback mCallback;
    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;
    private View mUndoView;

    public interface MosaicCallback {

        void onMosaicUndo();

        void onPaintSizeChanged(int paintSize);

    }

    public void setMosaicCallback(MosaicCallback callback) {
        mCallback = callback;
    }

    public MosaicCallback getMosaicCallback() {
        return mCallback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    public BottomColorFragment.OnBottomClickListener getOnBottomClickListener() {
        return mOnBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Undo is only forwarded; this fragment keeps no undo history of its own.
        mUndoView = view.findViewById(R.id.undo);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onMosaicUndo();
                }
            }
        });
        setUndoAlpha(0.3f);

        MosaicSizeView sizeSelector = (MosaicSizeView)view.findViewById(R.id.size_selector);
        sizeSelector.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int pos) {
                // A position at or past the table length is dropped, so a fourth option would
                // report no size.
                if (mCallback != null && pos < mPaintSize.length) {
                    mCallback.onPaintSizeChanged(mPaintSize[pos]);
                }
            }
        });

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view registered here matches neither id and is ignored.
        int id = view.getId();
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

    public void setUndoAlpha(float alpha) {
    }
}
