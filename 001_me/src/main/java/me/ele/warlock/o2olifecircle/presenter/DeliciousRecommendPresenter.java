/*
 * Loads a video feed for a tab and feeds the results to a view callback that is held only weakly,
 * so the callback can go away while a request is running. A refresh builds request parameters from
 * the current address and, on the recommend tab only, from push or tab-animation hints. A
 * load-more reuses the paging state (rank id, next offset) that the last good response left
 * behind. Network callbacks update that paging state, map error codes to error views, and hand
 * page data to the adapter for template processing. When a remote config switch is on, refreshed
 * recommend results are saved as JSON in the user cache, and they can be read back to fill the
 * screen before the network answers.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.warlock.cache.UserCache;
import me.ele.warlock.cache.core.CacheParams;
import me.ele.warlock.cache.core.UserCacheService;
import me.ele.warlock.cache.callback.LoadCallback;
import me.ele.warlock.cache.callback.SaveCallback;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTabCallBack;
import me.ele.warlock.o2olifecircle.mist.DeliciousUTBufferUtils;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.LifeHomeNet;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetExecutor;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetListener;
import me.ele.warlock.o2olifecircle.net.model.LifeLifeHomePageModel;
import me.ele.warlock.o2olifecircle.net.request.LifeHomeMtopRequest;
import me.ele.warlock.o2olifecircle.net.request.LifeHomeParam;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.preload.TabAnimaDataHelper;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.OrangeConfigUtils;

/**
 * 好吃啦推荐专用
 *
 */
public class DeliciousRecommendPresenter implements LifeHomeNetListener {
    /**
     * Cache key under the "Delicious" namespace, shared by the save and load helpers so they read
     * and write the same entry.
     */
    public static final String DELICIOUS_RECOMMEND_KEY = "DeliciousRecommend";
    private final String LOG_TAG = "DeliciousRecommendPresenter";
    public LifeHomeNet rpcExecutor;
    /**
     * Set by loadData, cleared by loadMoreData and set again by initCacheDatas; nothing in this
     * class reads it.
     */
    public boolean isNormalLoad;
    /**
     * Becomes true as soon as cached JSON parses to a non-null object, even if the later block
     * check fails and nothing is shown.
     */
    public boolean mhasCache;//缓存解析模板成功
    private LifeLifeHomePageModel mPageModel;
    /**
     * True for a refresh, false for a load-more. Every network and cache callback reads this
     * field, not the request that produced the result, so it must be set before launchRpcRequest
     * is called.
     */
    private boolean isRefreshOrLoadMore;
    /**
     * Whether another page can be requested. Only a successful response with a non-empty block
     * list can set it to true.
     */
    private boolean mHashMore;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true after each launch and cleared by every outcome callback, by onDestroy and by the
     * cache paths.
     */
    private boolean isMtopInProcess;


    private AddressService addressService;
    /**
     * Weak reference so the presenter does not keep the view alive; every use calls get() and
     * skips the work on null.
     */
    private WeakReference<IDeliciousTabCallBack> iLifeHomeCallBackRef;
    private UserCache eUserCache;
    private DeliciousTabInfo mCurTabInfo;
    /**
     * Offset and rank id from the last good page. A refresh sends null and 0 instead; only
     * loadMoreData sends these.
     */
    private int mNextOffset;
    private String mRankId;

    /**
     * The last intent data string whose push id was used, so the same launch intent is not applied
     * to more than one refresh.
     */
    private String mLastPushScheme;
    private Activity mActivity;
    private final String DELICIOUS_TAB_SCHEME = "eleme://discover";
    private final String DELICIOUS_TAB_SCHEME_EXT = "eleme;//discovery_tab";

    public DeliciousRecommendPresenter(Activity activity, IDeliciousTabCallBack callBack) {
        mActivity = activity;
        iLifeHomeCallBackRef = new WeakReference<IDeliciousTabCallBack>(callBack);
        mCurTabInfo = DeliciousTabInfo.TAB_RECOMMEND;
        eUserCache = (UserCache) BaseApplication.getInstance(UserCacheService.class);
    }

    /**
     * Returns a content id from the activity's launch intent only when all of these hold: the URI
     * starts with one of the two tab schemes, its channel is "deliciousPush", its contentId parses
     * above 0, and the URI differs from the last one used. For example, the same intent read on a
     * second refresh gives null. Any routing exception is swallowed and also gives null.
     */
    private String getPushContentId() {
        String contentId = null;
        if (mActivity != null && mActivity.getIntent() != null && !TextUtils.isEmpty(mActivity.getIntent().getDataString())) {
            try {
                String scheme = mActivity.getIntent().getDataString();
                if (scheme.startsWith(DELICIOUS_TAB_SCHEME) || scheme.startsWith(DELICIOUS_TAB_SCHEME_EXT)) {
                    Router router = UrlRouter.from(mActivity, scheme).build();
                    String channel = router.getString("channel");
                    long tempContentId = router.getLong("contentId", 0);
                    if (!scheme.equals(mLastPushScheme) && "deliciousPush".equals(channel) && tempContentId > 0) {
                        contentId = String.valueOf(tempContentId);
                        mLastPushScheme = scheme;
                    }
                }
            } catch (Exception e) {
            }
        }
        return contentId;
    }

    public void setTabInfo(DeliciousTabInfo currentTabInfo) {
        mCurTabInfo = currentTabInfo;
    }

    public void updateServerInfo(String rankId, int nextOffset, boolean hasMore) {
        this.mRankId = rankId;
        this.mNextOffset = nextOffset;
        this.mHashMore = hasMore;
    }

    /**
     * Looked up lazily on first use and then kept.
     */
    public AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * Entry point for a first or forced load; always does a full refresh, never a load-more.
     */
    public void loadData(boolean isNormalLoad) {
        this.isNormalLoad = isNormalLoad;
        autoRefreshData();
    }

    /**
     * Picks the content id to pin at the top of the feed. The order is: the callback's app-push
     * id, then the intent push id, then, only for a logged-in user, the id buffered by the tab
     * animation.
     */
    private String getDeliciousContentId() {
        String contentId = null;
        IDeliciousTabCallBack callBack = iLifeHomeCallBackRef.get();
        if (callBack != null) {
            contentId = callBack.getAppPushContentId();
        }
        if (TextUtils.isEmpty(contentId)) {
            contentId = getPushContentId();
        }
        // Called before the login and empty checks, so it runs on every refresh even when its
        // result is thrown away.
        String videoIdFormAnim = TabAnimaDataHelper.getVideoIdAndClear();
        if (TextUtils.isEmpty(contentId) && BaseApplication.getInstance(AccountService.class).isLogin()) {
            contentId = videoIdFormAnim;
        }
        return contentId;
    }

    /**
     * Refresh path. It resets paging in the request (null rank id, offset 0) and marks the
     * presenter as refreshing before launching.
     */
    public void autoRefreshData() {
        Log.w("TEST", "autoRefreshData ", new Exception());
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "autoRefreshData begin");
        isRefreshOrLoadMore = true;
        String addressId = getAddressService().getAddressId();
        double longitude = 0.0d;
        double latitude = 0.0d;
        double[] latLng = getAddressService().getLatLng();
        // Latitude and longitude are used only when exactly two values come back; otherwise both
        // stay 0.0.
        if (latLng != null && latLng.length == 2) {
            latitude = latLng[0];
            longitude = latLng[1];
            LifeTrackerUtils.trackLog(LOG_TAG, 5, "当前纬度：" + latitude + ", 经度：" + longitude);
        }
        LifeHomeParam lifeHomeParam = LifeLifeHomePageModel.generateDeliciousFeedReqParam(addressId, latitude, longitude, getAddressService().getCityId(), null, 0, mCurTabInfo.getFrom());
        // Filter ids, the pinned content id, its type, its label URL and the extra info are added
        // only on the recommend tab. The type and label lookups need the content id, so
        // getDeliciousContentId must run first.
        if (mCurTabInfo == DeliciousTabInfo.TAB_RECOMMEND) {
            lifeHomeParam.filterContentIds = DeliciousUTBufferUtils.getUtDeliciousVideoIds();
            lifeHomeParam.contentId = getDeliciousContentId();
            lifeHomeParam.contentType = getTypeByIconQuery(lifeHomeParam.contentId);
            lifeHomeParam.labelUrl = getLableUrlByIconQuery(lifeHomeParam.contentId);
            lifeHomeParam.extInfo = TabAnimaDataHelper.getBufExtInfoOnce();
        }
        launchRpcRequest(lifeHomeParam, true);
        isMtopInProcess = true;
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "autoRefreshData end");
    }

    /**
     * Returns the buffered content type only if the buffered video id equals the given id. The
     * buffered type is reset before the comparison, so a mismatch also discards it. For example,
     * buffered id "a" with given id "b" returns null and clears the type. The buffered video id
     * itself is not reset, which lets the label lookup compare against it afterwards.
     */
    private String getTypeByIconQuery(String fromIconVideoId) {
        String type = null;
        if (!TextUtils.isEmpty(fromIconVideoId)) {
            String typeFromIcon = TabAnimaDataHelper.getBufVideoType();
            TabAnimaDataHelper.resetBufVideoType();
            String bufVideoId = TabAnimaDataHelper.getBufVideoId();
            if (fromIconVideoId.equals(bufVideoId)) {
                type = typeFromIcon;
            }
        }
        return type;
    }

    /**
     * Same match-then-use rule as getTypeByIconQuery, applied to the buffered label URL.
     */
    private String getLableUrlByIconQuery(String fromIconVideoId) {
        String lableUrl = null;
        if (!TextUtils.isEmpty(fromIconVideoId)) {
            String lableUrlFromIcon = TabAnimaDataHelper.getBufLabelUrl();
            TabAnimaDataHelper.resetBufLabelUrl();
            String bufVideoId = TabAnimaDataHelper.getBufVideoId();
            if (fromIconVideoId.equals(bufVideoId)) {
                lableUrl = lableUrlFromIcon;
            }
        }
        return lableUrl;
    }

    /**
     * Next-page path. It sends the stored rank id and offset, and adds none of the recommend-only
     * extras.
     */
    public void loadMoreData() {
        Log.w("TEST", "loadMoreData ", new Exception());
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "loadMoreData begin");
        isNormalLoad = false;
        isRefreshOrLoadMore = false;
        String addressId = getAddressService().getAddressId();
        double latitude = 0.0d;
        double longitude = 0.0d;
        double[] latLng = getAddressService().getLatLng();
        if (latLng != null && latLng.length == 2) {
            latitude = latLng[0];
            longitude = latLng[1];
        }
        launchRpcRequest(LifeLifeHomePageModel.generateDeliciousFeedReqParam(addressId, latitude, longitude, getAddressService().getCityId(), mRankId, mNextOffset, mCurTabInfo.getFrom()), false);
        isMtopInProcess = true;
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "loadMoreData end");
    }

    /**
     * The parameter shadows the field of the same name. Here it only picks the home scene for a
     * refresh or the next scene for a load-more. Any earlier executor is cancelled and detached
     * from this listener first, so a late result from it cannot overwrite the state of the new
     * request. A fresh page model and executor are created for each call.
     */
    public void launchRpcRequest(LifeHomeParam param, boolean isRefreshOrLoadMore) {
        if (rpcExecutor != null) {
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "launchRpcRequest cancel previous request");
            rpcExecutor.cancel();
            rpcExecutor.setListener(null);
        }
        LifeHomeMtopRequest request = LifeLifeHomePageModel.generateFeedMtopRequest(param, true, false, isRefreshOrLoadMore ? mCurTabInfo.getHomeScene() : mCurTabInfo.getNextScene());
        mPageModel = new LifeLifeHomePageModel(param);
        rpcExecutor = new LifeHomeNet("mtop", mPageModel, mActivity);
        rpcExecutor.setRequest(request);
        rpcExecutor.setListener(this);
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.request();
    }

    /**
     * Only meaningful after a successful response. Before that it is false, or whatever
     * updateServerInfo set.
     */
    public boolean hasMoreData() {
        return mHashMore;
    }

    public boolean isMtopInWork() {
        return isMtopInProcess;
    }

    /**
     * Detaches and drops the executor, so no further network callbacks reach this presenter.
     */
    public void onDestroy() {
        isMtopInProcess = false;
        if (rpcExecutor != null) {
            rpcExecutor.cancel();
            rpcExecutor.setListener(null);
            rpcExecutor = null;
        }
    }

    /**
     * Posts to a handler bound to the main looper, so the runnable runs on the UI thread whatever
     * thread calls this.
     */
    public void postMain(Runnable r) {
        mHandler.post(r);
    }

    @Override
    public void onSuccess(LifeHomeNetExecutor rpcExecutor, Object result, boolean isCache) {
        MainPageDataLife resultPojo = (MainPageDataLife) result;
        LifeTrackerUtils.trackLog(LOG_TAG, 5, "onMtop onSuccess scene:" + resultPojo.scene);
        if (resultPojo._processResult) {
            mRankId = resultPojo.rankId;
            mNextOffset = resultPojo.nextOffset;
            // Paging stops when the page is empty even if the server reports more. For example,
            // hasMore=true with zero blocks sets mHashMore to false.
            mHashMore = resultPojo.hasMore && resultPojo.blocks != null && resultPojo.blocks.size() > 0;
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "onMtop onSuccess _processResult true");
            IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
            if (iLifeHomeCallBack != null) {
                iLifeHomeCallBack.onSuccess(resultPojo, isRefreshOrLoadMore);
                // Saved only for a refresh on the recommend tab with the config switch on, and
                // only when the callback is still alive, since this sits inside the null check. A
                // load-more page never replaces the cached first page.
                if (mCurTabInfo == DeliciousTabInfo.TAB_RECOMMEND && isRefreshOrLoadMore && OrangeConfigUtils.Boost0717.isDeliciousCache()) {
                    String catchData = JSON.toJSONString(resultPojo);
                    saveRecommendDatas(catchData, new SaveCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LifeTrackerUtils.trackLog(LOG_TAG, 5, "本地缓存save成功" + s);
                        }

                        @Override
                        public void onFail(@NonNull Exception e) {
                            LifeTrackerUtils.trackLog(LOG_TAG, 5, "本地缓存save失败");
                        }
                    });
                }
            }
            LifeTrackerUtils.monitorSuccess(isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore", "onMtop onSuccess _processResult true");
        } else {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "onMtop onSuccess download template fail");
            LifeTrackerUtils.monitorFailed(isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore", "onSuccess download template fail", "");
            // A failed load-more gets no error view; only a refresh shows the network error.
            if (isRefreshOrLoadMore) {
                IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
                if (iLifeHomeCallBack != null) {
                    iLifeHomeCallBack.showNetworkError();
                }
            }
        }
        isMtopInProcess = false;
    }

    @Override
    public void onFailed(LifeHomeNetExecutor rpcExecutor, int code, String errorCode, String message, boolean isCache) {
        LifeTrackerUtils.trackLog(LOG_TAG, 6, "onMtop onFailed code:" + code + ",errCode:" + errorCode + ", errMsg:" + message);
        LifeTrackerUtils.monitorFailed(isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore", message, "onFailed code:" + code + ",errCode: " + errorCode);
        IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
        if (iLifeHomeCallBack != null) {
            if (isRefreshOrLoadMore) {
                // 非网络原因引起的错误：限制用户调用和无供给的返回码
                if ("limitEleTabInvoke".equals(errorCode)) {
                    iLifeHomeCallBack.showEleLimitError();
                } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) { // 网络的原因
                    iLifeHomeCallBack.showNetworkError();
                } else if ("queryFeedsFailed".equals(errorCode)) {
                    iLifeHomeCallBack.showNoSupply();
                } else if ("tpp_recommend_empty".equals(errorCode)) {
                    iLifeHomeCallBack.showTppRecommendEmptyErr();
                } else { // 服务端原因分配的
                    iLifeHomeCallBack.showDefaultErrorView();
                }
            } else {
                // 非网络原因引起的错误：限制用户调用和无供给的返回码
                if ("limitEleTabInvoke".equals(errorCode)) {
                    iLifeHomeCallBack.showToast(R.string.take_out_ele_nav_tip_2);
                } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) { // 网络的原因
                    iLifeHomeCallBack.showToast(R.string.no_network);
                } else { // 服务端原因分配的
                    iLifeHomeCallBack.showToast(R.string.life_home_load_more_error);
                }
            }
        }
        isMtopInProcess = false;
    }

    @Override
    public void onDataSuccessAtBg(LifeHomeNetExecutor rpcExecutor, Object result) {
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "onMtop onDataSuccessAtBg");
        dealMainResponse((MainPageDataLife) result);
    }

    @Override
    public void onGwException(LifeHomeNetExecutor rpcExecutor, int code, String exceptiomCode, String exceptionMsg) {
        LifeTrackerUtils.trackLog(LOG_TAG, 6, "onMtop onGwException code:" + code + ",errCode" + exceptiomCode + ",errMsg:" + exceptionMsg);
        LifeTrackerUtils.monitorFailed(isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore", exceptionMsg, "onGwException code:" + code + ",errCode" + exceptiomCode + exceptionMsg);
        if (isRefreshOrLoadMore) {
            IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
            if (iLifeHomeCallBack != null) {
                iLifeHomeCallBack.showNetworkError();
            }
        }
        isMtopInProcess = false;
    }


    /**
     * Reads the cached first page, only on the recommend tab with the config switch on. Results
     * arrive through onLocalDataSuccess or onLocalDataFail.
     */
    public void initCacheDatas() {
        if (mCurTabInfo == DeliciousTabInfo.TAB_RECOMMEND && OrangeConfigUtils.Boost0717.isDeliciousCache()) {
            isNormalLoad = true;
            getRecommendDatas(new LoadCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    onLocalDataSuccess(s);
                }

                @Override
                public void onFail(@NonNull Exception e) {
                    onLocalDataFail();
                }
            });
        }
    }


    /**
     * An empty string does nothing, not even clearing the in-progress flag. Parse or processing
     * exceptions are printed and swallowed, but the flag is still cleared.
     */
    public void onLocalDataSuccess(String entity) {
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "读取本地缓存成功" + entity);
        if (!TextUtils.isEmpty(entity)) {
            try {
                MainPageDataLife result = JSONObject.parseObject(entity, new TypeReference<MainPageDataLife>() {
                });
                if (result != null) {
                    mhasCache = true;
                    // Marks the object as cache data before processing so that later steps can
                    // tell it apart from a network page.
                    result.isCache = true;
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "开始解析模板mist");
                    dealMainResponse(result);
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "读取本地缓存,解析mist模板成功");
                    // Paging state is restored from the cache, and the view is notified, only when
                    // the cached page processed successfully and has blocks.
                    if (result._processResult && result.blocks != null && result.blocks.size() > 0) {
                        updateServerInfo(result.rankId, result.nextOffset, result.hasMore);
                        // The view update is posted to the main thread, and isRefreshOrLoadMore is
                        // read when the runnable runs, not when it is posted.
                        MainHandler.handler.post(new Runnable() {//缓存成功了放到主线程刷新
                            @Override
                            public void run() {
                                IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
                                if (iLifeHomeCallBack != null) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "读取本地缓存,刷新数据显示");
                                    iLifeHomeCallBack.onSuccess(result, isRefreshOrLoadMore);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isMtopInProcess = false;
        }

    }

    public void onLocalDataFail() {
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "读取本地缓存失败");
        mhasCache = false;
        isMtopInProcess = false;
    }

    /**
     * Does nothing if the callback is gone. Otherwise it stamps the current refresh flag onto the
     * page and hands the page to the adapter's worker, whose completion runnable only logs.
     */
    public void dealMainResponse(MainPageDataLife pageData) {
        LifeTrackerUtils.trackLog(LOG_TAG, 3, "onMtop dealMainResponse");
        IDeliciousTabCallBack iLifeHomeCallBack = iLifeHomeCallBackRef.get();
        if (iLifeHomeCallBack != null) {
            pageData.isRefreshOrLoadMore = isRefreshOrLoadMore;
            iLifeHomeCallBack.getDeliciousAdapter().doProcessInWorker(pageData, new Runnable() {
                @Override
                public void run() {
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "DeliciousRecommendPresenter dealMainResponse success");
                }
            });
        }
    }


    /**
     * Uses an empty parameter array, so only the namespace and key identify the entry.
     */
    private void saveRecommendDatas(String data, SaveCallback<String> callback) {
        eUserCache.save("Delicious", DELICIOUS_RECOMMEND_KEY, data, callback, (CacheParams.Param<?>[]) new CacheParams.Param[0]);
    }

    /**
     * Reads the same namespace and key that saveRecommendDatas writes.
     */
    public void getRecommendDatas(LoadCallback<String> callback) {
        eUserCache.get("Delicious", DELICIOUS_RECOMMEND_KEY, callback, (CacheParams.Param<?>[]) new CacheParams.Param[0]);
    }

    /**
     * Null before the first launch and after onDestroy.
     */
    public LifeHomeNet getRpcExecutor() {
        return rpcExecutor;
    }

}
