/*
 * Drives a paged topic feed. A refresh or load-more records its mode and sends one gateway request
 * with city, coordinates, user agent, offset and a page size of 10, cancelling any request still
 * held. A successful reply moves to the LifeTaskScheduleService worker, where it is converted into
 * a TopicDynamicResponse and given to the view's adapter. It is then posted to the main thread,
 * which updates paging state and shows data, an empty view or an error. The view is held weakly,
 * so each step re-reads it and skips UI work once it is gone.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.android.network.gateway.util.UserAgentUtil;
import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfo;
import me.ele.base.utils.MainHandler;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.adapter.impl.LifeTaskScheduleService;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTopicCallBack;
import me.ele.warlock.o2olifecircle.net.response.TopicDetailResponse;
import me.ele.warlock.o2olifecircle.net.response.TopicDynamicResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class TopicPresenter {
    /**
     * When a patch is installed, each method's first lines forward the call and its arguments to
     * this hook and return without running the local body; the same pattern repeats in every
     * method and anonymous class below.
     */
    private static transient IpChange $ipChange;

    private final String LOG_TAG = "ShopDetailVideoPresenter";
    private final String API_NAME = "mtop.lorrezo.kbtcsa.commclientservice";
    private final String TOPIC_PAGE_SCENE = "lorrezo.buyguide.homepage.topicPage_ELEME_1.0.0";
    
    /**
     * Held weakly so the presenter does not keep the view alive; each callback calls get() again
     * and drops UI work when it returns null.
     */
    private WeakReference<IDeliciousTopicCallBack> mRefCallBack;

    private String mRankId;

    /**
     * True only when the last processed page reported hasMore and carried at least one block;
     * loadMoreData does nothing while it is false, and it starts false, so no load-more can run
     * before a first page has been processed.
     */
    private boolean mHashMore;
    /**
     * Set when loadData starts a request, and cleared by onFail, by onSuccess when the view is
     * gone, by the parse catch block, or by the finally of onProcessBufferData; isMtopInWork
     * reports it.
     */
    private boolean mIsMtopInProcess;
    /**
     * True for a refresh, false for a load-more; it decides whether a failure replaces the page
     * with an error view or only shows a toast, and whether an empty page shows the empty view.
     */
    private boolean mIsRefreshOrLoadMore;

    /**
     * Offset returned by the last successful page; a refresh ignores it and always asks for offset
     * 0. Example: a refresh asks offset 0 with limit 10, the reply sets nextOffset to 10, and the
     * next loadMoreData asks for offset 10.
     */
    private int mNextOffset;

    /**
     * The request currently held, kept so the next loadData can cancel it before starting another.
     */
    private NetWorkAction netWorkAction;
    private AddressService addressService;

    static {
        ReportUtil.addClassCallTime(-2089997125);
    }

    public TopicPresenter(IDeliciousTopicCallBack callBack) {
        mRefCallBack = new WeakReference<>(callBack);
    }

    /**
     * 下拉刷新接口
     */
    public void autoRefreshData(String from, String topicId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41141")) {
            change.ipc$dispatch("41141", new Object[]{this, from, topicId});
            return;
        }

        // The mode is recorded before the request starts so the callbacks read the right value;
        // the view is updated only after the request is issued, and the request still goes out
        // when the view is already gone.
        mIsRefreshOrLoadMore = true;
        loadData(from, topicId, 0);

        IDeliciousTopicCallBack callBack = mRefCallBack.get();
        if (callBack == null) return;
        callBack.hideErrorView();
        callBack.showCustomLoading();
    }

    /**
     * 加载更多接口
     */
    public void loadMoreData(String from, String topicId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41157")) {
            change.ipc$dispatch("41157", new Object[]{this, from, topicId});
            return;
        }

        // Without a further page nothing is requested and the mode flag keeps its previous value.
        if (!mHashMore) return;
        mIsRefreshOrLoadMore = false;
        loadData(from, topicId, mNextOffset);
    }

    /**
     * 请求数据
     */
    private void loadData(String from, String topicId, final int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41155")) {
            change.ipc$dispatch("41155", new Object[]{this, from, topicId, offset});
            return;
        }

        // Cancelling the held request lets a refresh supersede a load-more still waiting, and
        // repeated calls leave only the newest request held.
        if (netWorkAction != null) {
            netWorkAction.cancel();
        }

        mIsMtopInProcess = true;
        String cityId = getAddressService().getCityId();

        // Coordinates stay 0.0 unless the service returns exactly two values, read as latitude
        // then longitude.
        double latitude = 0.0D;
        double longitude = 0.0D;
        double[] gcjGeoPoint = getAddressService().getLatLng();
        if (gcjGeoPoint != null && gcjGeoPoint.length == 2) {
            latitude = gcjGeoPoint[0];
            longitude = gcjGeoPoint[1];
        }
        String userAgent = UserAgentUtil.getUserAgent(BaseApplication.get(), DeviceInfo.get(BaseApplication.get()));

        //构建并开启网络请求
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName(API_NAME)
                .setVersion("1.0")
                .addParam("userAgent", userAgent)
                .addParam("systemType", "android")
                .addParam("latitude",latitude)
                .addParam("longitude",longitude)
                .addParam("cityId",cityId)
                .addParam("offset", offset)
                .addParam("limit", 10)
                .addParam("from", from)
                .addParam("topicId", topicId)
                .setScene(TOPIC_PAGE_SCENE)
                .build()
                .execute(new NetWorkAction.OnNetWorkCallback<TopicDetailResponse.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1557458568);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onSuccess(final TopicDetailResponse.Bean result) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41091")) {
                            change.ipc$dispatch("41091", new Object[]{this, result});
                            return;
                        }

                        // 解析数据
                        if (mRefCallBack.get() != null) {
                            // When the reply arrives on the main thread the work is first moved to
                            // the task service; from any other thread splitCallbackSuccess is
                            // called directly, and it schedules its own worker task either way.
                            if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                                final NetWorkAction.OnNetWorkCallback callback = this;
                                LifeTaskScheduleService.getInstance().execute(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(2069066005);
                                        ReportUtil.addClassCallTime(-1390502639);
                                    }

                                    @Override
                                    public void run() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "41106")) {
                                            change.ipc$dispatch("41106", new Object[]{this});
                                            return;
                                        }

                                        splitCallbackSuccess(result,callback);
                                    }
                                });
                            }else{
                                splitCallbackSuccess(result,this);
                            }
                        } else {
                            // With no view left nothing is parsed, but the busy flag is still
                            // cleared so isMtopInWork does not keep reporting a request.
                            mIsMtopInProcess = false;
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, String innerCode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41087")) {
                            change.ipc$dispatch("41087", new Object[]{this, code, msg, innerCode});
                            return;
                        }

                        final IDeliciousTopicCallBack callback = mRefCallBack.get();
                        if (callback == null) {
                            mIsMtopInProcess = false;
                            return;
                        }
                        // A refresh failure replaces the page with the default error view and
                        // stops the loading indicator; a load-more failure only shows a toast,
                        // leaving the list already shown.
                        if (mIsRefreshOrLoadMore) {
                            callback.showDefaultErrorView();
                            callback.hideCustomLoading();
                        }else{
                            callback.showToastMessage("出错了");
                        }

                        mIsMtopInProcess = false;
                    }

                    @Override
                    public void onStart() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41089")) {
                            change.ipc$dispatch("41089", new Object[]{this});
                            return;
                        }
                    }
                }, TopicDetailResponse.class);
    }

    //是否还有更多
    public boolean hasMoreData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41151")) {
            return (Boolean) change.ipc$dispatch("41151", new Object[]{this});
        }

        return mHashMore;
    }

    /**
     * 是否有mtop请求在进行中
     */
    public boolean isMtopInWork() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41152")) {
            return (Boolean) change.ipc$dispatch("41152", new Object[]{this});
        }

        return mIsMtopInProcess;
    }

    private AddressService getAddressService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41147")) {
            return (AddressService) change.ipc$dispatch("41147", new Object[]{this});
        }

        if(null != addressService){
            return addressService;
        }
        // Looked up once and cached; a null result is not cached, so the lookup repeats on the
        // next call.
        addressService = BaseApplication.getInstance(AddressService.class);
        return addressService;
    }


    /**
     * Mtop接口返回数据
     */
    private void splitCallbackSuccess(final TopicDetailResponse.Bean result, final NetWorkAction.OnNetWorkCallback netWorkCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41168")) {
            change.ipc$dispatch("41168", new Object[]{this, result, netWorkCallback});
            return;
        }

        LifeTaskScheduleService.getInstance().execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1557458569);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41095")) {
                    change.ipc$dispatch("41095", new Object[]{this});
                    return;
                }

                try {
                    //解析数据
                    final IDeliciousTopicCallBack cb = mRefCallBack.get();
                    
                    // Any exception thrown while converting or handing the page to the adapter
                    // lands in the catch below, which reports the error by mode and clears the
                    // busy flag.
                    final TopicDynamicResponse pageDataLife = convert(result);

                    if (cb != null && cb.getAdapter() != null) {
                        // The mode is copied onto the page object so adapter processing can tell a
                        // refresh page from a load-more page.
                        pageDataLife.isRefreshOrLoadMore = mIsRefreshOrLoadMore;
                        // The adapter receives the page on the worker thread; the runnable passed
                        // here only writes a success log.
                        cb.getAdapter().doProcessInWorker(pageDataLife, new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(2069066966);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "41103")) {
                                    change.ipc$dispatch("41103", new Object[]{this});
                                    return;
                                }

                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShopDetailVideoPresenter processInWorkerThread success");
                            }
                        });
                    }
                    
                    // The page is posted to the main thread even when no view or adapter was
                    // present, so onProcessBufferData still runs and clears the busy flag.
                    MainHandler.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(2069066967);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "41100")) {
                                change.ipc$dispatch("41100", new Object[]{this});
                                return;
                            }

                            onProcessBufferData(pageDataLife);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "ShopDetailVideoPresenter processInWorkerThread exception");
                    IDeliciousTopicCallBack cb = mRefCallBack.get();
                    if (cb != null) {
                        if (mIsRefreshOrLoadMore) {
                            cb.hideCustomLoading();
                            cb.showDefaultErrorView();
                        }else{
                            cb.showToastMessage("出错了");
                        }
                    }

                    mIsMtopInProcess = false;
                }
            }
        });
    }

    /**
     * 转换为话题动态实体
     */
    private TopicDynamicResponse convert(TopicDetailResponse.Bean response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41145")) {
            return (TopicDynamicResponse) change.ipc$dispatch("41145", new Object[]{this, response});
        }

        TopicDynamicResponse hlLifeRes = null;
        if (response != null) {
            // The untyped data payload is mapped onto TopicDynamicResponse by fastjson, then the
            // envelope's success flag, error message, error code and scene are copied onto it.
            hlLifeRes = TypeUtils.castToJavaBean(response.data, TopicDynamicResponse.class);
            hlLifeRes.success = response.success;
            hlLifeRes.desc = response.errorMsg;
            hlLifeRes.resultCode = response.errorCode;
            hlLifeRes.scene = response.scene;
        }
        return hlLifeRes;
    }

    /**
     * 处理store data
     */
    private void onProcessBufferData(Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41160")) {
            change.ipc$dispatch("41160", new Object[]{this, data});
            return;
        }

        final IDeliciousTopicCallBack callback = mRefCallBack.get();
        try {
            // A null page shows the default error view whatever the mode.
            if (data == null) {
                if (callback != null) {
                    callback.hideCustomLoading();
                    callback.showDefaultErrorView();
                }
                return;
            }
            TopicDynamicResponse dr = (TopicDynamicResponse) data;

            // _processResult is not assigned anywhere in this class; it is only read here to
            // choose between the success and error branches.
            if (dr._processResult) {
                mRankId = dr.rankId;
                mNextOffset = dr.nextOffset;

                // Paging stops on an empty page even if the server says more exist: hasMore true
                // with zero blocks gives false.
                mHashMore = dr.hasMore && dr.blocks != null && dr.blocks.size() > 0;
                if (callback != null) {
                    callback.hideCustomLoading();
                    // Only a refresh with no blocks shows the empty view; an empty load-more page
                    // still goes to onSuccess with the mode flag.
                    if(mIsRefreshOrLoadMore && (dr.blocks == null || dr.blocks.size() == 0)){
                        callback.showEmptyErrorView();
                    }else{
                        callback.onSuccess(dr, mIsRefreshOrLoadMore);
                    }
                }
            } else {
                if (callback != null){
                    if(mIsRefreshOrLoadMore){
                        callback.hideCustomLoading();
                        callback.showDefaultErrorView();
                    }else{
                        callback.showToastMessage("出错了");
                    }
                }
            }
        } catch (Exception e) {

        }finally {
            mIsMtopInProcess = false;
        }
    }
}
