// Stand-in for the search frame's section header layer (com.taobao.android.searchbaseframe.eleshop.list.uikit.BaseEleSectionLayout), written from its callers.
package com.taobao.android.searchbaseframe.eleshop.list.uikit;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.eleshop.list.IEleSectionHeightListener;

/**
 * The layer over a sectioned list that holds the header of the current section; it tells its
 * listener whenever its height changes.
 */
public class BaseEleSectionLayout extends FrameLayout {
    @Nullable
    private RecyclerView mRecyclerView;
    @Nullable
    private IEleSectionHeightListener mHeightUpdateListener;

    public BaseEleSectionLayout(Context context) {
        super(context);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop && mHeightUpdateListener != null) {
                    mHeightUpdateListener.onSectionHeightUpdated();
                }
            }
        });
    }

    /** The list this layer lies over. */
    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setHeightUpdateListener(@Nullable IEleSectionHeightListener listener) {
        mHeightUpdateListener = listener;
    }
}
