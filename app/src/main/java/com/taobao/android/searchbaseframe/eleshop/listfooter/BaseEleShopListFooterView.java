/*
 * Supplies the view for the list-footer area: a single vertical LinearLayout that stacks footer
 * views. The widget adds and removes child views here by position, so their order follows the
 * order of the footer mods.
 */
package com.taobao.android.searchbaseframe.eleshop.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseEleShopListFooterView extends AbsView<LinearLayout, IBaseEleShopListFooterPresenter> implements IBaseEleShopListFooterView {

    private LinearLayout mListFooterContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        mListFooterContainer = new LinearLayout(context);
        // FrameLayout params fill the parent's width and wrap the stacked footers' height, which
        // assumes the parent is a FrameLayout.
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
        // index is the slot the widget reserved for this footer, so a footer keeps its place among
        // its siblings.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }

}
