/*
 * Loads a list page by page and keeps it in mCollectionModel. loadFirstPage, refreshDataSet and
 * loadNextPage each record a request type in mDataRequestType and ask the subclass for an HTTP
 * task built with mHttpTaskCallback, which they run asynchronously. On success the callback takes
 * the model and items from mTask, updates mAppendingCount and mHasMoreData, and passes the items
 * to mRequestCallBack. That object merges, appends or replaces the items according to mIncMode,
 * then reports to mUiHandler with integer-coded messages. The handler must be non-null before any
 * load call, and mDataRequestType must not change between starting a request and its callback.
 */
package me.ele.star.common.waimaihostutils.base.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.base.callback.RequestCallBack;
import me.ele.star.common.waimaihostutils.log.WMLog;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.CollectionModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack;
import me.ele.star.common.waimaihostutils.net.callback.RequestDataSetCallBack;
import me.ele.star.common.waimaihostutils.task.DataSetJSONHttpTask;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;

/**
 * 列表控制器
 */
public abstract class DataSetController<S extends DataSetJSONModel<I>, I extends BaseListItemModel> implements ModelController {

    public static final String TAG = DataSetController.class.getSimpleName();

    /**
     * Request-type values for mDataRequestType; IDLE is set after each success or failure, so a
     * later loadNextPage is not blocked.
     */
    public static final int IDLE = -1;
    public static final int REFRESH = 0;
    public static final int LOAD_NEXT_PAGE = 1;
    public static final int LOAD_FIRST_PAGE = 2;
    //请求数据的类型
    public int mDataRequestType = REFRESH;
    //是否还有更多数据
    public boolean mHasMoreData = true;
    //application或者activity的context
    public Context mContext = null;
    //是否刷新过(页面重建的时候使用)
    public boolean mIsRefreshed = false;
    // 列表刷新handler
    public Handler mUiHandler = null;
    //列表模型
    public CollectionModel<I> mCollectionModel = new CollectionModel<I>();
    //刷新时间
    public long mRefreshTime = -1;
    //列表是否可以为空
    public boolean mEmptyNotExpected = false;
    //追加数据的条数
    public int mAppendingCount = 0;
    //refresh增量模式下，新增数据的条数
    public int mRefreshNewCount = 0;

    //列表模型更新模式取值
    public static enum IncMode {

        //完全替换，不做增量模式处理
        None,
        //refresh时按增量方式更新列表
        RefreshInc,
        //loadnext返回的时候合并到当前列表
        LoadNextInc,
        //RefreshInc + LoadNextInc
        BothInc
    }

    //列表模型更新模式
    public final IncMode mIncMode;

    /**
     * Subclasses build the task for the current request, using getStartId, getStartNo and
     * getReqCount; returning null makes the load methods skip execution.
     */
    @Override
    public abstract DataSetJSONHttpTask<S, I> getHttpTask(EleNetCallBack httpCallBack, long taskTime);

    /**
     * 初始化controller时，一定需要的context和handler
     */
    public DataSetController(Context context, Handler handler) {
        this.mContext = context;
        this.mUiHandler = handler;
        this.mIncMode = IncMode.None;
    }

    public DataSetController(Context context, Handler handler, int isRefreshed) {
        this.mContext = context;
        this.mUiHandler = handler;
        this.mIncMode = IncMode.None;
        // Any positive value marks the controller as already refreshed, which makes
        // onRequestCompleteFromLocal ignore cached data.
        if (isRefreshed > 0) {
            this.mIsRefreshed = true;
        }

    }

    /**
     * 初始化controller时，一定需要的context、handler和incMode
     */
    public DataSetController(Context context, Handler handler, IncMode incMode) {
        this.mContext = context;
        this.mUiHandler = handler;
        this.mIncMode = incMode;
    }

    public DataSetController(Context context, Handler handler, IncMode incMode, int isRefreshed) {
        this.mContext = context;
        this.mUiHandler = handler;
        this.mIncMode = incMode;
        if (isRefreshed > 0) {
            this.mIsRefreshed = true;
        }
    }

    //获取controller自身
    public DataSetController<S, I> getThisController() {
        return this;
    }

    //列表是否可以为空
    public void emptyDataIsPossible(boolean emptyExpected) {
        this.mEmptyNotExpected = emptyExpected;
    }

    //externalHttpCallBack请求可以使用的callBack
    @Override
    public RequestCallBack getRefreshCallBack() {
        return mRequestCallBack;
    }

    //获取当前列表中的数据量
    public int getDataSize() {
        if (mCollectionModel != null) {
            return mCollectionModel.getTotalCount();
        }

        return 0;
    }
    //获取列表中的数据list

    public ArrayList<I> getData() {
        // Unlike getDataSize, this has no null check on mCollectionModel.
        return mCollectionModel.getCollectionItems();
    }

    //清空列表
    public void clearData() {
        if (mCollectionModel != null) {
            mCollectionModel.clear();
        }
    }

    //获取每次请求追加的数据条数
    public int getAppendingCount() {
        return mAppendingCount;
    }

    //加载第一页列表
    public void loadFirstPage() {
        startRequestFirstPage();
        // Only one request is tracked: assigning mTask replaces any earlier task, and onSuccess
        // reads whichever task mTask holds when it runs.
        mTask = getHttpTask(mHttpTaskCallback, System.currentTimeMillis());
        if (mTask != null) {
            mTask.executeAsyncGet();
        }
    }
    //刷新列表

    public void refreshDataSet() {
        // startRefreshPage sends no start message to the handler, unlike the first-page and
        // next-page starts.
        startRefreshPage();
        mTask = getHttpTask(mHttpTaskCallback, System.currentTimeMillis());

        if (mTask != null) {
            mTask.executeAsyncGet();
        }
    }
    //加载下一页(下一页的列表追加在当前列表)

    public void loadNextPage() {
        // A second next-page request is dropped while one is in flight, so a page cannot be
        // requested twice; refresh and first-page loads have no such guard.
        if (isLoadingMore()) {
            return;
        }

        startRequestNextPage();
        mTask = getHttpTask(mHttpTaskCallback, System.currentTimeMillis());
        if (mTask != null) {
            mTask.executeAsyncGet();
        }
    }

    //开始请求第一个页的操作
    public long startRequestFirstPage() {
        // Tells the handler with code 20 that a first-page load is starting, before the request
        // type is switched.
        mUiHandler.sendEmptyMessage(20);
        final long taskTime = TimeUtil.getAdjustedTime();
        mDataRequestType = LOAD_FIRST_PAGE;
        return taskTime;
    }

    //开始请求下一页的操作
    public long startRequestNextPage() {
        // Code 10 announces a next-page load; handleDataSetTaskResult later reads LOAD_NEXT_PAGE
        // to treat the reply as appended data.
        mUiHandler.sendEmptyMessage(10);
        final long taskTime = TimeUtil.getAdjustedTime();
        mDataRequestType = LOAD_NEXT_PAGE;
        return taskTime;
    }

    //开始刷新列表(执行默认第一页操作)
    @Override
    public long startRefreshPage() {
        mRefreshTime = TimeUtil.getAdjustedTime();
        mDataRequestType = REFRESH;
        // Resetting the base count before the request lets RefreshInc compare fresh items against
        // a clean baseline in refreshDataIncMode.
        mCollectionModel.resetBaseCount();
        return mRefreshTime;
    }

    // 获取请求的开始id
    public String getStartId() {
        // A refresh always restarts from id "0"; other requests continue from the collection's
        // next ordered id, falling back to "0" when it has none.
        if (mDataRequestType == REFRESH) {
            return "0";
        }
        String strId = mCollectionModel.getOrderedNextId();
        return (strId == null) ? ("0") : (strId);
    }

    //获取请求的起始no
    public int getStartNo() {
        return mCollectionModel.getReqStartNo();
    }

    //获取请求条数(刷新和加载更多相同)
    public int getReqCount() {
        // Fixed page size, also passed to updatePage after each non-incremental append or replace.
        return 20;
    }

    //是否正在loadingMore
    public boolean isLoadingMore() {
        return (mDataRequestType == LOAD_NEXT_PAGE);
    }

    //是否还有更多数据
    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public DataSetJSONHttpTask<S, I> mTask;
    public EleNetCallBack mHttpTaskCallback = new EleNetCallBack() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object object) {
            // Hands the parsed model and item list of mTask to result handling before clearing the
            // request type, because handling reads isLoadingMore.
            handleDataSetTaskResult(mTask.getModel(), mTask.getDataSet());
            mDataRequestType = IDLE;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onException(EXCEPTION_TYPE type, Throwable throwable) {
            // Failure is reported before the type is reset so onRequestFail can still tell a
            // next-page failure from a refresh failure.
            mRequestCallBack.onRequestFail(throwable);
            mDataRequestType = IDLE;
        }
    };

    public RequestDataSetCallBack<I> mRequestCallBack = new RequestDataSetCallBack<I>() {
        @Override
        public void onRequestFail(Throwable exception) {
            // Code 3 reports a failed next-page load and code 1 any other failure; the throwable
            // travels as the message object.
            if (isLoadingMore()) {
                mUiHandler.sendMessage(mUiHandler.obtainMessage(
                        3, exception));
            } else {
                mUiHandler.sendMessage(mUiHandler.obtainMessage(
                        1, exception));
            }
        }

        @Override
        public void onRequestComplete(List<I> items, boolean loadingMore) {
            if (loadingMore) {
                if (items.size() > 0) {
                    int newHotToTopCount = 0;
                    // When the mode is exactly LoadNextInc, items are merged and newHotToTopCount
                    // comes from mergeList; any other mode appends them and leaves it 0.
                    if (mIncMode == IncMode.LoadNextInc) {
                        newHotToTopCount = mCollectionModel.mergeList(items);
                    } else {
                        mCollectionModel.appendToList(items, items.size());
                        mCollectionModel.updatePage(getReqCount());
                    }
                    // Code 5 carries newHotToTopCount in arg1, 1 or 0 for mHasMoreData in arg2 and
                    // the controller as object.
                    Message msg = mUiHandler.obtainMessage(
                            5,
                            newHotToTopCount,
                            (mHasMoreData ? 1
                                    : 0),
                            getThisController());
                    // handleMessage runs the handler logic at once on the calling thread instead
                    // of queuing the message as sendMessage does.
                    mUiHandler.handleMessage(msg);
                } else {
                    // An empty page while mHasMoreData is still true is sent as failure code 3;
                    // otherwise code 4 reports that nothing more exists.
                    if (mHasMoreData) {
                        mUiHandler.sendMessage(mUiHandler.obtainMessage(
                                3, new Exception(
                                        "More data is available, but load failed due to unexpected reasons.")));
                    } else {
                        mUiHandler.sendEmptyMessage(4);
                    }
                }

            } else {
                mIsRefreshed = true;
                mRefreshNewCount = 0;
                // With mEmptyNotExpected set, an empty refresh leaves the current list untouched,
                // though code 4 is still sent below.
                if (items.size() <= 0 && mEmptyNotExpected) {
                } else if (mIncMode == IncMode.RefreshInc) {
                    mRefreshNewCount = mCollectionModel.refreshDataIncMode(items);
                    mCollectionModel.updateBaseCount();
                } else {
                    // In full-replace mode every returned item counts as new, so for example 12
                    // items give arg1 12 in the code 2 message.
                    mRefreshNewCount = items.size();
                    mCollectionModel.refreshData(items);
                    mCollectionModel.updatePage(getReqCount());
                }
                if (items.size() == 0) {
                    mUiHandler.sendEmptyMessage(4);
                } else {
                    Message msg = mUiHandler.obtainMessage(
                            2, mRefreshNewCount,
                            mHasMoreData ? 1
                                    : 0,
                            getThisController());
                    mUiHandler.handleMessage(msg);
                }
            }
        }

        @Override
        public void onRequestCompleteFromLocal(ArrayList<I> items, boolean loadingMore) {
            // Cached items are shown only before the first network refresh and never for next
            // pages, so stale data cannot overwrite fresh results.
            if (loadingMore || mIsRefreshed) {
                return;
            }

            mCollectionModel.refreshData(items);
            mCollectionModel.updatePage(getReqCount());
            Message msg = mUiHandler.obtainMessage(2, 0,
                    mHasMoreData ? 1 : 0,
                    getThisController());
            mUiHandler.handleMessage(msg);
        }

    };

    @Override
    public int getRequestType() {
        // Fixed request type reported through ModelController.
        return 101;
    }

    @Override
    public void handleHttpResult(InputStream inputData) throws Exception {
    }

    @Override
    public void handleHttpResult(String inputData) throws Exception {
    }

    //预加载缓存文件中的数据时候的标志
    public String getPreLoadDataName() {
        // Returning null means no cached file is named for preloading; subclasses can supply one.
        return null;
    }

    public boolean isRefreshed() {
        return mIsRefreshed;
    }

    //获取刷新的时间
    public long getRefreshTime() {
        return mRefreshTime;
    }

    //清空列表数据，并且还原所有列表操作条件
    public void resetData() {
        if (mCollectionModel != null) {
            mCollectionModel.clear();
        }
        // Clears the refreshed flag as well, so local cache data is accepted again after a reset.
        this.mDataRequestType = REFRESH;
        this.mIsRefreshed = false;
    }

    //任务成功后，更新M，V
    public void handleDataSetTaskResult(S model, List<I> dataSet) {

        WMLog.d(TAG, "handleHttpResult begin");
        // A null list is treated as an empty page, so the size checks below and onRequestComplete
        // always get a list.
        if (dataSet == null) {
            dataSet = new ArrayList<I>();
        }

        mAppendingCount = 0;
        boolean isLoadingMore = isLoadingMore();
        // Sets mAppendingCount to the page size: a next page of 0 items clears mHasMoreData, any
        // non-empty result sets it, and an empty refresh leaves it as it was.
        if ((mAppendingCount = dataSet.size()) == 0) {
            if (isLoadingMore) {
                mHasMoreData = false;
            }
        } else {
            mHasMoreData = true;
        }

        // Subclasses that return true from overrideHasMoreData decide mHasMoreData from the model
        // after next-page loads only; for example an empty next page can still report more data.
        if (isLoadingMore && overrideHasMoreData()) {
            mHasMoreData = hasMoreDataWhenLoadingMore(model);
        }

        mRequestCallBack.onRequestComplete(dataSet, isLoadingMore);
    }

    //加载更多成功后，是否由子类决定hasMore
    public boolean overrideHasMoreData() {
        return false;
    }

    //子类覆盖参数的情况
    public boolean hasMoreDataWhenLoadingMore(S model) {
        return true;
    }

    public S getTaskModel() {
        // Returns null before any task has been created.
        return mTask != null ? mTask.getModel() : null;
    }

}
