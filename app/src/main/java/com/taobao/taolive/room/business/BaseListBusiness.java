/*
 * Loads a paged list into mDataList, with the subclass supplying request paging, response
 * conversion and item extraction. loadMore, reload, forceLoadMore and forceReload set the mode
 * flags and start a RequestTask. That task tries a local response on a worker thread, then the
 * network, and falls back to onLoadDefault when the call fails or returns nothing usable. Its
 * onPostExecute then updates mDataList and mIsEnd on the main thread and notifies the
 * PageListener. setRequest must come first, because every loader starts no task while mListRequest
 * is null.
 */
package com.taobao.taolive.room.business;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RequestClass is the request object that onReload and onLoadMore reshape for each page,
 * ResponseClass is what responseConvert builds, and ItemClass is the entry type gathered across
 * pages in mDataList.
 */
public abstract class BaseListBusiness<RequestClass extends INetDataObject, ResponseClass extends NetBaseOutDo, ItemClass extends INetDataObject> implements Parcelable {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds at most one task; loadMore and reload only replace it once it is null or FINISHED,
     * while the forced variants cancel it first.
     */
    public RequestTask mRequestTask;
    public RequestClass mListRequest;
    /**
     * Holds the last raw network reply, failed ones included; a result served from the local path
     * leaves it unchanged.
     */
    public NetResponse mCurResponse;
    /**
     * Grows page by page and is emptied by a successful reload, by forceReload and by destroy.
     */
    public ArrayList<ItemClass> mDataList;
    public PageListener mPageListener;
    /**
     * Becomes true after the first task delivers any result, success or not.
     */
    public boolean mHasRequest = false;
    /**
     * Stays true once onJudgeEnd reports the last page, blocking loadMore and forceLoadMore until
     * a reload clears it.
     */
    public boolean mIsEnd = false;
    /**
     * Tells onPostExecute whether to replace or append and which listener callback to fire.
     */
    private boolean mIsReload = false;

    static {
        ReportUtil.addClassCallTime(-865866530);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * The list starts empty here, so it is non-null until a caller reassigns the public field.
     */
    public BaseListBusiness() {
        mDataList = new ArrayList<ItemClass>();
    }

    /**
     * Called with the request and the page just received so the subclass can advance the request
     * to the next page; forceLoadMore calls it with a caller-supplied response.
     */
    public abstract void onLoadMore(RequestClass requestClass, ResponseClass responseClass);

    /**
     * Must reset the request to its first page before a reload task runs.
     */
    public abstract void onReload(RequestClass requestClass);

    /**
     * Returning true stops paging and fires OnPageEnd instead of onLoadMore.
     */
    public abstract boolean onJudgeEnd(ResponseClass responseClass);

    /**
     * May receive null from the onLoadDefault fallback, and returning null or an output whose
     * getData is null marks the reply unusable.
     */
    public abstract ResponseClass responseConvert(NetResponse response);

    /**
     * Used twice: on the worker thread to detect an empty page and on the main thread to append
     * items.
     */
    public abstract List<ItemClass> onExtractList(ResponseClass responseClass);

    /**
     * Returns null by default, so only the network is used; a non-null response that converts to
     * data ends the task without any network call.
     */
    public NetResponse onLoadFirstLocal(RequestClass mVodListRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (NetResponse) ipChange.ipc$dispatch("onLoadFirstLocal.(Lcom/taobao/taolive/sdk/adapter/network/INetDataObject;)Lcom/taobao/taolive/sdk/adapter/network/NetResponse;", new Object[]{this, mVodListRequest});
        }
        return null;
    }

    /**
     * Returns null by default, which makes any local response unusable unless this is overridden
     * too.
     */
    public ResponseClass localResponseConvert(NetResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ResponseClass) ipChange.ipc$dispatch("localResponseConvert.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;", new Object[]{this, response});
        }
        return null;
    }

    /**
     * Returns the live list that later pages append to, not a snapshot.
     */
    public ArrayList<ItemClass> getDataList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayList<ItemClass>) ipChange.ipc$dispatch("getDataList.()Ljava/util/ArrayList;", new Object[]{this});
        }
        return mDataList;
    }

    public void setPageListener(PageListener mPageListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPageListener.(Lcom/taobao/taolive/room/business/BaseListBusiness$PageListener;)V", new Object[]{this, mPageListener});
            return;
        }
        this.mPageListener = mPageListener;
    }

    public RequestClass getRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RequestClass) ipChange.ipc$dispatch("getRequest.()Lcom/taobao/taolive/sdk/adapter/network/INetDataObject;", new Object[]{this});
        }
        return mListRequest;
    }

    public void setRequest(RequestClass mVodListRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRequest.(Lcom/taobao/taolive/sdk/adapter/network/INetDataObject;)V", new Object[]{this, mVodListRequest});
            return;
        }
        this.mListRequest = mVodListRequest;
    }

    /**
     * Drops the call when the end was reached, no request is set, or a task is still pending or
     * running. The request is not advanced here; the previous onPostExecute already did that
     * through onLoadMore.
     */
    public void loadMore() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadMore.()V", new Object[]{this});
            return;
        }
        mIsReload = false;
        if (!mIsEnd && mListRequest != null) {
            if (mRequestTask == null || AsyncTask.Status.FINISHED == mRequestTask.getStatus()) {
                mRequestTask = new RequestTask();
                mRequestTask.execute();
            }
        }
    }

    /**
     * Unlike loadMore, it cancels a running task and advances the request itself before starting,
     * so a caller can push a page from a response it already holds.
     */
    public void forceLoadMore(NetBaseOutDo response) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("forceLoadMore.(Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;)V", new Object[]{this, response});
            return;
        }
        mIsReload = false;
        if (!mIsEnd && mListRequest != null) {
            if (mRequestTask != null) {
                mRequestTask.cancel(true);
            }
            onLoadMore(mListRequest, (ResponseClass) response);
            mRequestTask = new RequestTask();
            mRequestTask.execute();
        }
    }

    /**
     * Clears the list and fires OnPageForceReload before the new task starts, so the view empties
     * at once; mIsEnd and mIsReload are reset even when no request is set.
     */
    public void forceReload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("forceReload.()V", new Object[]{this});
            return;
        }
        mIsEnd = false;
        mIsReload = true;
        if (mListRequest != null) {
            if (mRequestTask != null) {
                mRequestTask.cancel(true);
            }
            mDataList.clear();
            if (mPageListener != null) {
                mPageListener.OnPageForceReload();
            }
            onReload(mListRequest);
            mRequestTask = new RequestTask();
            mRequestTask.execute();
        }
    }

    /**
     * Both flags are set before the running-task check, so if a task is already running, that
     * task's result is handled as a reload and clears the list.
     */
    public void reload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reload.()V", new Object[]{this});
            return;
        }
        mIsReload = true;
        mIsEnd = false;
        if (mListRequest != null) {
            if (mRequestTask == null || AsyncTask.Status.FINISHED == mRequestTask.getStatus()) {
                onReload(mListRequest);
                mRequestTask = new RequestTask();
                mRequestTask.execute();
            }
        }
    }

    /**
     * Cancelling means AsyncTask will not call onPostExecute for the pending task, so no callback
     * reaches the released listener. Loaders stay idle until setRequest is called again.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (mRequestTask != null) {
            mRequestTask.cancel(true);
        }
        mDataList.clear();
        mPageListener = null;
        mListRequest = null;
    }

    /**
     * Supplies the fallback reply used when the network fails, converts to nothing, or yields an
     * empty page; null means no fallback.
     */
    public NetResponse onLoadDefault() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (NetResponse) ipChange.ipc$dispatch("onLoadDefault.()Lcom/taobao/taolive/sdk/adapter/network/NetResponse;", new Object[]{this});
        }
        return null;
    }

    /**
     * Returns null rather than a failed RetObj so callers can tell that a fallback is needed.
     */
    private RetObj handleResponse(NetResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RetObj) ipChange.ipc$dispatch("handleResponse.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Lcom/taobao/taolive/room/business/BaseListBusiness$RetObj;", new Object[]{this, response});
        }
        RetObj ret = null;
        ResponseClass output = responseConvert(response);
        if (output != null && output.getData() != null) {
            ret = new RetObj(true, output);
        }
        return ret;
    }

    private RetObj handleLocalResponse(NetResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RetObj) ipChange.ipc$dispatch("handleLocalResponse.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Lcom/taobao/taolive/room/business/BaseListBusiness$RetObj;", new Object[]{this, response});
        }
        RetObj ret = null;
        ResponseClass output = localResponseConvert(response);
        if (output != null && output.getData() != null) {
            ret = new RetObj(true, output);
        }
        return ret;
    }

    /**
     * Object.clone copies fields shallowly, so a clone shares mDataList and mRequestTask with the
     * original; it throws unless the runtime class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("clone.()Ljava/lang/Object;", new Object[]{this});
        }
        return super.clone();
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Writes nothing unless dispatched, so a parcelled instance carries none of its list or
     * request state.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, out, new Integer(flags)});
        }
    }

    /**
     * On success data holds a ResponseClass; on failure it holds the reply's ret code or null.
     */
    public class RetObj {
        public static transient volatile IpChange $ipChange;
        public boolean success;
        public Object data;

        static {
            ReportUtil.addClassCallTime(-1158517956);
        }

        public RetObj(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }
    }

    /**
     * An inner class that reads and writes the enclosing fields, with doInBackground on a worker
     * thread and onPostExecute on the main thread.
     */
    public class RequestTask extends AsyncTask<Void, Void, RetObj> {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1401735730);
        }

        public RequestTask() {
        }

        @Override
        public RetObj doInBackground(Void... params) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (RetObj) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Lcom/taobao/taolive/room/business/BaseListBusiness$RetObj;", new Object[]{this, params});
            }
            RetObj retObj;
            // A usable local reply is returned without a network call and without touching
            // mCurResponse.
            NetResponse localResponse = onLoadFirstLocal(mListRequest);
            if (localResponse != null) {
                retObj = handleLocalResponse(localResponse);
                if (retObj != null) {
                    return retObj;
                }

            }

            // Returned when the adapter cannot build a request, which reaches onPostExecute as an
            // error with null text.
            retObj = new RetObj(false, null);
            NetRequest request = TLiveAdapter.getInstance().getNetworkAdapter().buildRequest(mListRequest);
            if (request == null) {
                return retObj;
            }

            Map<String, String> headerMap = new HashMap();
            headerMap.put("x-m-biz-live-bizcode", "TAOBAO");
            request.setRequestHeaders(headerMap);
            request.setBizId("47");
            request.setTtid(TLiveAdapter.getInstance().getApplicationAdapter().getTTID());
            NetResponse response = TLiveAdapter.getInstance().getNetworkAdapter().request(request);
            // Written from the worker thread, so main-thread readers may see it before
            // onPostExecute runs.
            mCurResponse = response;
            if (response != null && NetUtils.isApiSuccess(response)) {
                RetObj ret = handleResponse(response);
                if (ret == null) {
                    // Runs even when onLoadDefault returns null, so responseConvert receives null
                    // in that case.
                    NetResponse defaultResponse = onLoadDefault();
                    ret = handleResponse(defaultResponse);
                }
                if (ret != null) {
                    List<ItemClass> target = onExtractList((ResponseClass) ret.data);
                    // Fall back to the default response when the server returned an empty page
                    if (target == null || target.size() <= 0) {
                        NetResponse defaultResponse = onLoadDefault();
                        if (defaultResponse != null) {
                            retObj = handleResponse(defaultResponse);
                            if (retObj != null) {
                                return retObj;
                            }
                        }
                    }
                    return ret;
                }
            } else {
                // Every reply that reaches this branch failed or was null; a usable default turns
                // it into a success.
                if (response == null || !NetUtils.isApiSuccess(response)) {
                    NetResponse defaultResponse = onLoadDefault();
                    if (defaultResponse != null) {
                        retObj = handleResponse(defaultResponse);
                        if (retObj != null) {
                            return retObj;
                        }

                    }
                } else {
                    retObj = handleResponse(response);
                    if (retObj != null) {
                        return retObj;
                    }

                }
            }
            // For example, a failed reply with no usable default yields RetObj(false, its ret
            // code), while a null reply yields data null.
            return new RetObj(false, response != null ? response.getRetCode() : null);
        }

        @Override
        public void onPostExecute(RetObj ret) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPostExecute.(Lcom/taobao/taolive/room/business/BaseListBusiness$RetObj;)V", new Object[]{this, ret});
                return;
            }
            mHasRequest = true;
            if (ret != null) {
                if (ret.success) {
                    // The list is cleared only on success, so a failed plain reload keeps the old
                    // items.
                    if (mIsReload) {
                        mDataList.clear();
                    }
                    List<ItemClass> items = onExtractList((ResponseClass) ret.data);
                    if (items != null) {
                        mDataList.addAll(items);
                    }
                    mIsEnd = onJudgeEnd((ResponseClass) ret.data);
                    if (mIsReload) {
                        if (mPageListener != null) {
                            mPageListener.OnPageReload((NetBaseOutDo) ret.data);
                        }
                    } else if (mPageListener != null) {
                        // Reports how many items this page appended, 0 when extraction returned
                        // null.
                        mPageListener.OnPageReceived(items != null ? items.size() : 0, (NetBaseOutDo) ret.data);
                    }
                    // On the last page the request is not advanced, so a later loadMore is already
                    // blocked by mIsEnd.
                    if (mIsEnd) {
                        if (mPageListener != null) {
                            mPageListener.OnPageEnd();
                            return;
                        }
                        return;
                    }
                    // Prepares the request for the next page; the next loadMore sends it
                    // unchanged.
                    onLoadMore(mListRequest, (ResponseClass) ret.data);
                    return;
                } else if (mPageListener != null) {
                    mPageListener.OnPageError((String) ret.data);
                }
            }
        }
    }

    public NetResponse getCurResponse() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (NetResponse) ipChange.ipc$dispatch("getCurResponse.()Lcom/taobao/taolive/sdk/adapter/network/NetResponse;", new Object[]{this});
        }
        return mCurResponse;
    }

    /**
     * Callbacks run on the main thread from onPostExecute, except OnPageForceReload, which
     * forceReload calls on its own thread.
     */
    public interface PageListener {
        /**
         * The int is the number of items this page appended to the list.
         */
        void OnPageReceived(int i, NetBaseOutDo mtopBaseOutDo);

        void OnPageEnd();

        void OnPageError(String str);

        void OnPageReload(NetBaseOutDo mtopBaseOutDo);

        void OnPageForceReload();
    }

}
