/*
 * A fragment base that shows a data set in a pull-to-refresh expandable list, with an error view
 * layered over the list and a loading-more footer below it. onCreateView inflates the layout once
 * and adds the error view. onViewCreated then calls initList, which binds the list, its listeners
 * and the subclass's adapter. The refresh, load-next, failure and no-data callbacks from the
 * DataSetFragment base keep the footer, the error view and the last-item listener in step. That
 * listener is removed once loading is done and attached again on each refreshDataSet.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshExpandableListView;
import me.ele.star.homepage.R;

public abstract class PullToRefreshExpandListViewFragment<S extends DataSetJSONModel<IM>, IV extends BaseListItemView<IM>, IM extends BaseListItemModel>
        extends DataSetFragment<S, IM> {
    /**
     * mListView and mAdapter are set by the first initList call and are null before onViewCreated.
     */
    public PullToRefreshExpandableListView mListView;
    public BaseExpandableListAdapter mAdapter;

    public PullToRefreshExpandListViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PullToRefreshExpandableListView getListView() {
        return (PullToRefreshExpandableListView) mViewGroup.findViewById(R.id.list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only once, so a view created again for the same fragment reuses
        // mViewGroup with its list.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) (inflater.inflate(
                    R.layout.starcommon_pulltorefresh_fragment, null, false));
        }

        if (mErrorView == null) {
            mErrorView = new ErrorView(getActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The error view fills the parent and shares the list's top edge, so it covers the
            // list area when shown.
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.list);
            mViewGroup.addView(mErrorView, params);
        }

        if (mErrorView != null) {
            // The default retry forces a refresh and hides the error view; onRefreshFail later
            // replaces this listener.
            mErrorView.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDataSet(true);
                    mErrorView.setVisibility(View.GONE);
                }
            });
        }

        View ret = super.onCreateView(inflater, container, savedInstanceState);

        return ret;
    }

    @Override
    public void onViewCreated() {
        initList();
    }

    @Override
    public void onRefreshComplete(Object obj) {
        dismissLoadingDialog();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.onRefreshComplete();
            // With no items, the no-shop tip shows and the error view becomes the list's empty
            // view. Otherwise the loading-more footer is attached again if showLoadingMore(false)
            // had removed it.
            if (mDataSetController.getDataSize() == 0) {
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
                mListView.setEmptyView(mErrorView);
            } else if (mListView.getListFooterViewsCount() == 0) {
                mListView.addListFooterView(mLoadingMore);
            }
            mAdapter.notifyDataSetChanged();
            // Selecting group 0 puts the refreshed list back at its top.
            mListView.setListSelection(0);
        }
    }

    @Override
    public void onRefreshFail(Object obj) {
        super.onRefreshFail(obj);
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
        // This replaces the onCreateView listener, so after a failure the error view stays visible
        // when a click finds no network.
        mErrorView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry only when a network is available
                if (NetworkStatsUtil.checkNetStatus(getActivity()) == 0) {
                    return;
                }
                refreshDataSet(true);
                mErrorView.setVisibility(View.GONE);
            }
        });
    }


    private void initList() {
        // On the first call the hidden footer is attached before the adapter is set, and the
        // adapter comes from the subclass's initAdapter. On a later call only an attached footer
        // is removed.
        if (mListView == null) {
            mListView = getListView();
            if (mListView.getListFooterViewsCount() == 0) {
                mLoadingMore.setVisibility(View.GONE);
                mListView.addListFooterView(mLoadingMore);
            }
            mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
            mListView.setOnRefreshListener(mDefaultExpandableListOnRefreshListener);
            mListView.setOnPullEventListener(mExpandableListRefreshEventListener);
            mAdapter = initAdapter();
            mListView.setListAdapter(mAdapter);
        } else {
            if (mListView.getListFooterViewsCount() > 0) {
                mListView.removeListFooterView(mLoadingMore);
            }
        }
    }

    /**
     * Called only from the first initList call; the result is kept in mAdapter.
     */
    public abstract BaseExpandableListAdapter initAdapter();

    @Override
    public void handleMessage(Message msg) {
        // 判断商家是否已经停止服务
        DataSetJSONModel model = mDataSetController.getTaskModel();
        // A null model, or one whose service is not stopped, goes to the base handler. Otherwise
        // the message is dropped, the stop-service tip shows and the loading dialog closes.
        if (model == null || !model.isStopService()) {
            super.handleMessage(msg);
        } else {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP_SERVER_ERROR);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onLoadNextComplete(boolean expired, Object obj) {
        // A non-expired load calls onLoadDataDone, which detaches the last-item listener; the
        // adapter is notified in both cases.
        if (!expired) {
            onLoadDataDone();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetInfoComplete(Object obj) {
    }

    @Override
    public void onPostDataComplete(Object obj) {
    }

    @Override
    public void showLoadingMore(boolean isShow) {
        // The footer is attached before the base shows it and removed after the base hides it, so
        // the base acts on it while it is attached.
        if (isShow) {
            if (mListView.getListFooterViewsCount() == 0) {
                mListView.addListFooterView(mLoadingMore);
            }
            super.showLoadingMore(isShow);
        } else {
            super.showLoadingMore(isShow);
            if (mListView.getListFooterViewsCount() > 0) {
                mListView.removeListFooterView(mLoadingMore);
            }

        }
    }

    public void notifyDataSetChanged() {
        // Before initList has run, mAdapter is null and this does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public BaseExpandableListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onNoDataFound() {
        super.onNoDataFound();
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadDataDone() {
        super.onLoadDataDone();
        if (mListView != null) {
            // With the listener detached, reaching the last item no longer fires
            // mLastItemVisibleListener.
            mListView.setOnLastItemVisibleListener(null);
        }
    }

    @Override
    public boolean refreshDataSet(boolean forceRefresh) {
        if (mListView != null) {
            // Reattaches the listener that onLoadDataDone removed, so the end of the refreshed
            // list can fire it again.
            mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        }
        return super.refreshDataSet(forceRefresh);
    }

    public abstract IV createItemView(Context context);
}
