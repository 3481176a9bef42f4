/*
 * Supplies the vertical LinearLayout that holds the list footers, and adds or removes footer views
 * in it for the widget. The same container serves as both the root view and the footer container,
 * so footers stack top to bottom directly in the root. It is null until createView has run.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseRcmdListFooterView extends AbsView<LinearLayout, IBaseRcmdListFooterPresenter> implements IBaseRcmdListFooterView {
    private LinearLayout mListFooterContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        mListFooterContainer = new LinearLayout(context);
        // FrameLayout params with full width and content height, so the container grows with its
        // footers.
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListFooterContainer;
    }

    @Override
    public ViewGroup getListFooterContainer() {
        return mListFooterContainer;
    }

    @Override
    public void addToListFooter(View view, int index) {
        // index counts existing children from 0 and sets where this footer goes among them.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }
}
