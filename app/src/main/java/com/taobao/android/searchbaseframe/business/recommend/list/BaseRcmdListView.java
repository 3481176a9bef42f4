/*
 * Renders the recommend list in a PartnerRecyclerView that it takes from the presenter, which
 * finds it on the page root, instead of building its own. createView turns off overscroll and then
 * hands the view to the shared preparation. Bounds, item decoration, the waterfall gap and scroll
 * tuning are all read from the recommend config.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class BaseRcmdListView extends BaseListView<PartnerRecyclerView, IBaseRcmdListPresenter> implements IBaseRcmdListView {
    // 日志
    private static final String TAG = "BaseRcmdListView";
    /**
     * Set only in createView; getView returns null before that.
     */
    protected PartnerRecyclerView mRecycler;

    @Override
    public PartnerRecyclerView createView(Context context, ViewGroup parent) {
        // The presenter's lookup may return a pre-created view from the page widget or one found
        // by id in its root container.
        mRecycler = getPresenter().getRecyclerViewFromRoot();
        mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Overscroll is switched off before the shared preparation runs on the view.
        prepareRecycler(mRecycler, context, parent);
        return mRecycler;
    }

    @Override
    public PartnerRecyclerView getView() {
        return mRecycler;
    }

    /**
     * Bound syncing is delegated to the config's style provider, which receives the datasource,
     * the recycler and the current decoration.
     */
    @Override
    protected void syncBounds(@NonNull ListStyle style) {
        ((RcmdConfig) c().config().rcmd()).STYLE_PROVIDER.syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int boundWidth) {
        // The decoration for a given width also comes from the style provider, so style can be
        // changed without subclassing this view.
        return ((RcmdConfig) c().config().rcmd()).STYLE_PROVIDER.getDecoration(boundWidth, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        return ((RcmdConfig) c().config().rcmd()).WATERFALL_GAP;
    }

    @Override
    public void setupRecyclerView(PartnerRecyclerView recyclerView) {
        // Fling speed, the pre-request threshold and the scroll trigger distance are all read from
        // the recommend config.
        recyclerView.setFlingFactor(((RcmdConfig) c().config().rcmd()).FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((RcmdConfig) c().config().rcmd()).PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(((RcmdConfig) c().config().rcmd()).TRIGGER_SCROLL_DISTANCE);
        // The default item animator is set only when the config asks for animation; otherwise the
        // recycler's animator is not changed here.
        if (((RcmdConfig) c().config().rcmd()).NEED_ANIMATION){
            recyclerView.setDefaultAnimator();
        }
    }
}
