/*
 * Loads one page of a home-tab shop list and exposes it to the UI as LiveData of MagexResult.
 * loadShopList builds a ListRequest from the bound TabInfo, filter-bar state and behavior id, then
 * uses tabInfo.isMtop to choose between the gateway path (requestShopList, through
 * TransformerPageRequest) and the mtop path (requestHomepage, through MtopManager). On success,
 * both paths convert a PageResponse with SyncUtils.loadMagexData on an io thread and set pageData
 * on the main thread; on failure they set it with a non-zero status. Every request and its outcome
 * are also reported to RecommendListMonitor. setTabInfo or bindAgent and setFilterBar must run
 * before loadShopList, which dereferences tabInfo and filterBar; the mtop path also reads agent.
 */
package me.ele.shopping.viewmodels.tabs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.request.TransformerPageRequest;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.filterbar.filter.FilterParams;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.repository.MtopPO;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.service.address.AddressService;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.biz.api.transform.FilterTransformer;
import me.ele.shopping.utils.AddressTrackParams;
import me.ele.shopping.utils.SyncUtils;
import me.ele.shopping.viewmodels.ListQueryState;
import me.ele.shopping.viewmodels.MagexResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@SuppressWarnings({"UnusedDeclaration"})
public class HomeTabShopListViewModule extends ViewModel implements LifecycleObserver {

    // Action strings passed through loadShopList into tracking, the mtop eventAction and the page
    // name. Only NEXT_PAGE_ACTION changes behavior: it adds rankId and arms the load-more gate.
    public static final String RELOAD_ACTION = "reload";
    public static final String NEXT_PAGE_ACTION = "nextPage";
    private static final boolean FLAG_ENABLED = true;
    private static final String LOG_TAG = "TsfmListPageVM";
    private static final String DEFAULT_TAB_ID = "home";
    // Static, so setSceneName on any instance changes the scene sent by every instance in the
    // process.
    private static String sceneName = "app:homepage";
    private static final String DEFAULT_FILTERS = "identification,coupon";

    // The single output channel: status 0 carries a converted AgentResult, and non-zero statuses
    // carry a GatewayException. It is always written with setValue, so writes must happen on the
    // main thread.
    private final MutableLiveData<MagexResult> pageData = new MutableLiveData<>();
    private ListQueryState filterBar;
    private ShopFilterParams agent;
    private TabInfo tabInfo;
    private String behavior;
    private String logicPageId;
    // Together with lastAction, this gates paging on the mtop path. requestHomepage clears it
    // before sending, and each mtop callback sets it back to true.
    private boolean canLoadMore = true;
    private String lastAction = null;

    // May be null; requestHomepage then sends no location fields.
    protected AddressService locationService;
    private TransformerPageRequest transformer;

    // Registers the instance with LeakWatcher and fetches the shared AddressService before any
    // request can run. Each view model gets its own TransformerPageRequest.
    public HomeTabShopListViewModule() {
        LeakWatcher.watchObject(this);
        locationService = HomePageUtils.getCachedInstance(AddressService.class);
        transformer = new TransformerPageRequest();
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    // Writes the static field, not per-instance state; see sceneName.
    public void setSceneName(String sceneName){
        HomeTabShopListViewModule.sceneName = sceneName;
    }

    public void setFilterBar(ListQueryState filterBar) {
        this.filterBar = filterBar;
    }

    // Sets both the agent, whose pageTagAlt becomes the mtop componentCode, and the tab, replacing
    // any earlier setTabInfo value.
    public void bindAgent(ShopFilterParams agent, TabInfo tabInfo) {
        this.agent = agent;
        this.tabInfo = tabInfo;
    }

    public LiveData<MagexResult> getPageData() {
        return pageData;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setLogicPageId(String logicPageId) {
        this.logicPageId = logicPageId;
    }

    // Builds the request in layers: tab fields and the tab's raw "content" JSON first, then the
    // behavior id, then the filter bar's category, tags and default params, then fixed scene
    // values. Finally it dispatches on tabInfo.isMtop.
    public void loadShopList(String action) {
        ListRequest request = new ListRequest();
        if (tabInfo != null) {
            request.setPageKey(tabInfo.pageCode)
                    .setReferrer(tabInfo.pageType)
                    .setFromPage(tabInfo.fromPage)
                    .setShopCategory(tabInfo.flavors)
                    .setChannel(tabInfo.rankPageType)
                    .setSortBy(RELOAD_ACTION)
                    .setKeyword("");
            // The tab's "content" object is merged into the query params, so server-configured
            // keys travel with every request for this tab.
            if (tabInfo.rawJson != null && tabInfo.rawJson.getJSONObject("content") != null) {
                request.addQueryParams(tabInfo.rawJson.getJSONObject("content"));
            }
        }
        // The behavior string serves as the request id here and is sent again as pageParams
        // "behavior" on the mtop path.
        if (behavior != null) {
            request.setRequestId(behavior);
        }
        if (filterBar != null) {
            FilterParams filter = filterBar.getFilter();
            // When the filter bar has no FilterParams, an empty map is merged, so there are no
            // default filters rather than a failure.
            Map defaultFilters = filter != null
                    ? FilterTransformer.convertToJson(filter.getDefaultParams())
                    : new HashMap<String, String>();

            request.setLocationId(filterBar.getCategory())
                    .setFilters(filterBar.getTags())
                    .addQueryParams(defaultFilters);
        }
        request.setLocationId(DEFAULT_FILTERS)
                .addParam("extraFilters", "home")
                .addParam("scene", sceneName)
                .setPageKey(filterBar.getTrackingId());
        // The scene is set on the request as well as passed as a param; requestHomepage and
        // trackRequest read it back through getScene.
        request.setScene(sceneName);

        // isMtop is false for the gateway path and true for the mtop homepage API; both publish
        // into the same pageData.
        if (!tabInfo.isMtop) {
            requestShopList(action, request);
        } else {
            requestHomepage(action, request);
        }
    }

    // Gateway path. It reports the request first, then queries the transformer. Success converts
    // the response off the main thread, and failure publishes status 1 with the exception. This
    // path never touches lastAction or canLoadMore.
    private void requestShopList(final String action, ListRequest request) {
        trackRequest("pizza", request, null, action);

        // The start time is captured before the call, so the reported duration covers the network
        // round trip.
        final long startTime = System.currentTimeMillis();
        transformer.queryPage(request, new EmptyCallback<PageResponse>() {
            @Override
            public void onSuccess(Call2 call, int code, final PageResponse pageResponse) {
                super.onSuccess(call, code, pageResponse);

                // loadMagexData runs on Schedulers.io and the result is delivered on the main
                // thread, which keeps parsing off the UI thread and lets publishResult use
                // setValue.
                Observable.create(new ObservableOnSubscribe<AgentResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<AgentResult> e) throws Exception {
                        e.onNext(SyncUtils.loadMagexData(pageResponse));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AgentResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AgentResult agentResult) {
                                publishResult(agentResult);
                            }

                            private void publishResult(AgentResult agentResult) {
                                // Status 0 marks a successful, converted page.
                                pageData.setValue(new MagexResult(0, agentResult));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // This runs right after subscribing, not after conversion, so the success report
                // and its timing cover only the network response.
                trackFailure(true, null, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFailure(GatewayException ex) {
                super.onFailure(ex);
                LogUtil2.error(LOG_TAG, LogUtil2.getStackTrace(ex));

                // The exception itself is published, so observers can read its code and message.
                pageData.setValue(new MagexResult(1, ex));
                trackFailure(false, ex, action, System.currentTimeMillis() - startTime);
            }
        });
    }

    // Returns false only while the most recent mtop request was a nextPage and has not yet called
    // back. For example, after loadShopList("nextPage") on the mtop path it returns false until
    // any callback fires, while after "reload" it returns true at once.
    public boolean canLoadMore() {
        return !NEXT_PAGE_ACTION.equals(lastAction) || canLoadMore;
    }

    // Mtop path. Top-level params (scene, action, component, logic page, location) wrap a nested
    // pageParams map that is serialized as a JSON string. The whole map is then serialized as the
    // request data and sent asynchronously, with MtopPO as the response type.
    private void requestHomepage(final String action, ListRequest request) {
        Map<String, String> parms = new HashMap<>();
        parms.put("sceneCode", tabInfo.pageCode);
        parms.put("eventAction", action);
        // Reads agent unconditionally, so bindAgent must have been called before a mtop load.
        parms.put("componentCode", agent.pageTagAlt);
        parms.put("logicPageId", logicPageId);

        // The coordinates come from decoding a geohash into a two-element array, index 0 then
        // index 1. The other fields are read straight from the address service.
        if (locationService != null) {
            double[] location = LocationUtils2.decodeGeoHash(locationService.getCityId());

            String latitude = String.valueOf(location[0]);
            String longitude = String.valueOf(location[1]);
            String poiId = locationService.getCityShortName();
            String poiName = locationService.getUserId();
            // The config flag chooses which pair of AddressService getters fills the district and
            // prefecture codes.
            final boolean isOption = HomeConfigManager.getInstance().isFixAddressType();
            String districtAdCode = isOption ? locationService.getSource() : locationService.getPhone();
            String prefectureAdCode = isOption ? locationService.getTag() : locationService.getStreetName();

            parms.put("latitude", latitude);
            parms.put("longitude", longitude);
            parms.put("poiId", poiId);
            parms.put("poiName", poiName);
            parms.put("districtAdCode", districtAdCode);
            parms.put("prefectureAdCode", prefectureAdCode);
        }

        // This must stay before the queryParams serialization below; otherwise isSimpleField would
        // not reach the server.
        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            request.addQueryParam("isSimpleField", true);
        }

        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("flavors", tabInfo.flavors);
        pageParams.put("behavior", behavior);
        // The query params are sent as one JSON string inside pageParams, which is itself
        // serialized again at the next level.
        pageParams.put("queryParams", JSON.toJSONString(request.getQueryParams()));
        pageParams.put("extraFilters", request.getExtraFilters());
        pageParams.put("scene", request.getScene());
        pageParams.put("fromPage", request.getFromPage());
        pageParams.put("offset", String.valueOf(request.getPager().getParams().get("offset")));
        pageParams.put("limit", String.valueOf(request.getPager().getPageSize()));
        // The gate is armed before the request is built and sent, so canLoadMore() turns false as
        // soon as a nextPage request starts.
        lastAction = action;
        canLoadMore = false;
        // rankId is sent only when paging, so a reload starts the ranking afresh.
        if (NEXT_PAGE_ACTION.equals(action)) {
            pageParams.put("rankId", request.getRankId());
        }
        // Address tracking params are merged last, so any key they share with the map above
        // replaces the earlier value.
        Map<String, String> params = AddressTrackParams.getParams();
        if (params != null) {
            pageParams.putAll(params);
        }

        // The nested map travels as a string value, so the server receives pageParams as JSON text
        // inside the JSON body.
        parms.put("pageParams", JSON.toJSONString(pageParams));

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.collection.homepagev1");
        mtopRequest.setData(JSON.toJSONString(parms));
        mtopRequest.setVersion("1.0");
        // The request goes out without ecode and without a session, so it needs no login state.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        trackRequest("mtop", request, pageParams, action);

        final long startTime = System.currentTimeMillis();
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(id, mtopResponse, baseOutDo);
                logError("onSuccess");
                // Every callback re-opens the gate first, whatever its outcome, so a failed page
                // does not block later nextPage loads.
                canLoadMore = true;
                // Only an MtopPO body is converted. Any other parsed type is published as an error
                // and tracked with isInvalidPO set to true.
                if (baseOutDo instanceof MtopPO) {
                    MtopPO po = (MtopPO) baseOutDo;
                    final PageResponse pageResponse = new PageResponse();
                    pageResponse.data = po.data;
                    pageResponse.code = 0;
                    Observable.create(new ObservableOnSubscribe<me.ele.component.magex.model.AgentResult>() {
                        @Override
                        public void subscribe(ObservableEmitter<me.ele.component.magex.model.AgentResult> e) throws Exception {
                            e.onNext(SyncUtils.loadMagexData(pageResponse));
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<me.ele.component.magex.model.AgentResult>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(me.ele.component.magex.model.AgentResult agentResult) {
                                    publishResult(agentResult);
                                }

                                private void publishResult(me.ele.component.magex.model.AgentResult agentResult) {
                                    pageData.setValue(new MagexResult(0, agentResult));
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                    // As on the gateway path, this is reported before conversion finishes.
                    trackMtopResult(true, mtopResponse, false, action, System.currentTimeMillis() - startTime);
                } else {
                    // Every mtop failure publishes the same status 18, with a SERVICE_ERROR
                    // exception whose code is 0.
                    pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                    trackMtopResult(false, mtopResponse, true, action, System.currentTimeMillis() - startTime);
                }
            }

            @Override
            public void onFailed(int id, MtopResponse mtopResponse) {
                super.onFailed(id, mtopResponse);
                logError("onFailed");
                canLoadMore = true;
                // This is the same handling as the other failure callbacks: re-open the gate,
                // publish status 18, and track the failure with the server's ret code.
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void networkError(int id, MtopResponse mtopResponse) {
                super.networkError(id, mtopResponse);
                logError("networkError");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void requestExpired(int id, MtopResponse mtopResponse) {
                super.requestExpired(id, mtopResponse);
                logError("requestExpired");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void sessionInvalid(int id, MtopResponse mtopResponse) {
                super.sessionInvalid(id, mtopResponse);
                logError("sessionInvalid");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void antiBrush(int id, MtopResponse mtopResponse) {
                super.antiBrush(id, mtopResponse);
                logError("antiBrush");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLocked(int id, MtopResponse mtopResponse) {
                super.apiLocked(id, mtopResponse);
                logError("apiLocked");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLockedAndRequestQueued(int id, MtopResponse mtopResponse) {
                super.apiLockedAndRequestQueued(id, mtopResponse);
                logError("apiLockedAndRequestQueued");
                canLoadMore = true;
                pageData.setValue(new MagexResult(18, buildErrorResult(0)));
                trackMtopResult(false, mtopResponse, false, action, System.currentTimeMillis() - startTime);
            }
        };
        // ORIGINALJSON keeps the raw response JSON for parsing into MtopPO. POST is used only when
        // the factory's experiment flag is on; otherwise the business keeps its default method.
        MtopBusiness business = MtopBusinessFactory.buildBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        if (MtopBusinessFactory.isPostExperimentEnabled()) {
            business.reqMethod(MethodEnum.POST);
        }
        Map<String, String> headParms = new HashMap<>();
        headParms.put("sceneCode", tabInfo.pageCode);
        business.headers(headParms);
        // The page name combines the tab code and the action; for example, pageCode "x" with
        // action "reload" gives "x_reload".
        business.setPageName(tabInfo.pageCode + "_" + action);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

    // Reports a request start. When no pageParams map is given (the gateway path), it builds a
    // comparable map from the request and tab so both paths log similar fields. The map is sent as
    // its toString text.
    private void trackRequest(String type, ListRequest request, Map<String, String> pageParams, final String action) {
        Map<String, String> params = pageParams;
        // The mtop path passes its own pageParams, so this branch runs only for the gateway path,
        // or for any caller that passes null.
        if (pageParams == null && request != null) {
            params = new HashMap<>();
            params.put("flavors", tabInfo != null ? tabInfo.flavors : "null");
            params.put("queryParams", JSON.toJSONString(request.getQueryParams()));
            params.put("tabTitle", tabInfo.title);
            params.put("tabId", tabInfo.id);
            params.put("index", tabInfo.index + "");
            params.put("extraFilters", request.getExtraFilters());
            params.put("scene", request.getScene());
            params.put("fromPage", request.getFromPage());
            params.put("offset", String.valueOf(request.getPager().getParams().get("offset")));
            params.put("limit", String.valueOf(request.getPager().getPageSize()));
            if (NEXT_PAGE_ACTION.equals(action)) {
                params.put("rankId", request.getRankId());
            }
        }
        HashMap<String, Object> extras = new HashMap<>();
        // Without a request or params, the report carries the literal "null".
        extras.put("request", params != null ? params.toString() : "null");
        RecommendListMonitor.reportRecommendList(tabInfo != null ? tabInfo.pageCode : "",
                "request", "end", "shoplistEvent",
                TextUtils.isEmpty(action) ? "null" : action,
                TextUtils.isEmpty(type) ? "null" : type, "1",
                "null", "null", "null", tabInfo != null && !TextUtils.isEmpty(tabInfo.title) ? tabInfo.title : "null",
                extras);
    }

    // Reports the gateway outcome for both success and failure. When ex is null, the code and
    // message are empty, and trackEvent turns the empty code into "null".
    private void trackFailure(boolean success, GatewayException ex, String action, long timeUsed) {
        trackEvent("pizza", success, ex != null ? String.valueOf(ex.getCode()) : "", ex != null ? ex.getMessage() : "", "", action, timeUsed);
    }

    // Takes the code, message and trace id from the mtop response when one exists. When
    // isInvalidPO is set, it replaces the code and message with a fixed format-error pair.
    private void trackMtopResult(boolean success, MtopResponse response, boolean isInvalidPO, String action, long timeUsed) {
        String errorCode = "";
        String errorMessage = "";
        String traceId = "";
        if (response != null) {
            errorCode = response.getRetCode();
            errorMessage = response.getRetMsg();
            // The trace id comes from the x-eagleeye-id response header, and String.valueOf turns
            // a missing header into "null".
            if (response.getHeaderFields() != null) {
                traceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
            }
        }
        if (isInvalidPO) {
            errorCode = "INVALID_MTOP_PO";
            errorMessage = "返回数据格式错误";
        }
        trackEvent("mtop", success, errorCode, errorMessage, traceId, action, timeUsed);
    }

    // Sends two reports with the same dimensions: an outcome event ("1" or "0", plus the code) and
    // a timing event carrying timeUsed. Empty codes and titles become the literal "null".
    private void trackEvent(String type, boolean success, String code, String message, String traceId, final String action, long timeUsed) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("errorMsg", message);
        extras.put("traceId", traceId);
        String s = success ? "1" : "0";
        RecommendListMonitor.reportRecommendList(tabInfo != null ? tabInfo.pageCode : "",
                "request", "end", "shoplistEvent",
                action,
                type,
                s, TextUtils.isEmpty(code) ? "null" : code,
                "null", "null",
                tabInfo != null && !TextUtils.isEmpty(tabInfo.title) ? tabInfo.title : "null",
                extras);
        RecommendListMonitor.reportRecommendListTiming(tabInfo != null ? tabInfo.pageCode : "",
                "request", "end", "shoplistEvent",
                action,
                type,
                s, TextUtils.isEmpty(code) ? "null" : code,
                "null", "null",
                tabInfo != null && !TextUtils.isEmpty(tabInfo.title) ? tabInfo.title : "null",
                timeUsed,
                extras);
    }

    // Every mtop callback logs its own name under the view model's log tag.
    private static void logError(@NonNull String msg) {
        LogUtil2.error(LOG_TAG, msg);
    }

    // Lets a caller push a PageResponse obtained elsewhere through the same io-thread conversion
    // and main-thread publish as the network paths, with status 0.
    public void publishShopList(final PageResponse pageResponse) {

        Observable.create(new ObservableOnSubscribe<AgentResult>() {
            @Override
            public void subscribe(ObservableEmitter<AgentResult> e) throws Exception {
                e.onNext(SyncUtils.loadMagexData(pageResponse));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AgentResult value) {
                        publishResult(value);
                    }

                    private void publishResult(AgentResult agentResult) {
                        pageData.setValue(new MagexResult(0, agentResult));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Wraps a status in a GatewayException marked SERVICE_ERROR; the mtop failure paths always
    // pass 0.
    private GatewayException buildErrorResult(int status) {
        return GatewayException.bizException(status, null, null, null, ErrorType.SERVICE_ERROR);
    }
}
