/*
 * Builds the recycler for the recommendation tab list and applies the recommendation config to it.
 * That config sets the background color, style-provider bounds and decoration, the waterfall gap,
 * fling factor, pre-request threshold and scroll trigger distance, and optionally a default
 * animator. createView picks an inflated layout or a code-built recycler based on the presenter's
 * isMultiTabInsideRecycler answer, then hands the result to prepareRecycler.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.ViewUtil;

import me.ele.R;

public class BaseRcmdTabListView extends BaseListView<RecyclerView, IBaseRcmdTabListPresenter> implements IBaseRcmdTabListView {
    private static final String TAG = "BaseRcmdTabListView";
    /**
     * Assigned in createView and null until then. getView returns it.
     */
    protected PartnerRecyclerView mRecycler;

    @Override
    public RecyclerView createView(Context context, ViewGroup container) {
        // Inside a multi-tab recycler, the list is inflated from a layout whose root must be a
        // PartnerRecyclerView; the container supplies layout params but the view is not attached.
        // Otherwise it is built in code to match its parent in both directions.
        if (getPresenter().isMultiTabInsideRecycler()) {
            mRecycler = (PartnerRecyclerView) LayoutInflater.from(context)
                    .inflate(R.layout.libsf_rcmd_tab_list, container, false);
        } else {
            mRecycler = new PartnerRecyclerView(context);
            mRecycler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewUtil.setBackgroundColor(mRecycler, ((RcmdConfig) c().config().rcmd()).LIST_BACKGROUND_COLOR);
        // The background is set before prepareRecycler runs, on whichever recycler was created.
        prepareRecycler(mRecycler, context, container);
        return mRecycler;
    }

    @Override
    public RecyclerView getView() {
        return mRecycler;
    }

    /**
     * Bounds syncing goes to the configured style provider, which is given the bound width, the
     * datasource, the recycler and the current item decoration.
     */
    @Override
    protected void syncBounds(@NonNull ListStyle currentListStyle) {
        ((RcmdConfig) c().config().rcmd()).STYLE_PROVIDER.syncBounds(currentListStyle, mBoundWidth
                , getPresenter().getDatasource()
                , mRecycler, mItemDecoration);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int columnWidth) {
        return ((RcmdConfig) c().config().rcmd()).STYLE_PROVIDER.getDecoration(columnWidth, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        return ((RcmdConfig) c().config().rcmd()).WATERFALL_GAP;
    }

    @Override
    public void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(((RcmdConfig) c().config().rcmd()).FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((RcmdConfig) c().config().rcmd()).PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(((RcmdConfig) c().config().rcmd()).TRIGGER_SCROLL_DISTANCE);
        // The default animator is set only when NEED_ANIMATION is true. Otherwise the recycler
        // keeps the animator it already has.
        if(((RcmdConfig) c().config().rcmd()).NEED_ANIMATION) {
            recyclerView.setDefaultAnimator();
        }
    }

}
