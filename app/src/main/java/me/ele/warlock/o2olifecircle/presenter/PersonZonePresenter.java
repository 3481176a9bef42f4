/*
 * Loads a person-zone feed page by page through an mtop request, and also sends follow, unfollow
 * and message-badge requests, reporting each result to a view callback that is held only weakly.
 * autoRefreshData resets paging and loadMoreData continues it, and both go through loadData, which
 * cancels any earlier feed request and marks one as in flight. A successful feed response moves
 * from the network callback onto a LifeTaskScheduleService worker, where the header is split off
 * and the body converted. It then goes back to the main handler, where onProcessBufferData stores
 * the paging state and hands the page to the view. Each method first forwards its call to
 * $ipChange when that field holds an IpChange.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.adapter.impl.LifeTaskScheduleService;
import me.ele.warlock.o2olifecircle.interfaces.IPersonZoneCallBack;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.net.response.TabUserInfoResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.PersonZoneResponse;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class PersonZonePresenter {
    /**
     * When set, each method here and in the inner callbacks hands its name and arguments to this
     * object and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private final String LOG_TAG = "PersonZonePresenter";
    private final String API_NAME = "mtop.lorrezo.kbtcsa.commclientservice";
    private final String FIRST_PAGE_SCENE = "lorrezo.buyguide.homepage.personalhomepage_ELEME_1.0.0";
    /**
     * Held weakly so a pending request does not keep the view reachable; every callback reads it
     * with get() and treats null as the view being gone.
     */
    private WeakReference<IPersonZoneCallBack> callBackRef;
    private NetWorkAction netWorkAction;
    /**
     * True for a refresh, false for a load-more. It is set before each feed request and read when
     * the result arrives, so the view knows whether to replace or append and the right monitor key
     * is chosen.
     */
    private boolean isRefreshOrLoadMore;
    /**
     * Page number sent as pageNo. It is reset to 0 on refresh and afterwards replaced by the
     * pageNo the server returns; this class never increments it.
     */
    private int mNextPageNo;
    /**
     * Whether the last successful page reported more; loadMoreData does nothing while it is false,
     * which includes the time before the first successful load.
     */
    private boolean mHashMore;
    private String mRankId;
    /**
     * True from the start of loadData until the response is handled, a failure is shown, or the
     * view is found gone.
     */
    private boolean isMtopInProcess;
    private AddressService addressService;

    static {
        ReportUtil.addClassCallTime(131732933);
    }

    /**
     * Only a weak reference is kept, so the caller must keep its own strong reference to the
     * callback.
     */
    public PersonZonePresenter(IPersonZoneCallBack callBack) {
        this.callBackRef = new WeakReference(callBack);
    }

    public void autoRefreshData(String havanaId, String tabId) {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("autoRefreshData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, havanaId, tabId});
        } else {
            // The flag and the page reset must come before loadData, because loadData copies
            // mNextPageNo into the request when it builds it.
            this.isRefreshOrLoadMore = true;
            this.mNextPageNo = 0;
            loadData(havanaId, tabId);
            // The error view is hidden as soon as the request starts, not when it returns.
            IPersonZoneCallBack callBack = (IPersonZoneCallBack) this.callBackRef.get();
            if (callBack != null) {
                callBack.hideErrorView();
            }
        }
    }

    public void loadMoreData(String havanaId, String tabId) {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("loadMoreData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, havanaId, tabId});
        } else if (this.mHashMore) {
            this.isRefreshOrLoadMore = false;
            loadData(havanaId, tabId);
        }
    }

    private void loadData(String havanaId, String tabId) {
        double lat = 0.0d;
        double lng = 0.0d;
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("loadData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, havanaId, tabId});
            return;
        }
        // Cancelling the previous action means a refresh issued during a load-more replaces it
        // instead of running alongside it.
        if (this.netWorkAction != null) {
            this.netWorkAction.cancel();
        }
        this.isMtopInProcess = true;
        String cityId = getAddressService().getCityId();
        double[] loc = getAddressService().getLatLng();
        // Coordinates stay 0.0 unless the address service gives exactly two values, read as
        // latitude then longitude.
        if (loc != null && loc.length == 2) {
            lat = loc[0];
            lng = loc[1];
            LifeTrackerUtils.trackLog(this.LOG_TAG, 5, "当前纬度：" + lat + ", 经度：" + lng);
        }
        // Page size is fixed at 10, the scene text is the same as FIRST_PAGE_SCENE, and the body
        // is parsed as PersonZoneResponse.
        this.netWorkAction = NetWorkUtil.makeBuilder().setApiName(this.API_NAME).setVersion("1.0").addParam("systemType", "android").addParam("latitude", Double.valueOf(lat)).addParam("longitude", Double.valueOf(lng)).addParam("elemeCityId", cityId).addParam("type", tabId).addParam("pageSize", Integer.valueOf(10)).addParam("pageNo", Integer.valueOf(this.mNextPageNo)).addParam("targetHavanaId", havanaId).setScene("lorrezo.buyguide.homepage.personalhomepage_ELEME_1.0.0").build().execute(new NetWorkAction.OnNetWorkCallback<PersonZoneResponse.Bean>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onStart() {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                }
            }

            @Override
            public void onSuccess(final PersonZoneResponse.Bean executeData) {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onSuccess.(Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Bean;)V", new Object[]{this, executeData});
                    return;
                }
                IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                // With the view gone the result is dropped, but the in-progress flag is still
                // cleared so later checks see no request running.
                if (callBack == null) {
                    PersonZonePresenter.this.isMtopInProcess = false;
                } else if (Looper.myLooper() == null || !Looper.getMainLooper().equals(Looper.myLooper())) {
                    PersonZonePresenter.this.splitCallbackSuccess(executeData, (NetWorkAction.OnNetWorkCallback) this);
                } else {
                    final NetWorkAction.OnNetWorkCallback callback = this;
                    LifeTaskScheduleService.getInstance().execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if (this.$ipChange instanceof IpChange) {
                                this.$ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else {
                                PersonZonePresenter.this.splitCallbackSuccess(executeData, (NetWorkAction.OnNetWorkCallback) callback);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int apiFlag, String errorCode, String errorMsg) {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(apiFlag), errorCode, errorMsg});
                    return;
                }
                IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                if (callBack == null) {
                    PersonZonePresenter.this.isMtopInProcess = false;
                    return;
                }
                // The error code picks the view. For example "ANDROID_SYS_NO_NETWORK" leads to
                // showNetworkError, while an empty code, as sent by the internal onFail(-1, "",
                // "") calls, falls through to showDefaultErrorView. Each view is told whether this
                // was a refresh.
                if ("limitEleTabInvoke".equals(errorCode)) {
                    callBack.showEleLimitError(PersonZonePresenter.this.isRefreshOrLoadMore);
                } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                    callBack.showNetworkError(PersonZonePresenter.this.isRefreshOrLoadMore);
                } else if ("queryFeedsFailed".equals(errorCode)) {
                    callBack.showNoSupply(PersonZonePresenter.this.isRefreshOrLoadMore);
                } else {
                    callBack.showDefaultErrorView(PersonZonePresenter.this.isRefreshOrLoadMore);
                }
                callBack.hideLoading();
                PersonZonePresenter.this.isMtopInProcess = false;
            }
        }, PersonZoneResponse.class);
    }

    /**
     * Runs on the worker. It reads the "header" entry of the response map into a Header, removes
     * it so convert sees only the feed data, converts the rest, lets the adapter preprocess it,
     * and posts the result to the main handler. Any exception here is reported through the given
     * callback's onFail with empty codes, which ends in the default error view and clears the
     * in-progress flag.
     */
    private void splitCallbackSuccess(final PersonZoneResponse.Bean executeData, final NetWorkAction.OnNetWorkCallback callback) {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("splitCallbackSuccess.(Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Bean;Lme/ele/warlock/o2olifecircle/util/NetWorkAction$OnNetWorkCallback;)V", new Object[]{this, executeData, callback});
        } else {
            LifeTaskScheduleService.getInstance().execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    try {
                        IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                        PersonZoneResponse.Header header = (PersonZoneResponse.Header) TypeUtils.castToJavaBean(executeData.data.get("header"), PersonZoneResponse.Header.class);
                        executeData.data.remove("header");
                        final MainPageDataLife life = PersonZonePresenter.this.convert(executeData);
                        // The adapter step is skipped when there is no adapter, but the page is
                        // still posted below. The Runnable passed as completion does nothing
                        // beyond its dispatch check.
                        if (callBack.getAdapter() != null) {
                            life.isRefreshOrLoadMore = PersonZonePresenter.this.isRefreshOrLoadMore;
                            callBack.getAdapter().doProcessInWorker(life, header, new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (this.$ipChange instanceof IpChange) {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            });
                        }
                        // Copied into final locals so the posted Runnable can capture them.
                        final NetWorkAction.OnNetWorkCallback onNetWorkCallback = callback;
                        final PersonZoneResponse.Header header2 = header;
                        MainHandler.handler.post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                if (this.$ipChange instanceof IpChange) {
                                    this.$ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    PersonZonePresenter.this.onProcessBufferData(life, header2, onNetWorkCallback);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(-1, "", "");
                    }
                }
            });
        }
    }

    /**
     * Looked up from BaseApplication on first use and cached for later calls.
     */
    private AddressService getAddressService() {
        if (this.$ipChange instanceof IpChange) {
            return (AddressService) this.$ipChange.ipc$dispatch("getAddressService.()Lme/ele/service/b/a;", new Object[]{this});
        }
        if (this.addressService == null) {
            this.addressService = (AddressService) BaseApplication.getInstance(AddressService.class);
        }
        return this.addressService;
    }

    /**
     * Runs on the main thread. A null page or header counts as a failure. When the page's
     * _processResult is true, the paging state is copied from it and the view gets onSuccess.
     * Otherwise a template failure is sent to the monitor and onFail is called with a message. The
     * finally block clears the in-progress flag on every path, including the early return.
     */
    private void onProcessBufferData(Object data, PersonZoneResponse.Header header, NetWorkAction.OnNetWorkCallback callback) {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("onProcessBufferData.(Ljava/lang/Object;Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Header;Lme/ele/warlock/o2olifecircle/util/NetWorkAction$OnNetWorkCallback;)V", new Object[]{this, data, header, callback});
            return;
        }
        try {
            IPersonZoneCallBack callBack;
            if (data == null || header == null) {
                if (callback != null) {
                    callback.onFail(-1, "", "");
                }
                return;
            }
            MainPageDataLife mainPageDataLife = (MainPageDataLife) data;
            // The video count is copied from the page total before the branch, so it is set even
            // when processing failed.
            header.videoCount = mainPageDataLife.total;
            String str;
            if (mainPageDataLife._processResult) {
                this.mRankId = mainPageDataLife.rankId;
                // Example: a refresh sends pageNo 0; if the server answers pageNo 1 and hasMore
                // true, the next loadMoreData sends pageNo 1.
                this.mNextPageNo = mainPageDataLife.pageNo;
                this.mHashMore = mainPageDataLife.hasMore;
                callBack = (IPersonZoneCallBack) this.callBackRef.get();
                if (callBack != null) {
                    callBack.onSuccess(mainPageDataLife, this.isRefreshOrLoadMore, header);
                }
                // The monitor key depends on the request kind, so success and failure are counted
                // separately for refresh and load-more.
                str = this.isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore";
                LifeTrackerUtils.monitorSuccess(str, "onMtop onSuccess _processResult true");
                return;
            }
            str = this.isRefreshOrLoadMore ? "ElemeLifcircleAutoRefresh" : "ElemeLifecircleLoadMore";
            LifeTrackerUtils.monitorFailed(str, "onSuccess download template fail", "");
            if (callback != null) {
                callback.onFail(-1, "", "模版下载失败");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(-1, "", "");
            }
        } finally {
            this.isMtopInProcess = false;
        }
    }

    /**
     * Maps the response's data map onto MainPageDataLife with fastjson's TypeUtils, then copies
     * success, error message, error code and scene from the envelope. useNewHeader is true unless
     * bucketCode equals the one listed bucket, so a null bucketCode also gives true. A null bean
     * gives null.
     */
    private MainPageDataLife convert(PersonZoneResponse.Bean bean) {
        boolean z = true;
        if (this.$ipChange instanceof IpChange) {
            return (MainPageDataLife) this.$ipChange.ipc$dispatch("convert.(Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Bean;)Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;", new Object[]{this, bean});
        } else if (bean == null) {
            return null;
        } else {
            MainPageDataLife result = (MainPageDataLife) TypeUtils.castToJavaBean(bean.data, MainPageDataLife.class);
            if (TextUtils.equals("bucket_lorrezo_homepage_sixth_solution_base", result.bucketCode)) {
                z = false;
            }
            result.useNewHeader = z;
            result.success = bean.success;
            result.desc = bean.errorMsg;
            result.resultCode = bean.errorCode;
            result.scene = bean.scene;
            return result;
        }
    }

    /**
     * Cancels only the current feed request; follow, unfollow and message requests are not tracked
     * here and keep running.
     */
    public void release() {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("release.()V", new Object[]{this});
        } else if (this.netWorkAction != null) {
            this.netWorkAction.cancel();
        }
    }

    public boolean hasMoreData() {
        if (this.$ipChange instanceof IpChange) {
            return ((Boolean) this.$ipChange.ipc$dispatch("hasMoreData.()Z", new Object[]{this})).booleanValue();
        }
        // Updated only by a successful page, so it keeps its last value while a load fails.
        return this.mHashMore;
    }

    /**
     * Lets the caller avoid starting a second load while one is pending; loadData itself does not
     * check this flag.
     */
    public boolean isMtopInWork() {
        if (this.$ipChange instanceof IpChange) {
            return ((Boolean) this.$ipChange.ipc$dispatch("isMtopInWork.()Z", new Object[]{this})).booleanValue();
        }
        return this.isMtopInProcess;
    }

    /**
     * Requests the current user's tab info with no parameters. A centerStyle of "1" shows the red
     * mark for the returned account, and any other value, including null, hides it. Failures are
     * ignored.
     */
    public void getMessageInfo() {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("getMessageInfo.()V", new Object[]{this});
        } else {
            NetWorkUtil.makeBuilder().setApiName("mtop.alsc.notify.queryFindTabByUserId").setVersion("1.0").build().execute(new NetWorkAction.OnNetWorkCallback<TabUserInfoResponse.Bean>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onStart() {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                    }
                }

                @Override
                public void onSuccess(TabUserInfoResponse.Bean executeData) {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onSuccess.(Lme/ele/warlock/o2olifecircle/net/response/TabUserInfoResponse$Bean;)V", new Object[]{this, executeData});
                        return;
                    }
                    IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                    if (callBack == null) {
                        return;
                    }
                    if ("1".equals(executeData.centerStyle)) {
                        callBack.showRed(executeData.accountId, true);
                    } else {
                        callBack.showRed(executeData.accountId, false);
                    }
                }

                @Override
                public void onFail(int apiFlag, String errorCode, String errorMsg) {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(apiFlag), errorCode, errorMsg});
                    }
                }
            }, TabUserInfoResponse.class);
        }
    }

    /**
     * Sends a follow request with location, city, publisher id, type and a fresh random requestId.
     * The asac constant goes out both as a header and as a parameter, WUA is requested, and the
     * request is built with buildMtop.
     */
    public void follow(String publisherHavanaId, String type) {
        double lat = 0.0d;
        double lng = 0.0d;
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("follow.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, publisherHavanaId, type});
            return;
        }
        String cityId = getAddressService().getCityId();
        double[] loc = getAddressService().getLatLng();
        // Same coordinate rule as loadData: zeros unless exactly two values are given.
        if (loc != null && loc.length == 2) {
            lat = loc[0];
            lng = loc[1];
            LifeTrackerUtils.trackLog(this.LOG_TAG, 5, "当前纬度：" + lat + ", 经度：" + lng);
        }
        // Longitude, latitude and cityId are sent as strings by concatenation, so a latitude of
        // 30.5 becomes "30.5".
        NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY).addParam("longitude", lng + "").addParam("latitude", lat + "").addParam("cityId", cityId + "").addParam("publisherHavanaId", publisherHavanaId).addParam("type", type).addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY).addParam("requestId", UUID.randomUUID().toString()).userWua(true).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onStart() {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                }
            }

            @Override
            public void onSuccess(FollowResponse.Bean executeData) {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onSuccess.(Lme/ele/warlock/o2olifecircle/net/response/FollowResponse$Bean;)V", new Object[]{this, executeData});
                    return;
                }
                IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                if (callBack == null) {
                    return;
                }
                // A null response and a business success both go to the prize step. The view then
                // hears success only when the result body is present, together with its
                // mutualAttention value; otherwise it gets false and -1.
                if (executeData == null || executeData.businessSuccess) {
                    FollowPrizeUtils.getPrizeAfterFollow(executeData);
                    if (executeData == null || !executeData.businessSuccess || executeData.result == null) {
                        callBack.follow(false, -1);
                    } else {
                        callBack.follow(true, executeData.result.mutualAttention);
                    }
                } else if ("CANNOT_FOLLOW".equals(executeData.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(executeData.resultCode)) {
                    NaiveToast.makeText(executeData.resultDesc, 1500).show();
                }
            }

            @Override
            public void onFail(int apiFlag, String errorCode, String errorMsg) {
                if (this.$ipChange instanceof IpChange) {
                    this.$ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(apiFlag), errorCode, errorMsg});
                    return;
                }
                // A transport failure always reports false and -1 to the view, if the view still
                // exists.
                IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                if (callBack != null) {
                    callBack.follow(false, -1);
                }
            }
        }, FollowResponse.class);
    }

    /**
     * Sends an unfollow request with only the publisher id and type, and no location. The view
     * gets true only on business success, and its second argument is always -1.
     */
    public void disFollow(String publisherHavanaId, String type) {
        if (this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("disFollow.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, publisherHavanaId, type});
        } else {
            NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("publisherHavanaId", publisherHavanaId).addParam("type", type).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onStart() {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                    } else {
                        // Only this onStart logs; the other callbacks' onStart methods do nothing
                        // beyond their dispatch check.
                        LifeTrackerUtils.trackLog(PersonZonePresenter.this.LOG_TAG, 3, "取消关注onStart");
                    }
                }

                @Override
                public void onSuccess(FollowResponse.Bean executeData) {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onSuccess.(Lme/ele/warlock/o2olifecircle/net/response/FollowResponse$Bean;)V", new Object[]{this, executeData});
                        return;
                    }
                    IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                    if (callBack == null) {
                        return;
                    }
                    // A null response is treated the same as a business failure.
                    if (executeData == null || !executeData.businessSuccess) {
                        callBack.disFollow(false, -1);
                    } else {
                        callBack.disFollow(true, -1);
                    }
                }

                @Override
                public void onFail(int apiFlag, String errorCode, String errorMsg) {
                    if (this.$ipChange instanceof IpChange) {
                        this.$ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(apiFlag), errorCode, errorMsg});
                        return;
                    }
                    IPersonZoneCallBack callBack = (IPersonZoneCallBack) PersonZonePresenter.this.callBackRef.get();
                    if (callBack != null) {
                        callBack.disFollow(false, -1);
                    }
                }
            }, FollowResponse.class);
        }
    }
}
