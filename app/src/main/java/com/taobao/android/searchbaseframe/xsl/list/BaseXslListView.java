/*
 * Builds the root of the XSL list: a RelativeLayout holding a PartnerRecyclerView with a full-size
 * sticky layer on top. It applies list settings read from SFXslConfig: background, fling factor,
 * prerequest threshold, trigger scroll distance, waterfall gap, item decoration and bound syncing.
 * Item margin and spacing are cached and applied to a waterfall decoration both when they are set
 * and whenever syncBounds runs, so a decoration present at sync time still gets them. createView
 * must run before setUpSticky, getStickyContainer and setListPadding, which use mStickyContainer
 * or the recycler without null checks.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopStickyLayout;

@SuppressWarnings("WeakerAccess")
@MainThread
public class BaseXslListView extends BaseListView<RelativeLayout, IBaseXslListPresenter> implements IBaseXslListView {
    /**
     * 6dp converted to pixels once, when the class loads.
     */
    public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6);

    private static final String TAG = "BaseXslListView";
    private RelativeLayout mRoot;
    private EleShopStickyLayout mStickyContainer;
    /**
     * -1 marks "not yet set". Both values are passed to the decoration as they are, including -1.
     */
    private int mItemMargin = -1;
    private int mItemSpacing = -1;


    @Override
    public RelativeLayout createView(final Context context, ViewGroup parent) {
        mRoot = new RelativeLayout(context);
        mRoot.setTranslationY(-1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        PartnerRecyclerView recyclerView = new PartnerRecyclerView(context, true);
        // The recycler is added before the sticky layout, so the sticky layer draws above the
        // list.
        mRoot.addView(recyclerView, MATCH_PARENT, MATCH_PARENT);
        ViewUtil.setBackgroundColor(mRoot, ((SFXslConfig) c().config().xsl()).list().BACKGROUND_COLOR);
        prepareRecycler(recyclerView, context, parent);
        // Turning change animations off keeps the default item animator from cross-fading items
        // when they update in place.
        recyclerView.setDefaultAnimator().setSupportsChangeAnimations(false);
        mStickyContainer = new EleShopStickyLayout(context);
        mRoot.addView(mStickyContainer, MATCH_PARENT, MATCH_PARENT);
        return mRoot;
    }

    @Override
    public void setUpSticky(View sticky) {
        // The sticky view follows the recycler's vertical scrolling.
        mStickyContainer.setUp(getRecyclerView(), sticky, RecyclerView.VERTICAL);
    }

    @Override
    public RelativeLayout getView() {
        return mRoot;
    }

    @Override
    public void smoothScrollBy(int velocity) {
        if (getRecyclerView() != null) {
            // Scrolls vertically by the given number of pixels; the horizontal delta is always 0.
            getRecyclerView().smoothScrollBy(0, velocity);
        }
    }

    @Override
    public ViewGroup getStickyContainer() {
        return mStickyContainer.getStickyViewContainer();
    }

    @Override
    public void scrollToTop() {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getRecyclerView();
        if (recyclerView != null) {
            // Jumps to the first position without animating.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setListPadding(int headerHeight, int stickyHeaderHeight, int bottomSafeMargin) {
        final PartnerRecyclerView recyclerView = (PartnerRecyclerView) getRecyclerView();
        // Top padding reserves room for both headers, e.g. 120 + 40 gives 160px; the bottom
        // padding is the safe margin.
        recyclerView.getFooterFrame().setPadding(0, headerHeight + stickyHeaderHeight, 0, bottomSafeMargin);
    }

    @Override
    public void setItemSpacingAndMargin(int itemMargin, int itemSpacing) {
        this.mItemMargin = itemMargin;
        this.mItemSpacing = itemSpacing;
        // Applied at once when the current decoration is a waterfall one; otherwise the values
        // wait for syncBounds.
        if (mItemDecoration instanceof EleShopWaterFallItemDecoration) ((EleShopWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin,mItemSpacing);
    }

    @Override
    protected void syncBounds(@NonNull ListStyle listStyle) {
        // Margin and spacing are reapplied before the style provider syncs bounds, so the provider
        // sees the current values.
        if (mItemDecoration instanceof EleShopWaterFallItemDecoration) ((EleShopWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin,mItemSpacing);
        ((SFXslConfig) c().config().xsl()).list().STYLE_PROVIDER
                .syncBounds(listStyle, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int listStyleType) {
        // The style provider chooses the decoration from the style type and the current
        // datasource.
        return ((SFXslConfig) c().config().xsl()).list().STYLE_PROVIDER.getDecoration(listStyleType, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        // The gap comes from config, not from WFGAP_DEFAULT.
        return ((SFXslConfig) c().config().xsl()).list().WATERFALL_GAP;
    }

    @Override
    protected void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(((SFXslConfig) c().config().xsl()).list().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((SFXslConfig) c().config().xsl()).list().PREREQUEST_THRESHOLD);

        recyclerView.setTriggerScrollDistance(((SFXslConfig) c().config().xsl()).list().TRIGGER_SCROLL_DISTANCE);
    }


}
