/*
 * A fragment base that shows a data set in a pull-to-refresh list. It has an error view placed
 * below the title bar and a loading-more footer. onCreateView inflates the layout once and adds
 * the error view. onViewCreated calls initList, which wires the list and gets an adapter from
 * initAdapter; by default that builds a ListAdapter whose rows come from the subclass's
 * createItemView. The base's refresh, load-next, failure and no-data callbacks keep the footer,
 * the error view and the last-item listener in step.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import me.ele.star.common.waimaihostutils.api.ListAdapter;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.homepage.R;

public abstract class PullToRefreshListFragment<S extends DataSetJSONModel<IM>, IV extends BaseListItemView<IM>, IM extends BaseListItemModel>
        extends DataSetFragment<S, IM> {
    /**
     * Set by the first initList call; null before onViewCreated.
     */
    public PullToRefreshListView mListView;
    public ListAdapter<S, IV, IM> mAdapter;

    public PullToRefreshListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PullToRefreshListView getListView() {
        return (PullToRefreshListView) mViewGroup.findViewById(R.id.list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once, so a view created again reuses mViewGroup and its list.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) (inflater.inflate(
                    R.layout.starcommon_pulltorefresh_fragment, null, false));
        }

        if (mErrorView == null) {
            mErrorView = new ErrorView(getActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing the error view below the title bar keeps the title visible while the view
            // covers the rest of the layout.
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            mViewGroup.addView(mErrorView, params);
        }

        if (mErrorView != null) {
            // The retry click forces a refresh and hides the error view; onRefreshFail installs a
            // listener with the same behaviour.
            mErrorView.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDataSet(true);
                    mErrorView.setVisibility(View.GONE);
                }
            });
        }


        return super.onCreateView(inflater, container, savedInstanceState);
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
            // An empty data set shows the no-shop tip and makes the error view the list's empty
            // view. Otherwise a footer removed by showLoadingMore(false) is attached again.
            if (mDataSetController.getDataSize() == 0) {
                mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP);
                mListView.setEmptyView(mErrorView);
            } else if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mLoadingMore);
            }
            mAdapter.notifyDataSetChanged();
            // Selection is set on the inner ListView, which moves the list to its first row after
            // a refresh.
            mListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onRefreshFail(Object obj) {
        super.onRefreshFail(obj);
        if (mListView != null) {
            mListView.onRefreshComplete();

        }
        mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
        // Unlike the expandable variant, this retry does not check the network, so each click
        // refreshes at once.
        mErrorView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDataSet(true);
                mErrorView.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        // The footer must be attached before setAdapter, and it starts hidden. A later call on an
        // existing list only detaches an attached footer.
        if (mListView == null) {
            mListView = getListView();
            if (mListView.getFooterViewsCount() == 0) {
                mLoadingMore.setVisibility(View.GONE);
                mListView.addFooterView(mLoadingMore);
            }
            mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
            mListView.setOnRefreshListener(mDefaultListOnRefreshListener);
            mListView.setOnPullEventListener(mListRefreshEventListener);
            mAdapter = initAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mLoadingMore);
            }
        }
    }

    public abstract IV createItemView(Context context);

    @Override
    public void handleMessage(Message msg) {
        // 判断商家是否已经停止服务
        DataSetJSONModel model = mDataSetController.getTaskModel();
        // A null model, or one not flagged as stopped, goes to the base. Otherwise the
        // stop-service tip shows, the loading dialog closes and the message is not passed on.
        if (model == null || !model.isStopService()) {
            super.handleMessage(msg);
        } else {
            mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NO_SHOP_SERVER_ERROR);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onLoadNextComplete(boolean expired, Object obj) {
        // onLoadDataDone runs only for non-expired loads; notifying the adapter happens in both
        // cases.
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
        // Attaching the footer before the base shows it, and detaching it after the base hides it,
        // keeps the base acting on an attached view.
        if (isShow) {
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mLoadingMore);
            }
            super.showLoadingMore(isShow);
        } else {
            super.showLoadingMore(isShow);
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mLoadingMore);
            }
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public ListAdapter<S, IV, IM> initAdapter() {
        // Each row view comes from createItemView, so subclasses only supply the row type. The
        // adapter reads from mDataSetController.
        mAdapter = new ListAdapter<S, IV, IM>(mContext, mDataSetController) {

            @Override
            public IV createView(Context context) {
                return createItemView(context);
            }

        };
        return mAdapter;
    }

    public ListAdapter<S, IV, IM> getAdapter() {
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
            // Detaching the listener stops the last-item event after all data has loaded.
            mListView.setOnLastItemVisibleListener(null);
        }
    }

    @Override
    public boolean refreshDataSet(boolean forceRefresh) {
        if (mListView != null) {
            // Restores the listener that onLoadDataDone cleared, so a refreshed list can fire it
            // again.
            mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        }
        return super.refreshDataSet(forceRefresh);
    }
}
