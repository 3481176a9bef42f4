/*
 * Loads a paged feed for one home tab and publishes every outcome to a single LiveData. After
 * bindPageData and the setters have filled one shared ListRequest, refresh and loadMore pick a
 * route from the tab's isMtop flag. One route is a TransformerPageRequest query. The other is an
 * MtopBusiness call whose JSON arguments are built from the ListRequest, the AddressService
 * location and config switches. Payloads that succeed become an AgentResult through
 * SyncUtils.loadMagexData on an io thread and are posted back on the main thread, while failures
 * become a MagexResult carrying a GatewayException. Each request is reported at its start by
 * trackRequestStart and, in each callback shown, at its end through trackRequestEnd.
 */
package me.ele.shopping.viewmodels;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.base.DebugConfig;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.request.TransformerPageRequest;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.log.HomeMonitor;
import me.ele.homepage.feeds.config.ShopListTimeManager;
import me.ele.homepage.repository.MtopPO;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.address.AddressService;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.utils.AddressTrackParams;
import me.ele.shopping.utils.SyncUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Keeps one mutable ListRequest for its whole life. Every setter writes into it, and each load
 * reads it at call time, so a setter called after a load only changes later loads. It is a
 * ViewModel, so one instance serves its owner across configuration changes, and both loaders post
 * into the same LiveData.
 */
public class TransformPageViewModel extends ViewModel implements LifecycleObserver {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method passes
     * its arguments to $ipChange.ipc$dispatch and skips the rest of its body. Every method and
     * every anonymous callback below opens with this check, each under its own key.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "TransformPageViewModel";
    private static final boolean DEBUG = false;

    /**
     * This is the only output, used for first-page and load-more results and for successes and
     * failures alike. It is written with setValue, so it must be written on the main thread.
     * Observers that are inactive while several values arrive see only the latest one.
     */
    private final MutableLiveData<MagexResult> resultLiveData = new MutableLiveData<>();

    /**
     * Set only by bindPageData and null until then. The tracking code falls back to an empty
     * pageCode or title when it is null, while the mtop loaders read pageCode directly.
     */
    private TabInfo pageData;

    /**
     * Cached AddressService taken at construction. When it is null, the mtop arguments carry no
     * latitude, longitude, poi or ad-code keys.
     */
    protected AddressService locationService;

    private TransformerPageRequest transformer;

    /**
     * Created in the constructor and never replaced, so later null checks on it always pass. It
     * holds the pager, query params, scene, filters and ids that both routes send.
     */
    private ListRequest requestParams;

    /**
     * Only loadMoreMtop sends this value, as args.logicPageId. It stays null until setLogicPageId
     * is called.
     */
    private String logicPageId;

    /**
     * Only loadMoreMtop reads this field, taking pageTagAlt as componentCode. It must therefore be
     * set before loadMore runs on the mtop route.
     */
    private ShopFilterParams shopAgent;

    public LiveData<MagexResult> getResultLiveData() {
        if (AndroidInstantRuntime.support($ipChange, "50074")) {
            return (LiveData<MagexResult>) $ipChange.ipc$dispatch("50074", new Object[]{this});
        }
        return resultLiveData;
    }

    /**
     * This is not a readiness flag. bindPageData copies TabInfo.isMtop into it, so true sends
     * refresh and loadMore to the mtop loaders, and false, including before any bind, sends them
     * to the TransformerPageRequest route.
     */
    private boolean initialized = false;

    /**
     * Registers the instance with LeakWatcher and seeds the request with a location id, a scene
     * and extra filters. setScene can replace the scene later, but nothing here changes the other
     * two. The extra filters reach pageParams on both mtop routes and the tracker's request map on
     * the other route.
     */
    public TransformPageViewModel() {
        LeakWatcher.watchObject(this);
        locationService = HomePageUtils.getCachedInstance(AddressService.class);
        transformer = new TransformerPageRequest();
        requestParams = new ListRequest();
        requestParams.setLocationId("coupon");
        requestParams.setScene("app:homepage");
        requestParams.setExtraFilters("home");
    }

    /**
     * Replaces the default app:homepage scene. The new value reaches pageParams.scene on the mtop
     * routes and the scene entry of the tracker's request map.
     */
    public void setScene(String scene) {
        if (AndroidInstantRuntime.support($ipChange, "50095")) {
            $ipChange.ipc$dispatch("50095", new Object[]{this, scene});
            return;
        }
        if (requestParams != null) {
            requestParams.setScene(scene);
        }
    }

    /**
     * Must run before any mtop load. It fixes the route through isMtop, sets the referrer and page
     * key, and keeps tabInfo for its pageCode, title and jgsContext. tabInfo must not be null,
     * because its fields are read at once.
     */
    public void bindPageData(String pageKey, TabInfo tabInfo) {
        if (AndroidInstantRuntime.support($ipChange, "50091")) {
            $ipChange.ipc$dispatch("50091", new Object[]{this, pageKey, tabInfo});
            return;
        }
        requestParams.setReferrer(tabInfo.pageType);
        requestParams.setPageKey(pageKey);
        initialized = tabInfo.isMtop;
        // Only a content object that is present is merged into the query params. A rawJson without
        // content, or a null rawJson, adds nothing.
        if (tabInfo.rawJson != null && tabInfo.rawJson.getJSONObject("content") != null) {
            requestParams.addQueryParams(tabInfo.rawJson.getJSONObject("content"));
        }
        pageData = tabInfo;
    }

    /**
     * The page name is stored as the request id. The mtop loaders send it as pageParams.behavior,
     * but the map that trackRequestStart rebuilds for the other route leaves it out.
     */
    public void setPageName(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "50088")) {
            $ipChange.ipc$dispatch("50088", new Object[]{this, pageName});
            return;
        }
        requestParams.setRequestId(pageName);
    }

    /**
     * Adds one entry to the query params. These are serialized into pageParams.queryParams on the
     * mtop routes and into the tracker's request map on the other route.
     */
    public void putExtraParam(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "50059")) {
            $ipChange.ipc$dispatch("50059", new Object[]{this, key, value});
            return;
        }
        requestParams.addQueryParam(key, value);
    }

    /**
     * The filter becomes the rank id. Only loadMoreMtop sends it, as pageParams.rankId, and the
     * first-page call leaves it out.
     */
    public void setFilter(String filter) {
        if (AndroidInstantRuntime.support($ipChange, "50093")) {
            $ipChange.ipc$dispatch("50093", new Object[]{this, filter});
            return;
        }
        requestParams.setRankId(filter);
    }

    public void setShopAgent(ShopFilterParams shopFilterParams) {
        if (AndroidInstantRuntime.support($ipChange, "50097")) {
            $ipChange.ipc$dispatch("50097", new Object[]{this, shopFilterParams});
            return;
        }
        shopAgent = shopFilterParams;
    }

    public void setLogicPageId(String logicPageId) {
        if (AndroidInstantRuntime.support($ipChange, "50090")) {
            $ipChange.ipc$dispatch("50090", new Object[]{this, logicPageId});
            return;
        }
        this.logicPageId = logicPageId;
    }

    /**
     * Picks the route from initialized. False queries TransformerPageRequest with the firstPage
     * action, and true calls loadFirstPageMtop.
     */
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "50077")) {
            $ipChange.ipc$dispatch("50077", new Object[]{this});
            return;
        }
        if (!initialized) {
            loadPizzaPage("firstPage");
        } else {
            loadFirstPageMtop();
        }
    }

    /**
     * Picks the route the same way refresh does. The non-mtop route reuses loadPizzaPage with the
     * insert action, which makes the trackers report under the shoplistEvent section instead of
     * shoplist.
     */
    public void loadMore() {
        if (AndroidInstantRuntime.support($ipChange, "50087")) {
            $ipChange.ipc$dispatch("50087", new Object[]{this});
            return;
        }
        if (!initialized) {
            loadPizzaPage("insert");
        } else {
            loadMoreMtop();
        }
    }

    /**
     * Queries the page through TransformerPageRequest with the current ListRequest. pageCode and
     * startTime are captured before the query so the callbacks can report the scene and the
     * elapsed time. pageCode falls back to an empty string when no tab is bound.
     */
    private void loadPizzaPage(final String eventAction) {
        if (AndroidInstantRuntime.support($ipChange, "50084")) {
            $ipChange.ipc$dispatch("50084", new Object[]{this, eventAction});
            return;
        }
        final String pageCode = pageData != null ? pageData.pageCode : "";
        trackRequestStart(pageCode, "pizza", requestParams, null, eventAction);
        final long startTime = System.currentTimeMillis();
        transformer.queryPage(requestParams, new EmptyCallback<PageResponse>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int code, final PageResponse data) {
                if (AndroidInstantRuntime.support($ipChange, "50340")) {
                    $ipChange.ipc$dispatch("50340", new Object[]{this, call, code, data});
                    return;
                }
                super.onSuccess(call, code, data);
                // Parsing moves off the calling thread. subscribeOn(io) runs loadMagexData there,
                // and observeOn(mainThread) hands the AgentResult back on the main thread, where
                // LiveData.setValue may be called.
                Observable.create(new ObservableOnSubscribe<AgentResult>() {
                    private static transient IpChange $ipChange;

                    public void subscribe(ObservableEmitter<AgentResult> emitter) throws Exception {
                        if (AndroidInstantRuntime.support($ipChange, "50222")) {
                            $ipChange.ipc$dispatch("50222", new Object[]{this, emitter});
                            return;
                        }
                        // Emits exactly one AgentResult and then completes. If loadMagexData
                        // throws, the stream goes to onError and nothing is posted to the
                        // LiveData.
                        emitter.onNext(SyncUtils.loadMagexData(data));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AgentResult>() {
                    private static transient IpChange $ipChange;

                    public void onSubscribe(Disposable d) {
                        if (AndroidInstantRuntime.support($ipChange, "50241")) {
                            $ipChange.ipc$dispatch("50241", new Object[]{this, d});
                        }
                    }

                    public void onNext(AgentResult agentResult) {
                        if (AndroidInstantRuntime.support($ipChange, "50238")) {
                            $ipChange.ipc$dispatch("50238", new Object[]{this, agentResult});
                            return;
                        }
                        // Status 0 marks a successful result. It is the same status that both mtop
                        // loaders use for success.
                        resultLiveData.setValue(new MagexResult(0, agentResult));
                    }

                    public void onError(Throwable e) {
                        if (AndroidInstantRuntime.support($ipChange, "50235")) {
                            $ipChange.ipc$dispatch("50235", new Object[]{this, e});
                        }
                    }

                    public void onComplete() {
                        if (AndroidInstantRuntime.support($ipChange, "50230")) {
                            $ipChange.ipc$dispatch("50230", new Object[]{this});
                        }
                    }
                });
                // Runs as soon as the parsing work is scheduled, not after it finishes. The
                // reported time therefore covers the query but not loadMagexData.
                trackGatewayError(pageCode, true, null, eventAction, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFailure(GatewayException e) {
                if (AndroidInstantRuntime.support($ipChange, "50336")) {
                    $ipChange.ipc$dispatch("50336", new Object[]{this, e});
                    return;
                }
                super.onFailure(e);
                // Only ErrorType.NETWORK_ERROR counts as a network failure. Every other type is
                // reported as server_error and posted with status 18 instead of 1. For example, a
                // NETWORK_ERROR exception gives the report network_error and the value
                // MagexResult(1, e).
                boolean flag = !e.getErrorType().equals(ErrorType.NETWORK_ERROR);
                HomeMonitor.reportShopListFailure(flag ? "server_error" : "network_error", e.getMessage());
                resultLiveData.setValue(new MagexResult(flag ? 18 : 1, e));
                trackGatewayError(pageCode, false, e, eventAction, System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * Builds and sends the first-page mtop call. The arguments are nested JSON: location and scene
     * keys go straight into args, and list settings go into pageParams. pageParams is serialized
     * and stored in args as one string before args itself becomes the request data.
     */
    private void loadFirstPageMtop() {
        if (AndroidInstantRuntime.support($ipChange, "50079")) {
            $ipChange.ipc$dispatch("50079", new Object[]{this});
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("sceneCode", requestParams.getPageKey());
        if (locationService != null) {
            // The decoded pair is sent with index 0 as latitude and index 1 as longitude. poiId
            // and poiName are taken from the getters exactly as written.
            double[] latLon = LocationUtils2.decodeGeoHash(locationService.getCityId());
            String poiId = locationService.getCityShortName();
            String poiName = locationService.getUserId();
            String districtAdCode;
            String prefectureAdCode;
            // The address-type switch decides which pair of AddressService getters fills the two ad codes. When
            // locationService is null, all six location keys are left out.
            if (HomeConfigManager.getInstance().isFixAddressType()) {
                districtAdCode = locationService.getSource();
                prefectureAdCode = locationService.getTag();
            } else {
                districtAdCode = locationService.getPhone();
                prefectureAdCode = locationService.getStreetName();
            }
            args.put("latitude", String.valueOf(latLon[0]));
            args.put("longitude", String.valueOf(latLon[1]));
            args.put("poiId", poiId);
            args.put("poiName", poiName);
            args.put("districtAdCode", districtAdCode);
            args.put("prefectureAdCode", prefectureAdCode);
        }
        // The flag is written into the shared requestParams before its query params are
        // serialized. It therefore reaches pageParams.queryParams on this call, and nothing here
        // removes it for later calls.
        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            requestParams.addQueryParam("isSimpleField", true);
        }
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("flavors", requestParams.getShopCategory());
        pageParams.put("behavior", requestParams.getRequestId());
        pageParams.put("queryParams", JSON.toJSONString(requestParams.getQueryParams()));
        pageParams.put("extraFilters", requestParams.getExtraFilters());
        pageParams.put("scene", requestParams.getScene());
        pageParams.put("fromPage", requestParams.getFromPage());
        // The pager's offset entry is passed through String.valueOf, so a missing offset is sent
        // as the text null rather than left out. The limit is the pager's page size.
        pageParams.put("offset", String.valueOf(requestParams.getPager().getParams().get("offset")));
        pageParams.put("limit", String.valueOf(requestParams.getPager().getPageSize()));
        // jgsContext is forwarded only for the recommend-list page key, and only when the bound
        // tab's rawJson holds a non-empty value for it.
        if ("ELEME_HOME_RECOMMEND_LIST".equals(requestParams.getPageKey())
                && pageData != null && pageData.rawJson != null
                && !TextUtils.isEmpty(pageData.rawJson.getString("jgsContext"))) {
            pageParams.put("jgsContext", pageData.rawJson.getString("jgsContext"));
        }
        // Merged last, so an address-tracking key with the same name as an earlier entry, for
        // example scene, overwrites that entry.
        Map<String, String> addressTrackParams = AddressTrackParams.getParams();
        if (addressTrackParams != null) {
            pageParams.putAll(addressTrackParams);
        }
        // For example, pageParams {scene=app:homepage} becomes the string value of
        // args.pageParams. The request data then carries it as escaped JSON inside JSON.
        args.put("pageParams", JSON.toJSONString(pageParams));
        args.put("bizType", "feeds");
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.homepagev1");
        request.setData(JSON.toJSONString(args));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        // pageCode here is the tab's code, while args.sceneCode above is the page key. The two are
        // set separately and can differ.
        final String pageCode = pageData != null ? pageData.pageCode : "";
        trackRequestStart(pageCode, "mtop", requestParams, pageParams, "firstPage");
        final long startTime = System.currentTimeMillis();
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            public void onSuccess(int reqId, final MtopResponse response, BaseOutDo baseOutDo) {
                if (AndroidInstantRuntime.support($ipChange, "50266")) {
                    $ipChange.ipc$dispatch("50266", new Object[]{this, reqId, response, baseOutDo});
                    return;
                }
                super.onSuccess(reqId, response, baseOutDo);
                // Timing marks are kept only for the recommend-list scene. The request ends and
                // the download starts on this callback, and the io step below marks the download
                // end and the render start after parsing.
                if ("ELEME_HOME_RECOMMEND_LIST".equals(pageCode)) {
                    ShopListTimeManager.getInstance().recordResponse(response, baseOutDo instanceof MtopPO);
                    ShopListTimeManager.getInstance().markRequestEnd();
                    ShopListTimeManager.getInstance().markDownloadStart();
                }
                TransformPageViewModel.logStage("onSuccess");
                // asyncRequest is asked to parse into MtopPO. Any other payload type falls through
                // to the invalid-body branch below.
                if (baseOutDo instanceof MtopPO) {
                    MtopPO mtopPO = (MtopPO) baseOutDo;
                    // The mtop payload is wrapped in a PageResponse, so the same loadMagexData
                    // conversion serves both routes.
                    final PageResponse pageResponse = new PageResponse();
                    pageResponse.data = mtopPO.data;
                    Observable.create(new ObservableOnSubscribe<AgentResult>() {
                        private static transient IpChange $ipChange;

                        public void subscribe(ObservableEmitter<AgentResult> emitter) throws Exception {
                            if (AndroidInstantRuntime.support($ipChange, "50344")) {
                                $ipChange.ipc$dispatch("50344", new Object[]{this, emitter});
                                return;
                            }
                            AgentResult result = SyncUtils.loadMagexData(pageResponse);
                            if ("ELEME_HOME_RECOMMEND_LIST".equals(pageCode)) {
                                ShopListTimeManager.getInstance().markDownloadEnd();
                                ShopListTimeManager.getInstance().markRenderStart();
                            }
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AgentResult>() {
                        private static transient IpChange $ipChange;

                        public void onSubscribe(Disposable d) {
                            if (AndroidInstantRuntime.support($ipChange, "50108")) {
                                $ipChange.ipc$dispatch("50108", new Object[]{this, d});
                            }
                        }

                        public void onNext(AgentResult agentResult) {
                            if (AndroidInstantRuntime.support($ipChange, "50107")) {
                                $ipChange.ipc$dispatch("50107", new Object[]{this, agentResult});
                                return;
                            }
                            resultLiveData.setValue(new MagexResult(0, agentResult));
                        }

                        public void onError(Throwable e) {
                            if (AndroidInstantRuntime.support($ipChange, "50106")) {
                                $ipChange.ipc$dispatch("50106", new Object[]{this, e});
                            }
                        }

                        public void onComplete() {
                            if (AndroidInstantRuntime.support($ipChange, "50104")) {
                                $ipChange.ipc$dispatch("50104", new Object[]{this});
                            }
                        }
                    });
                    // Tracked right after the parsing is scheduled, as on the other route, so the
                    // time excludes parsing.
                    trackMtopResult(pageCode, true, response, false, "firstPage", System.currentTimeMillis() - startTime);
                    return;
                }
                // Reached only when the body did not parse into MtopPO. It posts status 18 with a
                // code 0 error, and the tracking call passes isMtopPoError so the report carries
                // INVALID_MTOP_PO instead of the server's code.
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, true, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFailed(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50261")) {
                    $ipChange.ipc$dispatch("50261", new Object[]{this, reqId, response});
                    return;
                }
                // Every mtop failure callback below follows the same steps: call super, log the
                // stage, post status 18 with a buildError code, and track the failure. They differ
                // only in the code. onFailed uses 0.
                super.onFailed(reqId, response);
                TransformPageViewModel.logStage("onFailed");
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void networkError(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50259")) {
                    $ipChange.ipc$dispatch("50259", new Object[]{this, reqId, response});
                    return;
                }
                // networkError uses -600. Unlike the other route's network failure, it still posts
                // status 18 rather than 1.
                super.networkError(reqId, response);
                TransformPageViewModel.logStage("networkError");
                resultLiveData.setValue(new MagexResult(18, buildError(-600)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void requestExpired(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50273")) {
                    $ipChange.ipc$dispatch("50273", new Object[]{this, reqId, response});
                    return;
                }
                // requestExpired uses code 429.
                super.requestExpired(reqId, response);
                TransformPageViewModel.logStage("requestExpired");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void sessionInvalid(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50279")) {
                    $ipChange.ipc$dispatch("50279", new Object[]{this, reqId, response});
                    return;
                }
                // sessionInvalid uses code 0.
                super.sessionInvalid(reqId, response);
                TransformPageViewModel.logStage("sessionInvalid");
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void antiBrush(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50247")) {
                    $ipChange.ipc$dispatch("50247", new Object[]{this, reqId, response});
                    return;
                }
                // antiBrush uses code 429.
                super.antiBrush(reqId, response);
                TransformPageViewModel.logStage("antiBrush");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLocked(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50250")) {
                    $ipChange.ipc$dispatch("50250", new Object[]{this, reqId, response});
                    return;
                }
                // apiLocked uses code 429.
                super.apiLocked(reqId, response);
                TransformPageViewModel.logStage("apiLocked");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLockedAndRequestQueued(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50254")) {
                    $ipChange.ipc$dispatch("50254", new Object[]{this, reqId, response});
                    return;
                }
                // On this first-page call, apiLockedAndRequestQueued uses code 0.
                super.apiLockedAndRequestQueued(reqId, response);
                TransformPageViewModel.logStage("apiLockedAndRequestQueued");
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, false, "firstPage", System.currentTimeMillis() - startTime);
            }
        };
        MtopBusiness business = MtopBusinessFactory.buildBusiness(request);
        // The request goes out as POST only when the experiment switch is on. Otherwise
        // MtopBusiness keeps its own default method.
        if (MtopBusinessFactory.isPostExperimentEnabled()) {
            business.reqMethod(MethodEnum.POST);
        }
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        HashMap<String, String> header = new HashMap<>();
        // pageData.pageCode is read without a null check. This method runs only when initialized
        // is true, and that happens only after bindPageData stored a non-null tab.
        header.put("sceneCode", pageData.pageCode);
        business.headers(header);
        // The page name ties the call to the tab and ends in _firstPage. The load-more call sets
        // no page name and does not call useWua.
        business.setPageName(pageData.pageCode + "_firstPage");
        business.useWua();
        // In debug builds the page key is also sent as a URL query parameter.
        if (DebugConfig.DEBUG) {
            business.addHttpQueryParameter("sceneCode", requestParams.getPageKey());
        }
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

    /**
     * Built the same way as loadFirstPageMtop, with these differences: it calls the collection API
     * and adds eventAction insert, componentCode, logicPageId and pageParams.rankId. It sends no
     * jgsContext, bizType or page name, it keeps no ShopListTimeManager marks, and every event is
     * tracked as insert.
     */
    private void loadMoreMtop() {
        if (AndroidInstantRuntime.support($ipChange, "50081")) {
            $ipChange.ipc$dispatch("50081", new Object[]{this});
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("sceneCode", requestParams.getPageKey());
        args.put("eventAction", "insert");
        // shopAgent must have been set through setShopAgent, because pageTagAlt is read from it
        // directly.
        args.put("componentCode", shopAgent.pageTagAlt);
        args.put("logicPageId", logicPageId);
        if (locationService != null) {
            double[] latLon = LocationUtils2.decodeGeoHash(locationService.getCityId());
            String poiId = locationService.getCityShortName();
            String poiName = locationService.getUserId();
            String districtAdCode;
            String prefectureAdCode;
            if (HomeConfigManager.getInstance().isFixAddressType()) {
                districtAdCode = locationService.getSource();
                prefectureAdCode = locationService.getTag();
            } else {
                districtAdCode = locationService.getPhone();
                prefectureAdCode = locationService.getStreetName();
            }
            args.put("latitude", String.valueOf(latLon[0]));
            args.put("longitude", String.valueOf(latLon[1]));
            args.put("poiId", poiId);
            args.put("poiName", poiName);
            args.put("districtAdCode", districtAdCode);
            args.put("prefectureAdCode", prefectureAdCode);
        }
        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            requestParams.addQueryParam("isSimpleField", true);
        }
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("flavors", requestParams.getShopCategory());
        pageParams.put("behavior", requestParams.getRequestId());
        pageParams.put("queryParams", JSON.toJSONString(requestParams.getQueryParams()));
        pageParams.put("extraFilters", requestParams.getExtraFilters());
        pageParams.put("scene", requestParams.getScene());
        pageParams.put("fromPage", requestParams.getFromPage());
        pageParams.put("offset", String.valueOf(requestParams.getPager().getParams().get("offset")));
        pageParams.put("limit", String.valueOf(requestParams.getPager().getPageSize()));
        pageParams.put("rankId", requestParams.getRankId());
        Map<String, String> addressTrackParams = AddressTrackParams.getParams();
        if (addressTrackParams != null) {
            pageParams.putAll(addressTrackParams);
        }
        args.put("pageParams", JSON.toJSONString(pageParams));
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.collection.homepagev1");
        request.setData(JSON.toJSONString(args));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        final String pageCode = pageData != null ? pageData.pageCode : "";
        // Passes no ListRequest, so trackRequestStart reports this pageParams map unchanged.
        trackRequestStart(pageCode, "mtop", null, pageParams, "insert");
        final long startTime = System.currentTimeMillis();
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            public void onSuccess(int reqId, final MtopResponse response, BaseOutDo baseOutDo) {
                if (AndroidInstantRuntime.support($ipChange, "50314")) {
                    $ipChange.ipc$dispatch("50314", new Object[]{this, reqId, response, baseOutDo});
                    return;
                }
                super.onSuccess(reqId, response, baseOutDo);
                TransformPageViewModel.logStage("onSuccess");
                // Same MtopPO check as on the first-page call. A payload of another type posts
                // status 18 and is tracked as INVALID_MTOP_PO.
                if (baseOutDo instanceof MtopPO) {
                    MtopPO mtopPO = (MtopPO) baseOutDo;
                    final PageResponse pageResponse = new PageResponse();
                    pageResponse.data = mtopPO.data;
                    Observable.create(new ObservableOnSubscribe<AgentResult>() {
                        private static transient IpChange $ipChange;

                        public void subscribe(ObservableEmitter<AgentResult> emitter) throws Exception {
                            if (AndroidInstantRuntime.support($ipChange, "50228")) {
                                $ipChange.ipc$dispatch("50228", new Object[]{this, emitter});
                                return;
                            }
                            emitter.onNext(SyncUtils.loadMagexData(pageResponse));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AgentResult>() {
                        private static transient IpChange $ipChange;

                        public void onSubscribe(Disposable d) {
                            if (AndroidInstantRuntime.support($ipChange, "49995")) {
                                $ipChange.ipc$dispatch("49995", new Object[]{this, d});
                            }
                        }

                        public void onNext(AgentResult agentResult) {
                            if (AndroidInstantRuntime.support($ipChange, "49994")) {
                                $ipChange.ipc$dispatch("49994", new Object[]{this, agentResult});
                                return;
                            }
                            resultLiveData.setValue(new MagexResult(0, agentResult));
                        }

                        public void onError(Throwable e) {
                            if (AndroidInstantRuntime.support($ipChange, "49992")) {
                                $ipChange.ipc$dispatch("49992", new Object[]{this, e});
                            }
                        }

                        public void onComplete() {
                            if (AndroidInstantRuntime.support($ipChange, "49991")) {
                                $ipChange.ipc$dispatch("49991", new Object[]{this});
                            }
                        }
                    });
                    trackMtopResult(pageCode, true, response, false, "insert", System.currentTimeMillis() - startTime);
                    return;
                }
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, true, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFailed(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50308")) {
                    $ipChange.ipc$dispatch("50308", new Object[]{this, reqId, response});
                    return;
                }
                // The failure codes match the first-page call except for apiLockedAndRequestQueued
                // below. onFailed uses 0, networkError uses -600, requestExpired, antiBrush and
                // apiLocked use 429, and sessionInvalid uses 0.
                super.onFailed(reqId, response);
                TransformPageViewModel.logStage("onFailed");
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void networkError(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50304")) {
                    $ipChange.ipc$dispatch("50304", new Object[]{this, reqId, response});
                    return;
                }
                super.networkError(reqId, response);
                TransformPageViewModel.logStage("networkError");
                resultLiveData.setValue(new MagexResult(18, buildError(-600)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void requestExpired(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50319")) {
                    $ipChange.ipc$dispatch("50319", new Object[]{this, reqId, response});
                    return;
                }
                super.requestExpired(reqId, response);
                TransformPageViewModel.logStage("requestExpired");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void sessionInvalid(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50324")) {
                    $ipChange.ipc$dispatch("50324", new Object[]{this, reqId, response});
                    return;
                }
                super.sessionInvalid(reqId, response);
                TransformPageViewModel.logStage("sessionInvalid");
                resultLiveData.setValue(new MagexResult(18, buildError(0)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void antiBrush(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50286")) {
                    $ipChange.ipc$dispatch("50286", new Object[]{this, reqId, response});
                    return;
                }
                super.antiBrush(reqId, response);
                TransformPageViewModel.logStage("antiBrush");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLocked(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50290")) {
                    $ipChange.ipc$dispatch("50290", new Object[]{this, reqId, response});
                    return;
                }
                super.apiLocked(reqId, response);
                TransformPageViewModel.logStage("apiLocked");
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }

            @Override
            public void apiLockedAndRequestQueued(int reqId, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "50295")) {
                    $ipChange.ipc$dispatch("50295", new Object[]{this, reqId, response});
                    return;
                }
                super.apiLockedAndRequestQueued(reqId, response);
                TransformPageViewModel.logStage("apiLockedAndRequestQueued");
                // Here apiLockedAndRequestQueued uses 429, while the first-page call uses 0.
                resultLiveData.setValue(new MagexResult(18, buildError(429)));
                trackMtopResult(pageCode, false, response, false, "insert", System.currentTimeMillis() - startTime);
            }
        };
        MtopBusiness business = MtopBusinessFactory.buildBusiness(request);
        if (MtopBusinessFactory.isPostExperimentEnabled()) {
            business.reqMethod(MethodEnum.POST);
        }
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        if (DebugConfig.DEBUG) {
            // In debug builds the page key is sent as a URL query parameter with a w_ prefix.
            business.addHttpQueryParameter("sceneCode", "w_" + requestParams.getPageKey());
        }
        HashMap<String, String> header = new HashMap<>();
        header.put("sceneCode", pageData.pageCode);
        business.headers(header);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

    /**
     * Reports that a request has started. The request map comes from params when one is given.
     * Only when params is null and a ListRequest is passed does it rebuild a map from the
     * ListRequest, and that map has no behavior or rankId entry. With both null, the report
     * carries the text null. The pizza route takes the rebuilding branch, and both mtop routes
     * pass their pageParams.
     */
    private void trackRequestStart(String sceneCode, String requestType, ListRequest request, Map<String, String> params, String eventAction) {
        if (AndroidInstantRuntime.support($ipChange, "50072")) {
            $ipChange.ipc$dispatch("50072", new Object[]{this, sceneCode, requestType, request, params, eventAction});
            return;
        }
        Map<String, String> requestParams;
        if (params == null && request != null) {
            requestParams = new HashMap<>();
            requestParams.put("flavors", request.getShopCategory());
            requestParams.put("queryParams", JSON.toJSONString(request.getQueryParams()));
            requestParams.put("extraFilters", request.getExtraFilters());
            requestParams.put("scene", request.getScene());
            requestParams.put("fromPage", request.getFromPage());
            requestParams.put("offset", String.valueOf(request.getPager().getParams().get("offset")));
            requestParams.put("limit", String.valueOf(request.getPager().getPageSize()));
        } else {
            requestParams = params;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("request", requestParams != null ? requestParams.toString() : "null");
        // For example, the eventAction firstPage gives the section shoplist, and insert gives
        // shoplistEvent.
        String section = !"insert".equals(eventAction) ? "shoplist" : "shoplistEvent";
        String action = eventAction;
        String type = TextUtils.isEmpty(requestType) ? "null" : requestType;
        // The start report uses result 1 and the stage strings request and end. The closing report
        // from trackRequestEnd uses the same stage strings with the real result and error code.
        RecommendListMonitor.reportRecommendList(sceneCode, "request", "end", section, action, type, "1", "null", "null", "null", "null", ext);
        // Opens both a sub-request and a sub-render on HomePageTracker2. trackRequestEnd closes
        // only the sub-request.
        HomePageTracker2.getInstance().startSubRequest();
        HomePageTracker2.getInstance().startSubRender();
    }

    /**
     * Adapts a TransformerPageRequest outcome. With no exception the code and message are empty,
     * so trackRequestEnd reports the subCode null and an empty error message.
     */
    private void trackGatewayError(String sceneCode, boolean success, GatewayException e, String eventAction, long useTimeMs) {
        if (AndroidInstantRuntime.support($ipChange, "50067")) {
            $ipChange.ipc$dispatch("50067", new Object[]{this, sceneCode, success, e, eventAction, useTimeMs});
            return;
        }
        trackRequestEnd(sceneCode, "pizza", success, e != null ? String.valueOf(e.getCode()) : "", e != null ? e.getMessage() : "", "", eventAction, useTimeMs);
    }

    /**
     * Takes the code, the message and the x-eagleeye-id header from the response when it is
     * present. A null response leaves all three empty. isMtopPoError then replaces the code and
     * message with fixed values, so a body that failed to parse is told apart from a server error
     * code.
     */
    private void trackMtopResult(String sceneCode, boolean success, MtopResponse response, boolean isMtopPoError, String eventAction, long useTimeMs) {
        if (AndroidInstantRuntime.support($ipChange, "50063")) {
            $ipChange.ipc$dispatch("50063", new Object[]{this, sceneCode, success, response, isMtopPoError, eventAction, useTimeMs});
            return;
        }
        String codeStr = "";
        String msgStr = "";
        String idStr = "";
        if (response != null) {
            codeStr = response.getRetCode();
            msgStr = response.getRetMsg();
            // Because of String.valueOf, a missing header entry becomes the text null, while a
            // missing header map gives an empty string.
            idStr = response.getHeaderFields() != null ? String.valueOf(response.getHeaderFields().get("x-eagleeye-id")) : "";
        }
        if (isMtopPoError) {
            codeStr = "INVALID_MTOP_PO";
            msgStr = "返回数据格式错误";
        }
        trackRequestEnd(sceneCode, "mtop", success, codeStr, msgStr, idStr, eventAction, useTimeMs);
    }

    /**
     * Sends the same event twice to RecommendListMonitor, once plain and once with useTimeMs, then
     * ends the sub-request on HomePageTracker2 with the success flag. An empty or null code
     * becomes the text null, and a missing title becomes empty.
     */
    private void trackRequestEnd(String sceneCode, String requestType, boolean success, String code, String msg, String eagleEyeId, String eventAction, long useTimeMs) {
        if (AndroidInstantRuntime.support($ipChange, "50070")) {
            $ipChange.ipc$dispatch("50070", new Object[]{this, sceneCode, requestType, success, code, msg, eagleEyeId, eventAction, useTimeMs});
            return;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("errorMsg", msg);
        ext.put("traceId", eagleEyeId);
        String section = !"insert".equals(eventAction) ? "shoplist" : "shoplistEvent";
        String action = eventAction;
        String type = TextUtils.isEmpty(requestType) ? "null" : requestType;
        // For example, success false with an empty code gives the result 0 and the subCode null.
        // Success true from trackGatewayError gives the result 1 and the subCode null.
        String result = success ? "1" : "0";
        String subCode = TextUtils.isEmpty(code) ? "null" : code;
        String title = pageData != null && !TextUtils.isEmpty(pageData.title) ? pageData.title : "";
        RecommendListMonitor.reportRecommendList(sceneCode, "request", "end", section, action, type, result, subCode, "null", "null", title, ext);
        RecommendListMonitor.reportRecommendListTiming(sceneCode, "request", "end", section, action, type, result, subCode, "null", "null", title, useTimeMs, ext);
        HomePageTracker2.getInstance().endSubRequest(success);
    }

    /**
     * Wraps a numeric code in a business GatewayException. It is built with
     * ErrorType.SERVICE_ERROR for every code, networkError's -600 included.
     */
    private GatewayException buildError(int code) {
        if (AndroidInstantRuntime.support($ipChange, "50061")) {
            return (GatewayException) $ipChange.ipc$dispatch("50061", new Object[]{this, code});
        }
        return GatewayException.bizException(code, null, null, null, ErrorType.SERVICE_ERROR);
    }

    /**
     * Static, so the anonymous callbacks call it through the class name. The caller string names
     * the callback branch that was reached.
     */
    private static void logStage(@NonNull String caller) {
        if (AndroidInstantRuntime.support($ipChange, "50075")) {
            $ipChange.ipc$dispatch("50075", new Object[]{caller});
        }
    }
}
