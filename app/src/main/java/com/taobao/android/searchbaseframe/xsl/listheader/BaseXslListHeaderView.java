/*
 * Builds the header area as one vertical LinearLayout holding, top to bottom, a fold container, a
 * plain mask view and a list-header container, and exposes each child so the owning widget can
 * insert header views and set paddings. createView must run before any other method, because every
 * field is assigned there and the getters would otherwise return null.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslListHeaderView extends
        AbsView<LinearLayout, IBaseXslListHeaderPresenter> implements
        IBaseXslListHeaderView {

    private LinearLayout mListHeaderContainer;

    private LinearLayout mFoldModContainer;
    private View mStickyMaskView;
    private LinearLayout mListHeaderModContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListHeaderContainer = new LinearLayout(context);
        mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        mFoldModContainer = new LinearLayout(context);
        mFoldModContainer.setOrientation(LinearLayout.VERTICAL);
        // Child order fixes the vertical order: fold container first, then the mask view, then the
        // list headers.
        mListHeaderContainer.addView(mFoldModContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mStickyMaskView = new View(context);
        mListHeaderContainer.addView(mStickyMaskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mListHeaderModContainer = new LinearLayout(context);
        mListHeaderModContainer.setOrientation(LinearLayout.VERTICAL);
        mListHeaderContainer.addView(mListHeaderModContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
    public void addToListHeader(View v, int index) {
        // An index of -1 appends the view after the existing headers; any other index inserts
        // before the child at that position.
        mListHeaderModContainer.addView(v, index);
    }

    @Override
    public void removeListHeader(View v) {
        mListHeaderModContainer.removeView(v);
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
        // Horizontal padding is always forced to zero; only top and bottom come from the caller.
        mFoldModContainer.setPadding(0, top, 0, bottom);
    }

    @Override
    public void setListHeaderPaddings(int top, int bottom) {
        mListHeaderModContainer.setPadding(0, top, 0, bottom);
    }

    @Override
    public void setListPadding(int d) {
        // Only bottom padding is taken from the argument, and the root's other three sides are
        // reset to zero on every call.
        mListHeaderContainer.setPadding(0, 0, 0, d);
    }

    @Override
    public void enablePaddingColor() {
        // Shifting 0x88 into the top byte sets the alpha of an ARGB int, e.g. 0x30A700 | 0x88 <<
        // 24 = 0x8830A700, so each container gets a distinct half-transparent background that
        // makes its extent, padding included, visible.
        int alpha = 0x88;

        mFoldModContainer.setBackgroundColor(0x30A700 | alpha << 24);
        mStickyMaskView.setBackgroundColor(0xB600B3 | alpha << 24);
        mListHeaderModContainer.setBackgroundColor(0x001FA5 | alpha << 24);
    }
}
