/*
 * Fetches insertable home-feed cards through an asynchronous mtop POST and delivers them through
 * the BaseCardHandler callbacks. requestWind first records the request in the base class.
 * fetchEdgeData then builds query, address and page parameters from the SmartWindSource and the
 * address service and serialises them to nested JSON. On a typed success, the response is
 * converted on an io thread and checked on the main thread, and the first component's items reach
 * onWindSuccess. Every other outcome ends in onWindFailed with a code, and insertion permission is
 * checked both before and after the conversion.
 */
package me.ele.homepage.feeds.edge.refresh;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;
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
import java.util.List;
import java.util.Map;

import me.ele.base.AppConfig3;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.transform.MagexResult;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.util.MtopDomainUtils;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.cards.SmartWindSource;
import me.ele.homepage.feeds.request.FeedsMtopCallback;
import me.ele.homepage.repository.MtopPO;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduler.MainThread2;
import me.ele.service.address.AddressService;
import me.ele.shopping.utils.DataSyncUtils;
import me.ele.shopping.utils.DeliverAddressParams;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Uses BlockData as the item type. Only the three-argument requestWind is overridden to start a
 * fetch.
 */
public class DefaultEdgeSmartWindTask extends BaseCardHandler<BlockData> {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void requestWind(boolean needReplace, String eagleJson, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43012")) {
            ipChange.ipc$dispatch("43012", new Object[]{this, Boolean.valueOf(needReplace), eagleJson, extra});
            return;
        }
        // The base call stores needReplace before the fetch starts, and onWindSuccess later passes
        // that stored flag to the listener.
        super.requestWind(needReplace, eagleJson, extra);
        fetchEdgeData(needReplace, eagleJson, extra);
    }

    /**
     * A SmartWindSource must be set beforehand, because its parameters and tab info are read
     * without null checks.
     */
    private void fetchEdgeData(final boolean needReplace, final String eagleJson, final String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43023")) {
            ipChange.ipc$dispatch("43023", new Object[]{this, Boolean.valueOf(needReplace), eagleJson, extra});
            return;
        }
        SmartWindSource smartWindSource = getSmartWindSource();
        String sceneCode = smartWindSource.getParam("sceneCode");
        String component = smartWindSource.getParam("componentCode");
        String pageId = smartWindSource.getParam("logicPageId");
        String rankId = smartWindSource.getParam("rankId");
        TabInfo tabInfo = smartWindSource.getTabInfo();
        Map<String, Object> query = new HashMap<>();
        // The tab's extInfo content, when both it and extInfo exist, seeds the query; later puts
        // override any of its keys.
        if (!(tabInfo.extInfo == null || tabInfo.extInfo.getJSONObject("content") == null)) {
            query.putAll(tabInfo.extInfo.getJSONObject("content"));
        }
        query.put("edgeExtra", extra);
        // Item metadata is merged last, so it overrides content keys and even edgeExtra. Example:
        // content {a:1}, extra "x" and metadata {lastClickedRestaurantPos:3} give query {a:1,
        // edgeExtra:"x", lastClickedRestaurantPos:3} and clickedPosition 3.
        Map<String, Object> metaData = smartWindSource.getMetaData(eagleJson);
        if (metaData != null && metaData.size() > 0) {
            query.putAll(metaData);
            Object lastClickPos = metaData.get(LAST_CLICKED_POS_KEY);
            // Only an Integer updates clickedPosition. Any other type, or a missing key, leaves
            // the value from an earlier request in place.
            if (lastClickPos instanceof Integer) {
                this.clickedPosition = ((Integer) lastClickPos).intValue();
            }
        }
        // The config switch adds isSimpleField=true to the query.
        if (FeedsConfig.getInstance().isEnableListFieldsOpt()) {
            query.put("isSimpleField", Boolean.TRUE);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("eventAction", "insert");
        params.put("sceneCode", sceneCode);
        params.put("componentCode", component);
        params.put("logicPageId", pageId);
        // Location fields are added only when a cached AddressService exists; otherwise the
        // request is sent without them.
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            // The decoded geohash supplies latitude at index 0 and longitude at index 1, and both
            // are sent as strings.
            double[] latlngHash = GeoHashUtil.decode(addressService.getGeoHash());
            String poiId = addressService.getPoiId();
            String poiName = addressService.getPoiName();
            String districtAdCode = addressService.getDistrictAdCode();
            String cityAdCode = addressService.getPrefectureAdCode();
            params.put("latitude", String.valueOf(latlngHash[0]));
            params.put("longitude", String.valueOf(latlngHash[1]));
            params.put("poiId", poiId);
            params.put("poiName", poiName);
            params.put("districtAdCode", districtAdCode);
            params.put("prefectureAdCode", cityAdCode);
        }
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        pageParams.put("extraFilters", "home");
        pageParams.put("scene", "app:homepage");
        pageParams.put("flavors", null);
        pageParams.put("fromPage", "");
        pageParams.put("offset", String.valueOf(20));
        pageParams.put("limit", String.valueOf(0));
        pageParams.put("rankId", rankId);
        // Address parameters are merged after the fixed page values, so any shared key replaces
        // them. queryParams is written afterwards, so the address parameters cannot overwrite it.
        Map<String, String> mapParams = DeliverAddressParams.getAddressParams();
        if (mapParams != null) {
            pageParams.putAll(mapParams);
        }
        // query becomes a JSON string inside pageParams, and pageParams becomes a JSON string
        // inside params, giving two layers of string-encoded JSON in the request data.
        pageParams.put("queryParams", JSON.toJSONString(query));
        params.put("pageParams", JSON.toJSONString(pageParams));
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.collection.homepagev1");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        System.currentTimeMillis();
        FeedsMtopCallback callback = new FeedsMtopCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void reportSuccess(int requestWay, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42970")) {
                    ipChange.ipc$dispatch("42970", new Object[]{this, Integer.valueOf(requestWay), response, baseOutDo});
                    return;
                }
                // Only an MtopPO body is processed. Any other body type falls through to the
                // RESULT_TYPE_NOT_MATCH failure.
                super.reportSuccess(requestWay, response, baseOutDo);
                if (baseOutDo instanceof MtopPO) {
                    // This first check runs before any conversion work. A refusal has already been
                    // reported by ensureInsertAllowed, so the method simply returns.
                    if (!DefaultEdgeSmartWindTask.this.ensureInsertAllowed()) {
                        return;
                    }
                    final PageResponse pageResponse = new PageResponse();
                    pageResponse.data = ((MtopPO) baseOutDo).data;
                    // DataSyncUtils.refreshData turns the page data into a MagexResult on an io
                    // thread, and the result is observed on the Android main thread.
                    Observable.create(new ObservableOnSubscribe<MagexResult>() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // io.reactivex.ObservableOnSubscribe
                        public void subscribe(ObservableEmitter<MagexResult> e) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43003")) {
                                ipChange.ipc$dispatch("43003", new Object[]{this, e});
                                return;
                            }
                            e.onNext(DataSyncUtils.refreshData(pageResponse));
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // io.reactivex.Observer
                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "42980")) {
                                ipChange.ipc$dispatch("42980", new Object[]{this});
                            }
                        }

                        @Override // io.reactivex.Observer
                        public void onSubscribe(Disposable d) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "42994")) {
                                ipChange.ipc$dispatch("42994", new Object[]{this, d});
                            }
                        }

                        // A null result, or one with no components, is reported as DATA_EMPTY with
                        // error-level logging.
                        public void handleResult(MagexResult result) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "42989")) {
                                ipChange.ipc$dispatch("42989", new Object[]{this, result});
                            } else if (result == null || result.components == null || result.components.size() <= 0) {
                                DefaultEdgeSmartWindTask.this.onWindFailed("DATA_EMPTY", "数据为空", false);
                            } else {
                                // Only the first component's voList is delivered; any further
                                // components are ignored.
                                final List voList = result.components.get(0).getVoList();
                                // An empty voList is also reported as DATA_EMPTY. A non-empty list
                                // is checked again with ensureInsertAllowed, because the
                                // listener's answer may have changed during the background
                                // conversion; that call reports any refusal itself.
                                if (voList == null || voList.size() <= 0) {
                                    DefaultEdgeSmartWindTask.this.onWindFailed("DATA_EMPTY", "数据为空", false);
                                } else if (!DefaultEdgeSmartWindTask.this.ensureInsertAllowed()) {
                                } else {
                                    // Delivery goes through MainThread2.runOrPost with a Runnable
                                    // that passes voList to onWindSuccess.
                                    MainThread2.runOrPost(new Runnable() {
                                        private static transient /* synthetic */ IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "42976")) {
                                                ipChange.ipc$dispatch("42976", new Object[]{this});
                                                return;
                                            }
                                            DefaultEdgeSmartWindTask.this.onWindSuccess(voList);
                                        }
                                    });
                                }
                            }
                        }

                        @Override // io.reactivex.Observer
                        public void onNext(Object obj) {
                            // The observer is raw-typed, so each emitted item is cast to
                            // MagexResult here.
                            handleResult((MagexResult) obj);
                        }

                        @Override // io.reactivex.Observer
                        public void onError(Throwable e) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "42985")) {
                                ipChange.ipc$dispatch("42985", new Object[]{this, e});
                                return;
                            }
                            // Any exception thrown during conversion arrives here and is reported
                            // as DOWNLOAD_ERROR with its message, logged as an error.
                            DefaultEdgeSmartWindTask.this.onWindFailed("DOWNLOAD_ERROR", "error:" + e.getMessage(), false);
                        }
                    });
                    return;
                }
                DefaultEdgeSmartWindTask.this.onWindFailed("RESULT_TYPE_NOT_MATCH", "data type not match", false);
            }

            @Override
            public void reportEvent(String errorMsg, int requestWay, MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42965")) {
                    ipChange.ipc$dispatch("42965", new Object[]{this, errorMsg, Integer.valueOf(requestWay), response});
                    return;
                }
                // Failure path for the request itself. The code is R_ERROR_ plus errorMsg, with _
                // and the retCode appended when a response exists; for example, errorMsg "timeout"
                // with retCode "FAIL" gives R_ERROR_timeout_FAIL. The final true argument keeps
                // the logging at info level.
                super.reportEvent(errorMsg, requestWay, response);
                String rStr = errorMsg;
                if (response != null) {
                    rStr = rStr + "_" + response.getRetCode();
                }
                DefaultEdgeSmartWindTask.this.onWindFailed("R_ERROR_" + rStr, "wind request, onFailed," + errorMsg + "," + requestWay + "," + (response != null ? response.getRetMsg() : ""), true);
            }
        };
        // The business object built from the request is sent as POST and asks for the original
        // JSON response format.
        MtopBusiness mtopBusiness = MtopDomainUtils.buildHomePageBusiness(mtopRequest);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // Debug builds also add sceneCode, prefixed with w_, to the URL query, while the header
        // always carries the plain sceneCode.
        if (AppConfig3.debug) {
            mtopBusiness.addHttpQueryParameter("sceneCode", "w_" + sceneCode);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("sceneCode", sceneCode);
        mtopBusiness.headers(headers);
        // The call returns at once, and the outcome arrives later through callback with the body
        // parsed as MtopPO.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, callback);
    }
}
