/*
 * A page callback for a second-floor page that makes a single request. onCreatePageContext must
 * run first: it records the page context and biz name that every later log uses. On non-refresh
 * calls, onPrepareRequest builds the request JSON from location, account, config, the link params
 * stored by FloorRouter and recent tracking records, and places it under data.request. The other
 * callbacks only log, except that parsePageModel returns null and onPullToRefresh returns false.
 */
package me.ele.homepage.floor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.processor.DataHolderProcessor.LinkParamsProvider;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * @Description: 只有一个请求的场景
 */
public class SinglePageFloorLifecycle extends BasePageCallback {

    private static final String TAG = "FloorLifeCycleForSinglePage";

    /**
     * Set in onCreatePageContext. It stays null until that call.
     */
    private PageContext2 pageContext;
    private String pageName;

    // 延迟实例化
    private AddressService locationService = null;
    private AccountFacade accountService = null;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        this.pageContext = pageContext;
        this.pageName = this.pageContext.getBizName();

        Log.d(TAG, "onCreatePageContext, %s", pageName);
    }

    /**
     * 初始化 data 参数
     */
    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isRefreshUI) {

        // Logs the incoming params before data is added to them.
        AppLogger.logDebugFormat("HomePage", TAG,"onPrepareRequest，params=%s", JSON.toJSONString(params));

        // Refresh-UI calls leave params untouched, so data is only added for real requests.
        if(!isRefreshUI) {
            // 把位置、城市等信息，转换为 JSON 字符串，并赋值给 data 参数
            JSONObject data = new JSONObject();
            // The request is nested as a JSON string, not an object: params.data becomes
            // {"request":"{...}"}.
            data.put("request", buildRequestParams());
            params.put("data", data);
        }
    }

    /**
     * 构造楼层页面的请求参数
     */
    private String buildRequestParams() {

        // step1:获取位置信息
        if(locationService == null) {
            // Resolved on the first build and reused afterwards. The code below dereferences both
            // services without a null check.
            locationService = HomePageUtils.getCachedInstance(AddressService.class);
        }
        if(accountService == null) {
            accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
        }

        final Map<String, Object> request = new HashMap<>();

        // latlng
        double[] latlng = locationService.getLatLng();
        // Coordinates are added only when at least two values exist. Index 0 becomes latitude and
        // index 1 longitude, both as strings; for example {31.2, 121.4} gives "31.2" and "121.4".
        if(latlng != null && latlng.length >= 2) {
            request.put("latitude", String.valueOf(latlng[0]));
            request.put("longitude", String.valueOf(latlng[1]));
        }

        // Each key is filled from the getter on its line, and the getter names differ from the
        // keys. Check both sides before changing either.
        request.put("cityId", locationService.getAreaName());
        request.put("cityName", locationService.getContactName());
        request.put("adCode", locationService.getStreetName());


        /**
         * poi info
         */
        if(FloorConfig.getInstance().isParamsPoiDetails()) {
            // These four fields are sent only when the POI-details config flag is on.
            request.put("prefectureAdCode",locationService.getTag());
            request.put("districtAdCode",locationService.getSource());
            request.put("poiId", locationService.getCityShortName());
            request.put("poiName", locationService.getUserId());
        }

        request.put("sceneCode", "ELEME_SECOND_FLOOR_INTERACTIVE_PAGE");
        request.put("status", "PUBLISH");


        // 透传link参数
        JSONObject linkParams = LinkParamsProvider.getLinkParams();
        // Null or empty link params are left out entirely. Otherwise they are sent as a JSON
        // string inside the outer request JSON.
        if(CollectionUtils2.isMapNotEmpty(linkParams)) {
            String linkParamsStr = linkParams.toJSONString();
            request.put("linkParams", linkParamsStr);
        }

        // playedGamesInfo
        final Map<String, Object> bizInfos = new HashMap<>();

        HomePageTrace.begin("FloorService2#getRecords");
        // FloorService2's cutoff time becomes the filter's expiredTime bound.
        long cutoffTime = FloorService2.getCutoffTime();
        long from = cutoffTime;

        // Tracking event ID that the queried records must match.
        String eventType = "9007259";

        List<EventFilter> eventFilters = new ArrayList<>();
        EventFilter filter = new EventFilter();
        // 查询某些埋点事件
        filter.uefId = eventType;
        // 截止时间
        filter.expiredTime = from;
        // Limits the records to the current account's user ID.
        filter.updateProperty("user_id", accountService.getUserId());

        eventFilters.add(filter);

        // Passed empty, so no extra key-value filters apply.
        List<EventFilter> keyValues = new ArrayList<>();

        /** 返回的结果字段 */
        Set<String> propertyNames = new HashSet<>();
        // Property requested back with each record.
        propertyNames.add("spm-cnt");

        // Config caps how many records UEF returns.
        int limit = FloorConfig.getInstance().getParamsGamesCount();
        List<UEFEvent> list = UEF.getRecords(eventFilters, keyValues, limit, propertyNames);

        HomePageTrace.end();

        List<Map<String,Object>> playedGamesInfo = new ArrayList<>();
        if(CollectionUtils2.isCollectionNotEmpty(list)) {

            for(int i = 0; i < list.size(); ++i){
                UEFEvent o = list.get(i);
                Map<String, Object> oneGame = new HashMap<>();
                // Each record yields spm and, when it has properties, entity_type and
                // page_create_timestamp. Keys missing from the properties are stored as null
                // values.
                String spm = o.getSpm();
                oneGame.put("spm", spm);

                Map<String, String> p = o.getProperties();
                if(CollectionUtils2.isMapNotEmpty(p)) {
                    oneGame.put("entity_type", p.get("entity_type"));

                    // 具体的事件截取时间戳
                    oneGame.put("page_create_timestamp", p.get("ltracker_pagecreate_timestamp"));
                }

                playedGamesInfo.add(oneGame);
            }

            // Debug builds log the full list; release builds log only its size.
            if(DebugConfig.DEBUG) {
                Log.d(TAG, "debug playedGamesInfo: %s", JSON.toJSONString(playedGamesInfo));
            } else {
                Log.i(TAG, "debug playedGamesInfo: %s", playedGamesInfo.size());
            }
        } else {
            Log.w(TAG, "debug playedGamesInfo is empty.");
        }
        // Always present, as an empty list when no records came back.
        bizInfos.put("playedGamesInfo", playedGamesInfo);

        // bizInfos is serialized on its own, so it arrives as JSON text inside the request JSON,
        // and the whole request is stringified again on return.
        request.put("bizInfos", JSON.toJSONString(bizInfos));

        return JSON.toJSONString(request);
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext) {

        Log.d(TAG, "onPullToRefresh, %s", pageName);
        // Only logs, and returns false.
        return false;
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject response) {

        Log.d(TAG, "parsePageModel, %s", pageName);

        // Ignores the response and returns null.
        return null;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {

        Log.d(TAG, "onAssemblePageData, %s", pageName);
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {

        Log.d(TAG, "onPageRenderSuccess, %s", pageName);
    }

    @Override
    public void onPageError(Throwable err) {

        // Logs the throwable with the page name; no other handling.
        Log.e(TAG, err, "onPageError, %s", pageName);
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel) {

        Log.d(TAG, "onPartialAssemblePageData, %s", pageName);
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext, PageModel2 pageModel) {

        Log.d(TAG, "onPartialRenderSuccess, %s", pageName);
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext, RefreshItem refreshItem, PageStateModel pageStateModel) {

        Log.d(TAG, "onPartialLoadError, %s", pageName);
    }

}
