/*
 * Builds and sends a POST request asking the backend for items to insert into the home feed, then
 * turns the reply into a list of TemplateData for the listener held by BaseWind. startRequest
 * first lets the base class store the item id and hasMore, then requestWind nests three parameter
 * maps: queryParams goes into pageParams as JSON text, and pageParams goes into postParam as JSON
 * text. The response is rendered on an io thread, checked on the main thread, and ends in
 * reportSuccess or reportFailure. checkAndContinue runs both before and after rendering, so a
 * listener that becomes unavailable stops the flow at either point.
 */
package me.ele.homepage.feeds.edge.insert;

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

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.footer.PageEntry;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.support.MtopRouter;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.ThreadUtils;
import me.ele.homepage.feeds.edge.smartwind.EdgeListSource;
import me.ele.homepage.feeds.request.MtopResponseCallback;
import me.ele.homepage.repository.MtopPO;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;
import me.ele.shopping.utils.AddressTrackUtils;
import me.ele.shopping.utils.MistRenderHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * T is TemplateData, so reportSuccess receives the vo list taken from the first rendered item.
 */
public class MtopWind extends BaseWind<TemplateData> {

    @Override
    public void startRequest(boolean hasMore, String itemId, String edgeInfo) {
        // The super call must come first: it stores hasMore, which reportSuccess reads later when
        // the answer arrives.
        super.startRequest(hasMore, itemId, edgeInfo);
        requestWind(hasMore, itemId, edgeInfo);
    }

    private void requestWind(boolean hasMore, String itemId, String edgeInfo) {
        // setEdgeInfo must have run before startRequest, because edge and its tab are dereferenced
        // directly here.
        final EdgeListSource edge = this.getEdgeInfo();
        String sceneCode = edge.getStringParam("sceneCode");
        String componentCode = edge.getStringParam("componentCode");
        String logicPageId = edge.getStringParam("logicPageId");
        String rankId = edge.getStringParam("rankId");

        TabInfo tabInfo = edge.getTab();
        Map<String, Object> queryParams = new HashMap<>();
        // The tab's content object goes in first, so edgeExtra and any same-named key in the route
        // map put later replace its values.
        if (tabInfo.rawJson != null && tabInfo.rawJson.getJSONObject("content") != null) {
            queryParams.putAll(tabInfo.rawJson.getJSONObject("content"));
        }
        queryParams.put("edgeExtra", edgeInfo);
        //把背投请求路线传递到后台
        Map<String, Object> mapParam = edge.getMapParam(itemId);
        // The route map for itemId is merged after edgeExtra and can overwrite it; its
        // lastClickedRestaurantPos becomes lastClickedPos only when it is an Integer, so a Long or
        // String value leaves the previous position in place.
        if (mapParam != null && mapParam.size() > 0) {
            queryParams.putAll(mapParam);
            Object posIndex = mapParam.get("lastClickedRestaurantPos");
            if (posIndex instanceof Integer) {
                this.lastClickedPos = (Integer) posIndex;
            }
        }
        if (FeedsConfig.getInstance().isEnableListFieldsOpt()) {
            queryParams.put("isSimpleField", true);
        }
        // Top-level request body; eventAction is always "insert", and the location and pageParams
        // entries are added below.
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("eventAction", EVENT_INSERT);
        postParam.put("sceneCode", sceneCode);
        postParam.put("componentCode", componentCode);
        postParam.put("logicPageId", logicPageId);
        String districtAdCode;
        String prefectureAdCode;
        String geoHash;
        String poiName;
        String poiId;
        double[] latlng;

        // Location keys are added only when an AddressManager exists. The text from getAddressText
        // is decoded as a geohash, and entries 0 and 1 of the result are sent as the latitude and
        // longitude strings.
        AddressManager manager = BaseApplication.getInstance(AddressManager.class);
        if (manager != null) {
            geoHash = manager.getAddressText();
            latlng = LocationUtils.decodeGeoHash(geoHash);
            poiId = manager.getStreet();
            poiName = manager.getCityCode();
            districtAdCode = manager.getAddressKey();
            prefectureAdCode = manager.getGeohash();
            postParam.put("latitude", String.valueOf(latlng[0]));
            postParam.put("longitude", String.valueOf(latlng[1]));
            postParam.put("poiId", poiId);
            postParam.put("poiName", poiName);
            postParam.put("districtAdCode", districtAdCode);
            postParam.put("prefectureAdCode", prefectureAdCode);
        }

        Map<String, Object> pageParams = new HashMap<>();
        // Behavior history for the fixed key is sent as-is; it may be whatever LBehavor returns
        // for that key.
        String behavor = LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList");
        pageParams.put("behavior", behavor);
        pageParams.put("extraFilters", "home");
        pageParams.put("scene", "app:homepage");
        // With fastjson's default features a null map value is left out of toJSONString, so
        // flavors does not appear in the sent JSON.
        pageParams.put("flavors", null);
        pageParams.put("fromPage", "");
        String offset = String.valueOf(20);
        pageParams.put("offset", offset);
        String limit = String.valueOf(0);
        pageParams.put("limit", limit);
        pageParams.put("rankId", rankId);
        // Address tracking values are merged after the fixed keys, so any key they share (for
        // example rankId) replaces the value set above.
        Map<String, String> addrMap = AddressTrackUtils.getAddressParams();
        if (addrMap != null) {
            pageParams.putAll(addrMap);
        }

        // queryParams becomes a JSON string inside pageParams, which becomes a JSON string inside
        // postParam, so the backend receives text nested two levels deep.
        pageParams.put("queryParams", JSON.toJSONString(queryParams));
        postParam.put("pageParams", JSON.toJSONString(pageParams));

        // The request needs no ecode and no session.
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.collection.homepagev1");
        mtopRequest.setData(JSON.toJSONString(postParam));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        long start = System.currentTimeMillis();

        MtopResponseCallback callback = new MtopResponseCallback() {
            @Override
            public void notifySuccess(int requrestCode, MtopResponse response, BaseOutDo bod) {
                super.notifySuccess(requrestCode, response, bod);
                // Only an MtopPO body goes on; any other type ends in a non-fatal
                // RESULT_TYPE_NOT_MATCH.
                if (bod instanceof MtopPO) {
                    // If the listener is no longer available, checkAndContinue has already
                    // reported the failure, so this just returns.
                    if (!checkAndContinue()) {
                        return;
                    }
                    final MtopPO result = (MtopPO) bod;
                    final PageResponse pageResponse = new PageResponse();
                    pageResponse.pageData = result.data;

                    // Rendering runs on the io scheduler and results arrive on the main thread. An
                    // exception thrown by renderRealtime reaches onError, and in RxJava 2 a null
                    // entry passed to onNext is turned into a NullPointerException delivered to
                    // onError as well.
                    Observable.create(new ObservableOnSubscribe<PageEntry>() {
                        @Override
                        public void subscribe(
                                ObservableEmitter<PageEntry> emitter) throws Exception {
                            PageEntry entry = MistRenderHelper.renderRealtime(pageResponse);
                            emitter.onNext(entry);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<PageEntry>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(PageEntry pageEntry) {
                                    handleResponse(pageEntry);
                                }

                                public void handleResponse(PageEntry pageEntry) {
                                    // A null entry, or null or empty items, gives a non-fatal
                                    // DATA_EMPTY.
                                    if (pageEntry == null || pageEntry.items == null || pageEntry.items.size() <= 0) { // 数据为空
                                        reportFailure("DATA_EMPTY", "数据为空", false);
                                        return;
                                    }
                                    // Only the first item's vo list is used; any further items in
                                    // the entry are ignored.
                                    List<TemplateData> restaurants = pageEntry.items.get(0).getVoList();
                                    if (restaurants == null || restaurants.size() <= 0) {
                                        reportFailure("DATA_EMPTY", "数据为空", false);
                                        return;
                                    }
                                    // Checked again because rendering ran off the main thread and
                                    // the listener may have become unavailable meanwhile.
                                    if (!checkAndContinue()) {
                                        return;
                                    }

                                    // reportSuccess is handed to ThreadUtils.post rather than
                                    // called inline from this observer.
                                    ThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportSuccess(restaurants);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Render errors are non-fatal and carry the full formatted
                                    // stack trace in the message.
                                    reportFailure("DOWNLOAD_ERROR", "error:" + LogFacade.formatStackTrace(e), false);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                } else {
                    reportFailure("RESULT_TYPE_NOT_MATCH", "data type not match", false);
                }
            }

            // Request failures are reported as fatal. The code joins errorType and the response's
            // ret code: errorType "SYSTEM" with ret code "FAIL" gives "R_ERROR_SYSTEM_FAIL", and
            // with a null response it is just "R_ERROR_SYSTEM".
            @Override
            public void notifyFailure(String errorType, int errorCode, MtopResponse response) {
                super.notifyFailure(errorType, errorCode, response);
                String suffix = errorType;
                if (response != null) {
                    suffix = suffix + "_" + response.getRetCode();
                }
                reportFailure("R_ERROR_" + suffix, "wind request, onFailed," + errorType + "," + errorCode + ","
                        + (response != null ? response.getRetMsg() : ""), true);
            }
        };

        // The business is sent as POST, and ORIGINALJSON asks for the response JSON as it came
        // from the server.
        MtopBusiness mtopBusiness = MtopRouter.buildHomePageBusiness(mtopRequest);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

        // Debug builds also add sceneCode as a query parameter with a "w_" prefix, so "feeds"
        // becomes "w_feeds"; the header below carries the plain sceneCode in every build.
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            mtopBusiness.addHttpQueryParameter("sceneCode", "w_" + sceneCode);
        }
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("sceneCode", sceneCode);
        mtopBusiness.headers(headerMap);

        // The call is asynchronous; the body is parsed into MtopPO and handed to the callback
        // above.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, callback);
    }

}
