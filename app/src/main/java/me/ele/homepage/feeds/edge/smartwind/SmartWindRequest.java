/*
 * Sends the insert request for the wind feature and turns the reply into a list of items.
 * requestWind records state in the base class, then sendRequest builds a nested payload and posts
 * it asynchronously. The payload combines the edge source set through setEdgeInfo, the tab
 * content, per-item parameters, the cached address service and behavior history. On a successful
 * reply, an IO thread converts the data into agent results, and the first agent's item list is
 * delivered on the main thread through onWindSuccess. Each failure case it handles ends in
 * onWindFailed, and canStartWind is checked both before the conversion and before delivery.
 */
package me.ele.homepage.feeds.edge.smartwind;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;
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

import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.insert.EdgeInsertSource;
import me.ele.homepage.feeds.request.FeedsMtopCallback;
import me.ele.homepage.repository.MtopPO;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduling.HomePageThreads.MainThread2;
import me.ele.service.address.AddressService;
import me.ele.shopping.utils.AddressTrackParams;
import me.ele.shopping.utils.SyncUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class SmartWindRequest extends SmartWindBase<TemplateContext2> {

    @Override
    public void requestWind(boolean inStore, String itemID, String edgeInfo) {
        super.requestWind(inStore, itemID, edgeInfo);

        sendRequest(inStore, itemID, edgeInfo);
    }

    /**
     * Precondition: setEdgeInfo has been called with a source whose tab info is set, because
     * edgeInfo1 and tabInfo are used without null checks.
     */
    private void sendRequest(boolean inStore, String itemID, String edgeInfo) {

        EdgeInsertSource edgeInfo1 = this.getEdgeInfo();
        String sceneCode = edgeInfo1.getStringParam("sceneCode");
        String componentCode = edgeInfo1.getStringParam("componentCode");
        String logicPageId = edgeInfo1.getStringParam("logicPageId");
        String rankId = edgeInfo1.getStringParam("rankId");
        TabInfo tabInfo = edgeInfo1.getTabInfo();
        // queryParams is built in layers: tab content, then edgeExtra, then per-item params. A
        // later layer overwrites an earlier one on the same key, so an item param named edgeExtra
        // would replace the edgeInfo passed in.
        Map queryParams = new HashMap();
        if(tabInfo.rawJson != null && tabInfo.rawJson.getJSONObject("content") != null){
            queryParams.putAll(tabInfo.rawJson.getJSONObject("content"));
        }
        queryParams.put("edgeExtra", edgeInfo);


        Map params = edgeInfo1.getParams(itemID);
        if (params != null && params.size() > 0) {
            queryParams.putAll(params);

            // Only an Integer value updates lastClickedPos; a Long or String value, or a missing
            // key, leaves the previous position in place.
            Object lastClickedRestaurantPos = params.get(KEY_LAST_CLICKED_POS);
            if (lastClickedRestaurantPos instanceof Integer) {
                lastClickedPos = (int) lastClickedRestaurantPos;
            }
        }

        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            queryParams.put("isSimpleField", true);
        }

        // data is the top-level request body; pageParams and queryParams are serialized to JSON
        // strings and nested inside it, so the server receives them as strings rather than
        // objects.
        Map data = new HashMap();
        data.put("eventAction", ACTION_INSERT);
        data.put("sceneCode", sceneCode);
        data.put("componentCode", componentCode);
        data.put("logicPageId", logicPageId);

        // Location fields are added only when the service is cached; otherwise the body is sent
        // without them.
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        if (addressService != null) {
            double[] cityId = LocationUtils2.decodeGeoHash(addressService.getCityId());
            String cityName = addressService.getCityShortName();
            String address = addressService.getUserId();
            String city_id = addressService.getSource();
            String geo_hash = addressService.getTag();

            data.put("latitude", String.valueOf(cityId[0]));
            data.put("longitude", String.valueOf(cityId[1]));
            data.put("poiId", cityName);
            data.put("poiName", address);
            data.put("districtAdCode", city_id);
            data.put("prefectureAdCode", geo_hash);
        }

        Map pageParams = new HashMap();

        Object behaviorStore = LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList");
        pageParams.put("behavior", behaviorStore);

        pageParams.put("extraFilters", "home");
        pageParams.put("scene", "app:homepage");

        pageParams.put("flavors", null);

        pageParams.put("fromPage", "");
        pageParams.put("offset", String.valueOf(20));
        pageParams.put("limit", String.valueOf(0));
        pageParams.put("rankId", rankId);

        // Address tracking params are merged after the fixed keys, so a shared key takes the
        // tracking value.
        Map<String, String> addressParams = AddressTrackParams.getParams();
        if (addressParams != null) {
            pageParams.putAll(addressParams);
        }

        // queryParams is put after the address merge, so addressParams cannot overwrite this
        // entry.
        pageParams.put("queryParams", JSON.toJSONString(queryParams));

        data.put("pageParams", JSON.toJSONString(pageParams));

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.collection.homepagev1");
        mtopRequest.setData(JSON.toJSONString(data));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        System.currentTimeMillis();
        MtopBusiness mtopBusiness = MtopBusinessFactory.buildBusiness(mtopRequest);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        FeedsMtopCallback feedsMtopCallback = new FeedsMtopCallback() {
            @Override
            public void reportSuccess(int code, MtopResponse response, BaseOutDo outDo) {
                super.reportSuccess(code, response, outDo);
                // A reply that was not parsed as MtopPO is reported as a non-info failure before
                // any cancel check.
                if (!(outDo instanceof MtopPO)) {
                    onWindFailed("RESULT_TYPE_NOT_MATCH", "data type not match", false);
                    return;
                }

                // First cancel check, made before the conversion is scheduled.
                if (!canStartWind()) {
                    return;
                }

                final MtopPO po = (MtopPO) outDo;
                final PageResponse pageResponse = new PageResponse();
                pageResponse.data = po.data;
                // loadMagexData runs on an IO thread and its result is observed on the Android
                // main thread. An exception thrown while loading is routed by RxJava to onError
                // and reported as DOWNLOAD_ERROR.
                Observable.create(new ObservableOnSubscribe<AgentResult>() {

                    @Override
                    public void subscribe(ObservableEmitter<AgentResult> emitter) throws Exception {
                        AgentResult loadMagexData = SyncUtils.loadMagexData(pageResponse);
                        emitter.onNext(loadMagexData);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AgentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AgentResult value) {
                        onAgentResult(value);
                    }

                    public void onAgentResult(AgentResult result) {

                        // Only the first agent's list is used; a null result, an empty agent list
                        // or an empty item list each report DATA_EMPTY.
                        if (result != null && result.agentVOs != null && result.agentVOs.size() > 0) {
                            final List voList = result.agentVOs.get(0).getVoList();
                            if (voList != null && voList.size() > 0) {
                                // Second cancel check, made after the conversion so that a cancel
                                // requested while it ran still stops delivery.
                                if (!canStartWind()) {
                                    return;
                                }
                                MainThread2.runOrPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        onWindSuccess(voList);
                                    }
                                });
                            } else {
                                onWindFailed("DATA_EMPTY", "数据为空", false);
                            }
                        } else {
                            onWindFailed("DATA_EMPTY", "数据为空", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onWindFailed("DOWNLOAD_ERROR", "error:" + e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void reportFailure(String code, int httpCode, MtopResponse response) {
                super.reportFailure(code, httpCode, response);

                // For example, code NET with retCode ERR gives NET_ERR and an errCode of
                // R_ERROR_NET_ERR; with a null response it is just R_ERROR_NET.
                String errorCode = response != null ? code + "_" + response.getRetCode() : code;

                // Failures reported by this callback pass info as true, so they are logged at info
                // level rather than as errors.
                onWindFailed("R_ERROR_" + errorCode, "wind request, onFailed," + code + "," + httpCode + "," + (response != null ? response.getRetMsg() : ""), true);
            }
        };
        // Debug builds also tag the URL query with the scene code prefixed by w_, so scene A
        // becomes w_A.
        if (DebugConfig.DEBUG) {
            mtopBusiness.addHttpQueryParameter("sceneCode", "w_" + sceneCode);
        }
        Map<String, String> headers = new HashMap<>();
        // This is the local scene code read from the edge source, not the base class field, which
        // it shadows here.
        headers.put("sceneCode", sceneCode);

        mtopBusiness.headers(headers);

        // The call returns at once; the callback above handles the reply on completion.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, feedsMtopCallback);

    }
}
