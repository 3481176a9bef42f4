/*
 * Base fragment that shows a presenter-driven data set in a pull-to-refresh expandable list, with
 * an error overlay whose button reloads the data. onCreateView inflates the layout once, adds the
 * error view below the title bar and returns the parent's onCreateView result. onViewCreated then
 * looks up the list, lets the presenter set up pull-to-refresh and binds the adapter that a
 * subclass supplies through initAdapter. After that the presenter drives the screen through the
 * callbacks: a refresh hides the error view, ends the pull indicator, redraws and scrolls to the
 * top; a refresh failure shows a network-error tip; and a last page clears the last-item listener.
 * Each method other than the constructor first asks InstantFixClassMap for a change object and,
 * when one is returned, hands the call to it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.base.mvp.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshExpandableListView;
import me.ele.star.homepage.R;

public abstract class MVPPullToRefreshExpListFragment<V extends MVPDataSetViewInterface, P extends MVPDataSetPresenter<? extends DataSetJSONModel, ? extends BaseListItemModel, V>>
        extends MVPDataSetFragment<V, P> implements MVPDataSetViewInterface {

    /**
     * Pull-to-refresh wrapper found by getListView. It stays null until initList runs, and once it
     * is set, later initList calls do nothing.
     */
    public PullToRefreshExpandableListView mListView;

    public BaseExpandableListAdapter mAdapter;

    /**
     * Inner ExpandableListView taken from mListView. The adapter is attached to it rather than to
     * the wrapper, and onRefreshComplete scrolls it back to the first row.
     */
    public ExpandableListView mExpListView;

    /**
     * Overlay created in onCreateView. It is hidden when a refresh succeeds and shows a
     * network-error tip when one fails, and its button reloads the data with the loading dialog.
     */
    public ErrorView mErrorView;

    public MVPPullToRefreshExpListFragment() {
        InstantFixClassMap.get(13990, 69001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69002);
        if (change != null) {
            return (View) change._access$dispatch(69002, this, inflater, container, savedInstanceState);
        }
        // Keeps an already inflated layout, so a recreated view does not build the list and error
        // view a second time.
        if (mViewGroup == null) {
            mViewGroup = (ViewGroup) inflater.inflate(R.layout.starcommon_pulltorefresh_exp_fragment, null, false);
        }
        if (mErrorView == null) {
            mErrorView = new ErrorView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay fills the space under title_bar, so the title bar stays visible while an
            // error shows. The BELOW rule only takes effect if the root is a RelativeLayout.
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            mViewGroup.addView(mErrorView, params);
        }

        // The click listener is set again on every onCreateView call, even when the error view
        // already existed.
        if (mErrorView != null) {
            mErrorView.setBtnClickListener(new View.OnClickListener() {
                {
                    InstantFixClassMap.get(13989, 68999);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange change = InstantFixClassMap.get(13989, 69000);
                    if (change != null) {
                        change._access$dispatch(69000, this, v);
                        return;
                    }
                    // Retry goes through refreshDataSet with showLoading true.
                    refreshDataSet(true);
                }
            });
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69003);
        if (change != null) {
            change._access$dispatch(69003, this);
            return;
        }
        initList();
    }

    @Override
    public PullToRefreshExpandableListView getListView() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69004);
        if (change != null) {
            return (PullToRefreshExpandableListView) change._access$dispatch(69004, this);
        }
        // Looks up R.id.list on every call instead of caching it. mViewGroup must already be
        // inflated.
        return (PullToRefreshExpandableListView) mViewGroup.findViewById(R.id.list);
    }

    /**
     * Subclasses build the adapter here. It is called once, from initList, after pull-to-refresh
     * setup, and every refresh and paging callback uses its result.
     */
    public abstract BaseExpandableListAdapter initAdapter();


    private void initList() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69005);
        if (change != null) {
            change._access$dispatch(69005, this);
            return;
        }
        if (mListView == null) {
            mListView = getListView();
            mExpListView = getListView().getRefreshableView();
            // If the wrapper has no inner list, neither pull-to-refresh nor the adapter is set up,
            // and mAdapter stays null.
            if (mExpListView != null) {
                mPresenter.initPullToRefresh(mListView);
                mAdapter = initAdapter();
                mExpListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onRefreshComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69006);
        if (change != null) {
            change._access$dispatch(69006, this, obj);
            return;
        }
        dismissLoadingDialog();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        // The pull indicator is ended before the redraw, and the list then jumps to the first row
        // so refreshed data starts at the top.
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        mExpListView.setSelection(0);
    }

    @Override
    public void onRefreshFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69007);
        if (change != null) {
            change._access$dispatch(69007, this, obj);
            return;
        }
        mListView.onRefreshComplete();
        mErrorView.show(ErrorView.ErrorStaus.SHOWTIP_NET_ERROR);
    }

    @Override
    public void onServiceStop(String msg) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69015);
        if (change != null) {
            change._access$dispatch(69015, this, msg);
        } else {
            mErrorView.setStatusInfo(R.drawable.starcommon_order_status_net_error, msg, getString(R.string.starcommon_waimai_showtips_refresh));
            dismissLoadingDialog();
        }
    }

    @Override
    public void onLoadNextComplete(boolean hasMore, Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69008);
        if (change != null) {
            change._access$dispatch(69008, this, hasMore, obj);
            return;
        }
        // A false hasMore means the last page has arrived, so onLoadDataDone clears the last-item
        // listener. The adapter is redrawn in both cases.
        if (!hasMore) {
            onLoadDataDone();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingMore(boolean show) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69009);
        if (change != null) {
            change._access$dispatch(69009, this, show);
            return;
        }
        super.showLoadingMore(show);
    }

    /**
     * Info and post results, and load-next failures, get no handling beyond the dispatch check
     * unless a subclass overrides these methods.
     */
    @Override
    public void onGetInfoComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69010);
        if (change != null) {
            change._access$dispatch(69010, this, obj);
        }
    }

    @Override
    public void onPostDataComplete(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69011);
        if (change != null) {
            change._access$dispatch(69011, this, obj);
        }
    }

    @Override
    public void onLoadNextFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69012);
        if (change != null) {
            change._access$dispatch(69012, this, obj);
        }
    }

    @Override
    public void onGetInfoFail(Object obj) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69013);
        if (change != null) {
            change._access$dispatch(69013, this, obj);
        }
    }

    @Override
    public void onPostDataFail(WrapedException e) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69014);
        if (change != null) {
            change._access$dispatch(69014, this, e);
        }
    }


    @Override
    public void notifyDataSetChanged() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69016);
        if (change != null) {
            change._access$dispatch(69016, this);
            return;
        }
        // mAdapter is null before initList, and in that case nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onNoDataFound() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69017);
        if (change != null) {
            change._access$dispatch(69017, this);
            return;
        }
        // Only the refresh indicator is stopped; the error view and adapter are left as they are.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadDataDone() {
        IncrementalChange change = InstantFixClassMap.get(13990, 69018);
        if (change != null) {
            change._access$dispatch(69018, this);
            return;
        }
        // Once the last-item-visible listener is cleared, reaching the end of the list no longer
        // triggers any callback.
        mListView.setOnLastItemVisibleListener(null);
    }

    public void refreshDataSet(boolean showLoading) {
        IncrementalChange change = InstantFixClassMap.get(13990, 69019);
        if (change != null) {
            change._access$dispatch(69019, this, showLoading);
            return;
        }
        mPresenter.refreshDataSet(showLoading);
    }


}
