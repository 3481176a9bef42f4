/*
 * Loads a shop's video feed page by page from a gateway API and drives a weakly held view callback
 * through loading, empty, error and success states. autoRefreshData resets to page 1 and shows the
 * loading view, while loadMoreData asks for the next page only after a response has said more
 * exist. Both go through loadData, which cancels any pending request before building a new one. A
 * successful response is converted off the main thread and offered to the callback's adapter for
 * worker processing, then posted to the main thread for onProcessBufferData, which records paging
 * state and picks the view to show. mIsRefreshOrLoadMore chooses full-screen error views for
 * refreshes and a toast for load-more, and mIsMtopInProcess stays true from loadData until a
 * result or failure has been handled.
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
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousShopDetailVideoCallBack;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.net.response.ShopDetailVideoRespone;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class ShopDetailVideoPresenter {
    private static transient /* synthetic */ IpChange $ipChange;
    private final String LOG_TAG = "ShopDetailVideoPresenter";
    private final String API_NAME = "mtop.lorrezo.kbtcsa.commclientservice";
    private final String FIRST_PAGE_SCENE = "lorrezo.buyguide.homepage.shopVideo_ELEME_1.0.0";
    /**
     * Held weakly so a pending request does not keep the view alive; every use calls get() and,
     * when it returns null, either stops or only clears the busy flag.
     */
    private WeakReference<IDeliciousShopDetailVideoCallBack> mRefCallBack;

    /**
     * Page number sent as pageNo; a refresh sets it to 1, and afterwards it is replaced by the
     * pageNo the server returns in a processed response, so the server decides which page comes
     * next.
     */
    private int mNextPageNo;
    /**
     * True only after a processed response whose hasMore was true and whose blocks list was
     * non-empty; it starts false, so loadMoreData does nothing before the first successful load.
     */
    private boolean mHashMore;
    private NetWorkAction netWorkAction;
    /**
     * True for a refresh, false for load-more; it is read when the result arrives, not captured at
     * request time.
     */
    private boolean mIsRefreshOrLoadMore;
    /**
     * Set in loadData and cleared on failure, when the callback is gone, in the worker exception
     * path and in onProcessBufferData's finally block; exposed through isMtopInWork.
     */
    private boolean mIsMtopInProcess;
    private String mRankId;
    private AddressService addressService;

    static {
        ReportUtil.addClassCallTime(-1509483722);
    }

    public ShopDetailVideoPresenter(IDeliciousShopDetailVideoCallBack callBack) {
        mRefCallBack = new WeakReference<>(callBack);
    }

    public void autoRefreshData(String shopId) {
        // When the runtime reports support for this key, the whole call is handed to $ipChange
        // with its arguments and the body below is skipped; the other methods start the same way.
        if (AndroidInstantRuntime.support($ipChange, "41134")) {
            $ipChange.ipc$dispatch("41134", new Object[]{this, shopId});
            return;
        }
        // Mode and page are set before loadData because loadData reads mNextPageNo while building
        // the request, and the callbacks read mIsRefreshOrLoadMore later.
        mIsRefreshOrLoadMore = true;
        mNextPageNo = 1;
        loadData(shopId);
        //show refresh view
        IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
        if (callBack == null) {
            return;
        }
        callBack.hideErrorView();
        callBack.showCustomLoading();
    }

    public void loadMoreData(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "41149")) {
            $ipChange.ipc$dispatch("41149", new Object[]{this, shopId});
            return;
        }
        // No request is made until a processed page has reported more data; mIsMtopInProcess is
        // not checked here, but loadData cancels any pending request.
        if (!mHashMore) {
            return;
        }
        mIsRefreshOrLoadMore = false;
        loadData(shopId);
    }

    private void loadData(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "41146")) {
            $ipChange.ipc$dispatch("41146", new Object[]{this, shopId});
            return;
        }
        // Cancelling the previous action keeps only the latest request active, for example when a
        // refresh starts during a load-more.
        if (netWorkAction != null) {
            netWorkAction.cancel();
        }
        mIsMtopInProcess = true;

        String cityId = getAddressService().getCityId();
        // Coordinates stay 0,0 unless the service returns exactly two values, which are read as
        // latitude then longitude.
        double[] locationArray = getAddressService().getLocation();
        double latitude = 0d;
        double longitude = 0d;
        if (locationArray != null && locationArray.length == 2) {
            latitude = locationArray[0];
            longitude = locationArray[1];
            LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "当前纬度：" + latitude + ", 经度：" + longitude);
        }
        String userAgent = UserAgentUtil.getUserAgent(BaseApplication.get(), DeviceInfo.get(BaseApplication.get()));

        // Each request asks for 10 items of page mNextPageNo for the given shop, tagged with the
        // first-page scene and version 1.0; the parsed ShopDetailVideoRespone.Bean arrives in the
        // callback below.
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName(API_NAME)
                .setVersion("1.0")
                .addParam("userAgent", userAgent)
                .addParam("systemType", "android")
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("cityId", cityId)
                .addParam("eShopId", shopId)
                .addParam("pageSize", 10)
                .addParam("pageNo", mNextPageNo)
                .setScene(FIRST_PAGE_SCENE)
                .build()
                .execute(new NetWorkAction.OnNetWorkCallback<ShopDetailVideoRespone.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1085090371);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onStart() {
                        if (AndroidInstantRuntime.support($ipChange, "41083")) {
                            $ipChange.ipc$dispatch("41083", new Object[]{this});
                        }
                    }

                    @Override
                    public void onSuccess(ShopDetailVideoRespone.Bean bean) {
                        if (AndroidInstantRuntime.support($ipChange, "41084")) {
                            $ipChange.ipc$dispatch("41084", new Object[]{this, bean});
                            return;
                        }
                        IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
                        // If the view has vanished, the request ends quietly and only the busy
                        // flag is cleared.
                        if (callBack == null) {
                            mIsMtopInProcess = false;
                            return;
                        }
                        // On the main thread the work is first handed to LifeTaskScheduleService,
                        // so conversion does not run on the UI thread; from any other thread
                        // splitCallbackSuccess is called directly, and in both cases it schedules
                        // its own task.
                        if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
                            // callback call  in mainThread
                            final NetWorkAction.OnNetWorkCallback callback = this;
                            LifeTaskScheduleService.getInstance().execute(new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-905205232);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "41059")) {
                                        $ipChange.ipc$dispatch("41059", new Object[]{this});
                                        return;
                                    }
                                    splitCallbackSuccess(bean, callback);
                                }
                            });
                            return;
                        }
                        splitCallbackSuccess(bean, this);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, String detailMsg) {
                        if (AndroidInstantRuntime.support($ipChange, "41079")) {
                            $ipChange.ipc$dispatch("41079", new Object[]{this, Integer.valueOf(errorCode), errorMsg, detailMsg});
                            return;
                        }

                        IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
                        if (callBack == null) {
                            mIsMtopInProcess = false;
                            return;
                        }
                        // A failed refresh replaces the page with the default error view and
                        // removes the loading view; a failed load-more keeps the list and only
                        // shows a toast.
                        if (mIsRefreshOrLoadMore) {
                            callBack.showDefaultErrorView();
                            callBack.hideCustomLoading();
                        } else {
                            callBack.showToastMessage("出错了");
                        }
                        mIsMtopInProcess = false;
                    }
                }, ShopDetailVideoRespone.class);
    }

    public boolean hasMoreData() {
        if (AndroidInstantRuntime.support($ipChange, "41140")) {
            return ((Boolean) $ipChange.ipc$dispatch("41140", new Object[]{this})).booleanValue();
        }
        return mHashMore;
    }

    public boolean isMtopInWork() {
        if (AndroidInstantRuntime.support($ipChange, "41143")) {
            return ((Boolean) $ipChange.ipc$dispatch("41143", new Object[]{this})).booleanValue();
        }
        return mIsMtopInProcess;
    }

    /**
     * Looked up lazily from BaseApplication and cached after the first call; each loadData calls
     * it twice, once for the city id and once for the location.
     */
    private AddressService getAddressService() {
        if (AndroidInstantRuntime.support($ipChange, "41139")) {
            return (AddressService) $ipChange.ipc$dispatch("41139", new Object[]{this});
        }
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    private void splitCallbackSuccess(ShopDetailVideoRespone.Bean bean,
                                      NetWorkAction.OnNetWorkCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "41156")) {
            $ipChange.ipc$dispatch("41156", new Object[]{this, bean, callback});
            return;
        }
        // Conversion runs on a LifeTaskScheduleService task; any exception from convert or from
        // the adapter lands in the catch, which shows the same mode-dependent error views as
        // onFail and clears the busy flag.
        LifeTaskScheduleService.getInstance().execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1085090372);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "41071")) {
                    $ipChange.ipc$dispatch("41071", new Object[]{this});
                    return;
                }

                try {
                    IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
                    final CommonDynamicResponse pageData = convert(bean);
                    if (callBack != null) {
                        if (callBack.getAdapter() != null) {
                            // The mode is copied onto the page so the adapter's worker processing
                            // can tell a refresh from an appended page.
                            pageData.isRefreshOrLoadMore = mIsRefreshOrLoadMore;
                            // The Runnable given to the adapter only writes a debug log; the
                            // main-thread post below is made once doProcessInWorker returns.
                            callBack.getAdapter().doProcessInWorker(pageData, new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-905204271);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "41098")) {
                                        $ipChange.ipc$dispatch("41098", new Object[]{this});
                                        return;
                                    }
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "ShopDetailVideoPresenter processInWorkerThread success");
                                }
                            });
                        }
                    }
                    // onProcessBufferData runs on the main thread because it calls view methods;
                    // it receives pageData even when the view or adapter is missing, and it
                    // handles a null page itself.
                    MainHandler.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-905204270);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "41051")) {
                                $ipChange.ipc$dispatch("41051", new Object[]{this});
                                return;
                            }
                            onProcessBufferData(pageData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "ShopDetailVideoPresenter processInWorkerThread exception");
                    IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
                    if (callBack != null) {
                        if (mIsRefreshOrLoadMore) {
                            callBack.hideCustomLoading();
                            callBack.showDefaultErrorView();
                        } else {
                            callBack.showToastMessage("出错了");
                        }
                    }
                    mIsMtopInProcess = false;
                }
            }
        });
    }

    /**
     * Maps the gateway bean's data payload onto CommonDynamicResponse with fastjson's TypeUtils,
     * then copies success, errorMsg as desc, errorCode as resultCode, and scene; a null input
     * yields null.
     */
    private CommonDynamicResponse convert(ShopDetailVideoRespone.Bean shopDetailBean) {
        if (AndroidInstantRuntime.support($ipChange, "41137")) {
            return (CommonDynamicResponse) $ipChange.ipc$dispatch("41137", new Object[]{this, shopDetailBean});
        }
        CommonDynamicResponse bean = null;
        if (shopDetailBean != null) {
            bean = TypeUtils.castToJavaBean(shopDetailBean.data, CommonDynamicResponse.class);
            bean.success = shopDetailBean.success;
            bean.desc = shopDetailBean.errorMsg;
            bean.resultCode = shopDetailBean.errorCode;
            bean.scene = shopDetailBean.scene;
        }
        return bean;
    }

    private void onProcessBufferData(Object object) {
        if (AndroidInstantRuntime.support($ipChange, "41150")) {
            $ipChange.ipc$dispatch("41150", new Object[]{this, object});
            return;
        }
        try {
            IDeliciousShopDetailVideoCallBack callBack = mRefCallBack.get();
            // A null page, which comes from a null network bean, shows the default error view
            // whatever the mode.
            if (object == null) {
                if (callBack != null) {
                    callBack.hideCustomLoading();
                    callBack.showDefaultErrorView();
                }
                return;
            }

            CommonDynamicResponse response = (CommonDynamicResponse) object;
            // Only when _processResult is set are the rank id, next page and has-more flag
            // updated.
            if (response._processResult) {
                mRankId = response.rankId;
                mNextPageNo = response.pageNo;
                // For example, hasMore true with an empty blocks list still gives false, so
                // loadMoreData stops asking for pages that return nothing.
                mHashMore = response.hasMore && response.blocks != null && response.blocks.size() > 0;
                if (callBack != null) {
                    callBack.hideCustomLoading();
                    // An empty refresh shows the empty view, while an empty load-more is still
                    // passed to onSuccess.
                    if (mIsRefreshOrLoadMore && (response.blocks == null || response.blocks.size() == 0)) {
                        callBack.showEmptyErrorView();
                    } else {
                        callBack.onSuccess(response, mIsRefreshOrLoadMore);
                    }
                }
            } else {
                // An unprocessed page gets the same mode-dependent errors as onFail, and paging
                // state stays unchanged, so a later load-more requests the same page again.
                if (callBack != null) {
                    if (mIsRefreshOrLoadMore) {
                        callBack.hideCustomLoading();
                        callBack.showDefaultErrorView();
                    } else {
                        callBack.showToastMessage("出错了");
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Clears the busy flag on every path, including the early null return and any
            // exception, which the empty catch swallows.
            mIsMtopInProcess = false;
        }
    }
}
