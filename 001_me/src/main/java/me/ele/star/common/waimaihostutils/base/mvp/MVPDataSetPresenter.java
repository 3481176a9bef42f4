/*
 * Base presenter for pull-to-refresh list screens backed by a DataSetController. The pull widgets
 * are wired to listeners that either refresh the data set or load the next page. Results come back
 * as Handler messages, which handleMessage dispatches by code, or as direct
 * ModelControllerListener calls, and the callbacks pass them on to the attached view interface
 * after a null check. attachView must run before any load, because it creates both the handler and
 * the controller; detachView drops pending messages. mDataChanged and mShowFirstLoading decide
 * whether loadFirstPage requests data and whether it shows or dismisses the loading dialog.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ListView;

import me.ele.star.common.waimaihostutils.api.NoLeakHandler;
import me.ele.star.common.waimaihostutils.api.NoLeakHandlerInterface;
import me.ele.star.common.waimaihostutils.base.controller.DataSetController;
import me.ele.star.common.waimaihostutils.base.controller.ModelControllerListener;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.net.exception.SilentException;
import me.ele.star.common.waimaihostutils.net.exception.WrapedException;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.IPullToRefresh;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshAdapterViewBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshExpandableListView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshGridView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshListView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.extras.RefreshPullEventListener;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;

public abstract class MVPDataSetPresenter<S extends DataSetJSONModel<I>, I extends BaseListItemModel, V extends MVPDataSetViewInterface>
        extends BasePresenter<V>
        implements NoLeakHandlerInterface, ModelControllerListener {

    /**
     * Built by NoLeakHandler with this presenter as host; attachView keeps it while its host is
     * still reachable and rebuilds it when it is null or the host is gone.
     */
    public NoLeakHandler.WeakRefHandler mHandler;
    /**
     * Replaced by createDataSetController on every attachView, so controller state from an earlier
     * attach is discarded; it is null until the first attach, and isDataEmpty and the pull labels
     * use it without a null check.
     */
    public DataSetController<S, I> mDataSetController;
    /**
     * Starts true so the first loadFirstPage requests data even if the controller already holds
     * items; loadFirstPage and refreshDataSet reset it to false, so set it back to true to force
     * the next loadFirstPage to reload.
     */
    public boolean mDataChanged = true;
    /**
     * Read only by loadFirstPage: true shows the loading dialog before the first request, false
     * dismisses it.
     */
    public boolean mShowFirstLoading = true;

    /**
     * Shared by all three widget kinds and registered again on the view's list in
     * onLoadFirstComplete and refreshDataSet, so reaching the last visible item requests the next
     * page.
     */
    public PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener
            = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNextPage();
        }
    };

    /**
     * The pull header label is the controller's last refresh time formatted by TimeUtil; it is
     * read when the label is requested, so the controller must exist by then.
     */
    public RefreshPullEventListener<ListView> mListRefreshEventListener =
            new RefreshPullEventListener<>(new RefreshPullEventListener.PullToRefreshListener() {

                @Override
                public String getLabel() {
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    public RefreshPullEventListener<GridViewWithHeaderAndFooter> mGridRefreshEventListener
            = new RefreshPullEventListener<>(new RefreshPullEventListener.PullToRefreshListener() {

                @Override
                public String getLabel() {
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    /**
     * Passes false, so a pull refresh dismisses the loading dialog instead of showing it.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> mDefaultListOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshDataSet(false);
                }
            };

    public PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> mDefaultGridOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {

                @Override
                public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                    refreshDataSet(false);
                }
            };

    /**
     * Same refresh-time label as the list and grid listeners, for expandable lists.
     */
    public RefreshPullEventListener<ExpandableListView> mExpandableListRefreshEventListener
            = new RefreshPullEventListener<>(new RefreshPullEventListener.PullToRefreshListener() {

        @Override
        public String getLabel() {
            return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
        }
    });

    public PullToRefreshBase.OnRefreshListener<ExpandableListView> mDefaultExpandableListOnRefreshListener =
            new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    refreshDataSet(false);
                }
            };

    /**
     * 宿主是否有效
     */
    @Override
    public boolean isValid() {
        Fragment fragment = getFragment();
        boolean valid = true;
        // The host counts as valid only when the fragment exists, is added and is not detached;
        // any one failing makes it invalid.
        if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
            valid = false;
        }
        return valid;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the controller's task model reports a stopped service, the view gets its error
        // content and the message is dropped whatever its code, including the loading-more
        // toggles.
        S dataSetModel = mDataSetController.getTaskModel();
        if (dataSetModel != null && dataSetModel.isStopService()) {
            MVPDataSetViewInterface viewInterface = getViewInterface();
            if (viewInterface != null) {
                viewInterface.onServiceStop(dataSetModel.getErrContent());
            }
            return;
        }
        // Each code maps to one callback; codes outside 1 to 10 are ignored.
        switch (msg.what) {
            case 1:
                onRefreshFail(msg.obj);
                break;
            case 2:
                onRefreshComplete(msg.obj);
                break;
            case 3:
                onLoadNextFail(msg.obj);
                break;
            case 4:
                onNoDataFound();
                break;
            case 5:
                // Code 5 hides the loading-more footer first, then turns arg2 into haveNext: arg2
                // 1 gives true, and 0 or any other value gives false.
                showLoadingMore(false);
                onLoadNextComplete(msg.arg2 == 1, msg.obj);
                break;
            case 6:
                onGetInfoComplete(msg.obj);
                break;
            case 7:
                onGetInfoFail(msg.obj);
                break;
            case 8:
                onPostDataComplete(msg.obj);
                break;
            case 9:
                // Code 9 requires obj to be a WrapedException, since it is cast before
                // onPostDataFail reads its wrapped exception.
                onPostDataFail((WrapedException) msg.obj);
                break;
            case 10:
                showLoadingMore(true);
                break;
        }
    }


    @Override
    public void attachView(V v) {
        super.attachView(v);
        // On reattach the existing handler is kept while its host is reachable, so messages posted
        // to it still arrive here.
        if (mHandler == null || !mHandler.isHostReachable()) {
            mHandler = new NoLeakHandler(this).handler();
        }
        // A fresh controller is created on every attach, after the handler exists.
        mDataSetController = createDataSetController();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Passing null removes every pending message and callback, so no queued result reaches
        // handleMessage after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public abstract DataSetController<S, I> createDataSetController();

    public void initPullToRefresh(IPullToRefresh pulltoListView) {
        // Null is ignored, and widget types other than the three below are left without listeners.
        if (pulltoListView == null) return;

        if (pulltoListView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) pulltoListView).setOnLastItemVisibleListener(mLastItemVisibleListener);
            ((PullToRefreshListView) pulltoListView).setOnRefreshListener(mDefaultListOnRefreshListener);
            ((PullToRefreshListView) pulltoListView).setOnPullEventListener(mListRefreshEventListener);
        } else if (pulltoListView instanceof PullToRefreshGridView) {
            ((PullToRefreshGridView) pulltoListView).setOnLastItemVisibleListener(mLastItemVisibleListener);
            ((PullToRefreshGridView) pulltoListView).setOnRefreshListener(mDefaultGridOnRefreshListener);
            ((PullToRefreshGridView) pulltoListView).setOnPullEventListener(mGridRefreshEventListener);
        } else if (pulltoListView instanceof PullToRefreshExpandableListView) {
            ((PullToRefreshExpandableListView) pulltoListView).setOnLastItemVisibleListener(mLastItemVisibleListener);
            ((PullToRefreshExpandableListView) pulltoListView)
                    .setOnRefreshListener(mDefaultExpandableListOnRefreshListener);
            ((PullToRefreshExpandableListView) pulltoListView)
                    .setOnPullEventListener(mExpandableListRefreshEventListener);
        }
    }


    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        // Loads only when a controller exists and either holds no items or is marked changed. For
        // example, with 20 items and mDataChanged false, the call only resets the flag.
        if (mDataSetController != null && (mDataSetController.getDataSize() == 0 || mDataChanged)) {
            MVPDataSetViewInterface viewInterface = getViewInterface();
            if (viewInterface != null) {
                if (mShowFirstLoading) {
                    viewInterface.showLoadingDialog();
                } else {
                    viewInterface.dismissLoadingDialog();
                }
            }
            mDataSetController.loadFirstPage();
        }
        // The flag is cleared even when no request was made.
        mDataChanged = false;
    }

    @Override
    public void onRefreshComplete(Object data) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onRefreshComplete(data);
        }
    }

    public void loadNextPage() {
        if (mDataSetController != null) {
            mDataSetController.loadNextPage();
        }
    }

    public void showLoadingMore(boolean isLoading) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.showLoadingMore(isLoading);
        }
    }

    @Override
    public void onLoadNextComplete(boolean haveNext, Object data) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onLoadNextComplete(haveNext, data);
        }
    }

    @Override
    public void onRefreshFail(Object msg) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onRefreshFail(msg);
            viewInterface.dismissLoadingDialog();

            // handleException runs with isShowErr false, and only when a view is attached, because
            // it sits inside the null check, unlike in onGetInfoFail.
            if (msg instanceof Exception) {
                handleException((Exception) msg, false);
            }
        }
    }

    @Override
    public void onLoadNextFail(Object data) {
        // SilentException failures are swallowed: the view is not told and no error footer is
        // shown.
        if (data instanceof SilentException) {
            // silent failures are not shown
        } else {
            MVPDataSetViewInterface viewInterface = getViewInterface();
            if (viewInterface != null) {
                viewInterface.onLoadNextFail(data);
                viewInterface.showLoadingMoreError();
            }
        }
    }

    @Override
    public void onLoadFirstComplete(Object data) {
        if (isViewAttached()) {
            // The view is known to be attached here, so getViewInterface is dereferenced directly
            // to register the last-item listener again.
            PullToRefreshAdapterViewBase listView = getViewInterface().getListView();
            if (listView != null) {
                listView.setOnLastItemVisibleListener(mLastItemVisibleListener);
            }
        }
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onLoadFirstComplete(data);
        }
    }

    @Override
    public void onLoadFirstFail(Object data) {
        if (data instanceof SilentException) {
            // silent failures are not shown
        } else {
            MVPDataSetViewInterface viewInterface = getViewInterface();
            if (viewInterface != null) {
                viewInterface.onLoadFirstFail(data);
                // A failed first page also shows the loading-more error footer, the same as a
                // failed next page.
                viewInterface.showLoadingMoreError();
            }
        }
    }

    @Override
    public void onGetInfoComplete(Object data) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onGetInfoComplete(data);
        }
    }

    @Override
    public void onGetInfoFail(Object data) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onGetInfoFail(data);
            viewInterface.dismissLoadingDialog();
        }

        // Unlike onRefreshFail, the exception goes to handleException even when no view is
        // attached.
        if (data instanceof Exception) {
            handleException((Exception) data, false);
        }
    }

    @Override
    public void onPostDataComplete(Object data) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onPostDataComplete(data);
        }
    }

    @Override
    public void onPostDataFail(WrapedException e) {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.onPostDataFail(e);
        }

        // This is the only path that calls handleException with isShowErr true; it passes the
        // wrapped exception e.e, so e must not be null.
        handleException(e.e, true);
    }

    @Override
    public void onNoDataFound() {
        // The footer is hidden before the view is told, whereas onLoadDataDone hides it after
        // notifying the view.
        showLoadingMore(false);
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.dismissLoadingDialog();
            viewInterface.onNoDataFound();
        }
    }

    @Override
    public void onLoadDataDone() {
        MVPDataSetViewInterface viewInterface = getViewInterface();
        if (viewInterface != null) {
            viewInterface.dismissLoadingDialog();
            viewInterface.onLoadDataDone();
        }
        showLoadingMore(false);
    }

    public void refreshDataSet(boolean showLoadingDialog) {
        if (isViewAttached()) {
            // A refresh registers the last-item listener again so paging works after the list is
            // reloaded.
            PullToRefreshAdapterViewBase listView = getViewInterface().getListView();
            if (listView != null) {
                listView.setOnLastItemVisibleListener(mLastItemVisibleListener);
            }
        }
        if (mDataSetController != null) {
            MVPDataSetViewInterface viewInterface = getViewInterface();
            if (viewInterface != null) {
                if (showLoadingDialog) {
                    viewInterface.showLoadingDialog();
                } else {
                    viewInterface.dismissLoadingDialog();
                }
            }
            // The dialog state is settled before the request starts, so a fast result is not
            // covered by a dialog shown afterwards.
            mDataSetController.refreshDataSet();
        }
        mDataChanged = false;
    }

    /**
     * Hook for subclasses. It is called with isShowErr false from refresh and get-info failures
     * and true from post-data failures.
     */
    public void handleException(Exception e, boolean isShowErr) {
        // default implementation does nothing
    }

    public boolean isDataEmpty() {
        // Not null-safe: it needs the controller that attachView creates.
        if (mDataSetController.getDataSize() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public DataSetController<S, I> getDataSetController() {
        return mDataSetController;
    }


    /**
     * Returns null before the first attachView.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
