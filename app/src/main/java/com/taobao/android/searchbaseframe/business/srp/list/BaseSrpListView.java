/*
 * Builds the search result list view: it inflates a RelativeLayout holding a PartnerRecyclerView
 * and applies the background color, fling factor, pre-request threshold and scroll trigger
 * distance from the srp list config. The recycler serves as the app bar partner the header binds
 * to. The blank space under the header is given either as top padding on the root or as the
 * recycler's blank height, based on the blank view's visibility. Style bounds and item decorations
 * come from the config's style provider, using the presenter's datasource.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;

import me.ele.R;

public class BaseSrpListView extends BaseListView<RelativeLayout, IBaseSrpListPresenter> implements IBaseSrpListView {
    private static final String TAG = "BaseSrpListView";

    private RelativeLayout mRoot;

    /**
     * Six density-independent pixels turned into pixels when the class loads.
     */
    public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6f);

    @Override
    public RelativeLayout createView(Context activity, ViewGroup container) {
        c().log().d(TAG, "create list view");
        mRoot = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.libsf_srp_list, container, false);
        ViewUtil.setBackgroundColor(mRoot, ((SFSrpConfig.ListConfig) c().config().list()).BACKGROUND_COLOR);
        prepareRecycler((PartnerRecyclerView) mRoot.findViewById(R.id.libsf_srp_header_list_recycler), activity, container);
        // Set on mRecycler after prepareRecycler has run on the recycler found in the inflated
        // layout.
        super.mRecycler.setFixPagingProblem(true);
        return mRoot;
    }

    @Override
    public RelativeLayout getView() {
        return mRoot;
    }


    @Override
    public void setBlankHeaderHeight(int height) {
        // Example height 120: with the blank view INVISIBLE the root gets top padding 120 and
        // blank height 0; otherwise padding is 0 and blank height is 120.
        if (mRecycler.getBlankVisibility() == View.INVISIBLE) {
            mRoot.setPadding(0, height, 0, 0);
            mRecycler.setBlankHeight(0);
        } else {
            mRoot.setPadding(0, 0, 0, 0);
            mRecycler.setBlankHeight(height);
        }
    }

    @Override
    public void setBlankHeaderHeightVisibility(int visibility) {
        // Only visibility changes here; the header space moves between padding and blank height on
        // the next setBlankHeaderHeight call.
        mRecycler.setBlankViewVisibility(visibility);
    }


    @Override
    public void smoothScrollBy(int dy) {
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollBy(0, dy);
        }

    }

    @Override
    public int getBlankHeight() {
        return mRecycler.getBlankHeight();
    }

    @Override
    public void setBlankHeight(int blankHeight) {
        mRecycler.setBlankHeight(blankHeight);
    }

    @Override
    protected void syncBounds(@NonNull ListStyle listStyle) {
        ((SFSrpConfig.ListConfig) c().config().list()).STYLE_PROVIDER.syncBounds(listStyle, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int tItemType) {
        return ((SFSrpConfig.ListConfig) c().config().list()).STYLE_PROVIDER.getDecoration(tItemType, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        return ((SFSrpConfig.ListConfig) c().config().list()).WATERFALL_GAP;
    }

    @Override
    @NonNull
    public SearchAppBarLayout.AppBarPartner getAppBarPartner() {
        // The recycler itself is returned as the partner; no wrapper object is made.
        return mRecycler;
    }

    @Override
    protected void setupRecyclerView(PartnerRecyclerView recycler) {
        recycler.setFlingFactor(((SFSrpConfig.ListConfig) c().config().list()).FACTOR_FLING);
        recycler.setPreRequestCellThreshold(((SFSrpConfig.ListConfig) c().config().list()).PREREQUEST_THRESHOLD);
        recycler.setTriggerScrollDistance(((SFSrpConfig.ListConfig) c().config().list()).TRIGGER_SCROLL_DISTANCE);
    }

}
