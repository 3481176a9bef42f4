/*
 * Builds the shop result list: a RelativeLayout that stacks a PartnerRecyclerView, a
 * section-header overlay and a sticky container in that order, so later children draw above
 * earlier ones. An EleSectionDecoration is tied to the section layout and to the recycler's
 * adapter. Whenever the section height changes, the decoration is removed and re-added to force
 * item offsets to be recomputed. Fling, pre-request and scroll tuning, background colour,
 * decorations and bounds all come from the SFEleShopConfig list configuration.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.list.uikit.BaseEleSectionLayout;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopStickyLayout;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;

public class BaseEleShopListView extends BaseListView<RelativeLayout, IBaseEleShopListPresenter> implements IBaseEleShopListView, IEleSectionHeightListener {
    /**
     * Default waterfall gap, converted from 6dp once when the class loads.
     */
    public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6.0F);
    private static final String TAG = "BaseXslListView";
    private RelativeLayout mRoot;
    private PartnerRecyclerView mRecycler;
    private EleShopStickyLayout mStickyContainer;
    private EleSectionDecoration mSectionDecoration;
    private BaseEleSectionLayout mSectionLayout;
    /**
     * -1 means no value has been set yet. Both values are kept so that syncBounds can reapply them
     * to a waterfall decoration set later.
     */
    private int mItemMargin = -1;
    private int mItemSpacing = -1;


    @Override
    public RelativeLayout createView(Context activity, ViewGroup container) {
        mRoot = new RelativeLayout(activity);
        // Shifts the whole list up by one pixel.
        mRoot.setTranslationY(-1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PartnerRecyclerView view = new PartnerRecyclerView(activity, true);
        view.getBlankView().setBackgroundColor(Color.WHITE);
        mSectionDecoration = new EleSectionDecoration();
        view.addItemDecoration(mSectionDecoration);
        mRecycler = view;
        mRoot.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtil.setBackgroundColor(mRoot, SFEleShopConfig.getInstance().list().BACKGROUND_COLOR);
        mSectionLayout = new BaseEleSectionLayout(activity);
        mSectionLayout.setRecyclerView(view);
        mRoot.addView(mSectionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The decoration gets the section layout here and the adapter in setAdapter, so setAdapter
        // must only run after createView has created mSectionDecoration.
        mSectionDecoration.setSectionLayout(mSectionLayout);

        prepareRecycler(view, activity, container);

        //加入吸顶容器
        mStickyContainer = new EleShopStickyLayout(activity);
        // Added last so the sticky container sits above both the recycler and the section overlay.
        mRoot.addView(mStickyContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Section height changes arrive at onSectionHeightUpdated below.
        mSectionLayout.setHeightUpdateListener(this);
        return mRoot;
    }

    @Override
    public void prepareRecycler(PartnerRecyclerView recycler, Context context, ViewGroup container) {
        super.prepareRecycler(recycler, context, container);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        mSectionDecoration.setSectionAdapter(adapter);
    }

    @Override
    public void setUpSticky(View view) {
        mStickyContainer.setUp(getRecyclerView(), view, 1);
    }

    @Override
    public RelativeLayout getView() {
        return mRoot;
    }

    @Override
    public void smoothScrollBy(int delta) {
        // Scrolls vertically only; a null recycler makes this a no-op.
        if (getRecyclerView() != null)
            getRecyclerView().smoothScrollBy(0, delta);
    }

    @Override
    public ViewGroup getStickyContainer() {
        return mStickyContainer.getStickyViewContainer();
    }

    @Override
    public void scrollToTop() {
        PartnerRecyclerView recycler = (PartnerRecyclerView) getRecyclerView();
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }

    /**
     * The footer frame's top padding is the sum of the two heights and its bottom padding is
     * recAttr. For example, 10 and 40 give a top padding of 50.
     */
    @Override
    public void setListPadding(int topPadding, int recHeight, int recAttr) {
        ((PartnerRecyclerView) getRecyclerView()).getFooterFrame().setPadding(0, topPadding + recHeight, 0,
                recAttr);
    }

    /**
     * The values are stored even when the current decoration is not a waterfall one, so syncBounds
     * can apply them later.
     */
    @Override
    public void setItemSpacingAndMargin(int itemMargin, int itemSpacing) {
        mItemMargin = itemMargin;
        mItemSpacing = itemSpacing;
        if (mItemDecoration instanceof EleShopWaterFallItemDecoration) {
            ((EleShopWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
        }
    }

    /**
     * Only the section decoration is released here.
     */
    @Override
    public void destroy() {
        if (mSectionDecoration != null)
            mSectionDecoration.destroy();
    }

    /**
     * Removing and re-adding the decoration makes the RecyclerView invalidate its cached item
     * offsets and request a layout, and refreshSection then runs on the decoration. mRecycler and
     * the decoration are both created in createView.
     */
    @Override
    public void refreshSectionDecoration() {
        if (mSectionDecoration != null) {
            mRecycler.removeItemDecoration(mSectionDecoration);
            mRecycler.addItemDecoration(mSectionDecoration);
            mSectionDecoration.refreshSection();
        }
    }

    /**
     * The decoration may have been replaced since setItemSpacingAndMargin ran, so the stored
     * values are pushed again before the style provider syncs bounds. If neither value was ever
     * set, it receives -1 for both.
     */
    @Override
    protected void syncBounds(@NonNull ListStyle listStyle) {
        // 先把保存的 spacing 和 margin 同步到瀑布流 decoration
        if (mItemDecoration instanceof EleShopWaterFallItemDecoration) {
            ((EleShopWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
        }
        SFEleShopConfig.getInstance().list().STYLE_PROVIDER.syncBounds(listStyle, mBoundWidth,
                getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int type) {
        return SFEleShopConfig.getInstance().list().STYLE_PROVIDER.getDecoration(type, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        return SFEleShopConfig.getInstance().list().WATERFALL_GAP;
    }

    @Override
    protected void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(SFEleShopConfig.getInstance().list().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(SFEleShopConfig.getInstance().list().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(SFEleShopConfig.getInstance().list().TRIGGER_SCROLL_DISTANCE);
    }

    /**
     * Uses the same remove-and-re-add step as refreshSectionDecoration, but without calling
     * refreshSection.
     */
    @Override
    public void onSectionHeightUpdated() {
        if (mRecycler != null) {
            mRecycler.removeItemDecoration(mSectionDecoration);
            mRecycler.addItemDecoration(mSectionDecoration);
        }
    }

}
