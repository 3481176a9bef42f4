/*
 * Provides a vertical LinearLayout with full width and content height, in which header views are
 * stacked top to bottom. The same instance serves as the root view and as the header container,
 * and adding or removing a header simply inserts or drops a child view.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdListHeaderView extends AbsView<LinearLayout, IBaseRcmdListHeaderPresenter> implements IBaseRcmdListHeaderView {

    private LinearLayout mListHeaderContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        mListHeaderContainer = new LinearLayout(context);
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        return mListHeaderContainer;
    }

    @Override
    public LinearLayout getView() {
        // This is null until createView has run.
        return mListHeaderContainer;
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderContainer;
    }

    @Override
    public void addToListHeader(View listHeader, int position) {
        // The index must not exceed the current child count, otherwise LinearLayout.addView
        // throws.
        mListHeaderContainer.addView(listHeader, position);
    }

    @Override
    public void removeListHeader(View listHeader) {
        mListHeaderContainer.removeView(listHeader);
    }


}
