/*
 * Builds a vertical stack for a list header with three children, top to bottom: a fold module
 * container, a sticky mask view and a list header module container. The other methods hand out
 * those children, add and remove views in the list header container, and set paddings on each
 * part. createView must run first, because every field stays null until it does.
 */
package com.taobao.android.searchbaseframe.eleshop.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseEleShopListHeaderView extends AbsView<LinearLayout, IBaseEleShopListHeaderPresenter> implements IBaseEleShopListHeaderView {

    /**
     * Outer root returned by both createView and getView; null until createView has run.
     */
    private LinearLayout mListHeaderContainer;
    private LinearLayout mFoldModContainer;
    private LinearLayout mListHeaderModContainer;
    /**
     * Plain view placed between the two containers; this class never sizes or styles it, leaving
     * that to whoever gets it through getStickyMaskView.
     */
    private View mStickyMaskView;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        mListHeaderContainer = new LinearLayout(context);
        // Uses FrameLayout parameters: full width, with height wrapping the content.
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        mFoldModContainer = new LinearLayout(context);
        mFoldModContainer.setOrientation(LinearLayout.VERTICAL);
        // Child order is fixed here: fold container at index 0, sticky mask at 1, list header
        // container at 2. The widget's getHeaderHeights measures from the list header container's
        // top, which depends on this order.
        mListHeaderContainer.addView(mFoldModContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mStickyMaskView = new View(context);
        mListHeaderContainer.addView(mStickyMaskView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mListHeaderModContainer = new LinearLayout(context);
        mListHeaderModContainer.setOrientation(LinearLayout.VERTICAL);
        mListHeaderContainer.addView(mListHeaderModContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return mListHeaderContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListHeaderContainer;
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderModContainer;
    }

    @Override
    public void addToListHeader(View view, int index) {
        // An index of -1 appends at the end, which is how the widget's addListHeader calls it.
        mListHeaderModContainer.addView(view, index);
    }

    @Override
    public void removeListHeader(View view) {
        mListHeaderModContainer.removeView(view);
    }

    @Override
    public ViewGroup getFoldContainer() {
        return mFoldModContainer;
    }

    @Override
    public View getStickyMaskView() {
        return mStickyMaskView;
    }

    @Override
    public void setFoldPaddings(int top, int bottom) {
        // Left and right padding are always reset to zero.
        mFoldModContainer.setPadding(0, top, 0, bottom);
    }

    @Override
    public void setListHeaderPaddings(int top, int bottom) {
        mListHeaderModContainer.setPadding(0, top, 0, bottom);
    }

    @Override
    public void setListPadding(int bottom) {
        // Pads only the bottom of the whole root, below all three parts, and clears its top, left
        // and right padding.
        mListHeaderContainer.setPadding(0, 0, 0, bottom);
    }

    @Override
    public void enablePaddingColor() {
        // Gives each of the three parts its own background colour, so the extent of each, padding
        // included, can be seen on screen.
        mFoldModContainer.setBackgroundColor(0x8830A700);
        mStickyMaskView.setBackgroundColor(0x88B600B3);
        mListHeaderModContainer.setBackgroundColor(0x88001FA5);
    }
}
