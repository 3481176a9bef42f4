/*
 * Base fragment that shows a presenter-driven data set in a pull-to-refresh ListView, with an
 * error overlay and a loading-more footer. onCreateView inflates the layout once, adds an error
 * view under the title bar whose button reloads the data, and returns the parent's onCreateView
 * result. onViewCreated then binds the list: it adds the inherited mLoadingMore view as a hidden
 * footer, lets the presenter set up pull-to-refresh and attaches the adapter that a subclass
 * supplies. The footer is removed if initList runs again on a list that is already bound, and it
 * is added back by refreshComplete or showLoadingMore whenever the list has no footer. A refresh
 * success hides the error view and scrolls to the top, a refresh failure shows a network-error
 * tip, and a last page clears the last-item listener. Each method other than the constructor hands
 * the call to InstantFixClassMap's change object when one exists instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.base.mvp.pulltorefresh;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.base.mvp.MVPDataSetFragment;
import me.ele.star.common.waimaihostutils.base.mvp.MVPDataSetPresenter;
import me.ele.star.common.waimaihostutils.base.mvp.MVPDataSetViewInterface;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.net.exception.WrapedException;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.homepage.R;

public abstract class MVPPullToRefreshListFragment<V extends MVPDataSetViewInterface, P extends MVPDataSetPresenter<? extends DataSetJSONModel, ? extends BaseListItemModel, V>>
        extends MVPDataSetFragment<V, P> implements MVPDataSetViewInterface {
    /**
     * Pull-to-refresh list returned by getListView. It is assigned once in initList, and once it
     * is set, later initList calls take the footer-removal branch.
     */
    public PullToRefreshListView mListView;

    /**
     * Adapter built by initAdapter and exposed through getAdapter; it is null until initList has
     * run.
     */
    public BaseAdapter mAdapter;

    public ErrorView mErrorView;

    public MVPPullToRefreshListFragment() {
        InstantFixClassMap.get(13992, 69024);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69025);
        if (change != null) {
            return (View) change._access$dispatch(69025, this, inflater, container, savedInstanceState);
        }
        // Keeps an already inflated layout, so a recreated view reuses the same list and error
        // view.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) inflater.inflate(R.layout.starcommon_pulltorefresh_fragment, null, false);
        }
        if (mErrorView == null) {
            mErrorView = new ErrorView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay fills the space under title_bar. The BELOW rule only applies when the
            // root is a RelativeLayout.
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            mViewGroup.addView(mErrorView, params);
        }

        if (mErrorView != null) {
            mErrorView.setBtnClickListener(new View.OnClickListener() {
                {
                    InstantFixClassMap.get(13991, 69022);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange change = InstantFixClassMap.get(13991, 69023);
                    if (change != null) {
                        change._access$dispatch(69023, this, v);
                        return;
                    }
                    // Retry reloads through refreshDataSet with showLoading true.
                    refreshDataSet(true);
                }
            });
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69026);
        if (change != null) {
            change._access$dispatch(69026, this);
            return;
        }
        initList();
    }

    @Override
    public PullToRefreshListView getListView() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69027);
        if (change != null) {
            return (PullToRefreshListView) change._access$dispatch(69027, this);
        }
        // Looks up R.id.list on every call, so mViewGroup must be inflated first.
        return (PullToRefreshListView) mViewGroup.findViewById(R.id.list);
    }

    /**
     * Supplied by subclasses and called once, from initList, after pull-to-refresh setup.
     */
    public abstract BaseAdapter initAdapter();

    private void initList() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69029);
        if (change != null) {
            change._access$dispatch(69029, this);
            return;
        }
        if (mListView == null) {
            mListView = getListView();
            // A fresh list gets the loading-more view as a GONE footer, so it takes no space until
            // it is shown. Checking the count first stops the footer from being added twice.
            if (mListView.getFooterViewsCount() == 0) {
                mLoadingMore.setVisibility(View.GONE);
                mListView.addFooterView(mLoadingMore);
            }
            mPresenter.initPullToRefresh(mListView);
            mAdapter = initAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mLoadingMore);
            }
        }
    }

    public BaseAdapter getAdapter() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69030);
        if (change != null) {
            return (BaseAdapter) change._access$dispatch(69030, this);
        }
        return this.mAdapter;
    }

    public void refreshDataSet(boolean showLoading) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69031);
        if (change != null) {
            change._access$dispatch(69031, this, showLoading);
            return;
        }
        mPresenter.refreshDataSet(showLoading);
    }

    public void loadFirstPage() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69032);
        if (change != null) {
            change._access$dispatch(69032, this);
        } else if (mPresenter != null) {
            mPresenter.loadFirstPage();
        }
    }

    @Override
    public void onRefreshComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69033);
        if (change != null) {
            change._access$dispatch(69033, this, obj);
            return;
        }
        // The shared refresh steps run first, then the inner ListView jumps to its first row so
        // refreshed data starts at the top.
        refreshComplete();
        mListView.getRefreshableView().setSelection(0);
    }

    /**
     * Public, so subclasses can end a refresh without scrolling. For example, if initList's second
     * call has taken the footer off, the footer count is 0 here and mLoadingMore is added back.
     */
    public void refreshComplete() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69034);
        if (change != null) {
            change._access$dispatch(69034, this);
            return;
        }
        dismissLoadingDialog();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }

        if (mListView != null) {
            mListView.onRefreshComplete();
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mLoadingMore);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69035);
        if (change != null) {
            change._access$dispatch(69035, this, obj);
            return;
        }
        // The pull indicator is stopped before the network-error tip is shown over the list.
        mListView.onRefreshComplete();
        mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
    }

    @Override
    public void onServiceStop(String msg) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69036);
        if (change != null) {
            change._access$dispatch(69036, this, msg);
        } else {
            // Reuses the network-error icon with the message that was passed in and a refresh
            // label for the button. The button's click still calls refreshDataSet(true).
            mErrorView.setStatusInfo(R.drawable.starcommon_order_status_net_error, msg, getString(R.string.starcommon_waimai_showtips_refresh));
            dismissLoadingDialog();
        }
    }

    @Override
    public void onLoadNextComplete(boolean hasMore, Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69037);
        if (change != null) {
            change._access$dispatch(69037, this, hasMore, obj);
            return;
        }
        // A false hasMore marks the last page, so onLoadDataDone clears the last-item listener.
        // The adapter is redrawn in both cases.
        if (!hasMore) {
            onLoadDataDone();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFirstComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69038);
        if (change != null) {
            change._access$dispatch(69038, this, obj);
            return;
        }
        // A first-page result that arrives before initList has bound an adapter is ignored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 强制显示加载更多：没有底部视图时先添加加载更多视图
     */
    @Override
    public void showLoadingMore(boolean show) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69039);
        if (change != null) {
            change._access$dispatch(69039, this, show);
            return;
        }
        // The footer is only ever added here, never removed when show is false. Its visibility is
        // left to the parent in both branches.
        if (show) {
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mLoadingMore);
            }
            super.showLoadingMore(show);
        } else {
            super.showLoadingMore(show);
        }
    }

    /**
     * Info and post results, and load-next failures, get no handling beyond the dispatch check
     * unless a subclass overrides these methods.
     */
    @Override
    public void onGetInfoComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69040);
        if (change != null) {
            change._access$dispatch(69040, this, obj);
        }
    }

    @Override
    public void onPostDataComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69041);
        if (change != null) {
            change._access$dispatch(69041, this, obj);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69042);
        if (change != null) {
            change._access$dispatch(69042, this);
            return;
        }
        // off the main thread: the stack trace is built but not used
        if (Thread.currentThread().getId() != 1) {
            try {
                Log.getStackTraceString(new Throwable());
            } catch (Exception e) {
            }
        }

        // mAdapter is null before initList, and in that case nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoDataFound() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69043);
        if (change != null) {
            change._access$dispatch(69043, this);
            return;
        }
        // Only the refresh indicator is ended; no empty-state view is shown here.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadNextFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69044);
        if (change != null) {
            change._access$dispatch(69044, this, obj);
        }
    }

    @Override
    public void onGetInfoFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69045);
        if (change != null) {
            change._access$dispatch(69045, this, obj);
        }
    }

    @Override
    public void onPostDataFail(WrapedException e) {
        IncrementalChange change = InstantFixClassMap.get(13992, 69046);
        if (change != null) {
            change._access$dispatch(69046, this, e);
        }
    }

    @Override
    public void onLoadDataDone() {
        IncrementalChange change = InstantFixClassMap.get(13992, 69047);
        if (change != null) {
            change._access$dispatch(69047, this);
            return;
        }
        // Once the last-item-visible listener is cleared, reaching the end triggers nothing
        // further, and the loading-more footer is left in place.
        mListView.setOnLastItemVisibleListener(null);
    }
}
