/*
 * Builds and sends the search page's network requests. A map of common parameters is filled once,
 * when the object is created. fillRequestParams later merges that map into a caller's request
 * params and adds keyword, entry, paging, location and address values on top of it. The setters
 * for entry, entry code, original-word search type and factors only change state that the next
 * fill reads. Three other methods each build their own mtop request: a share-password lookup, a
 * genius bar load and a packet claim. Each attaches an IRemoteBaseListener that turns the response
 * into calls on a small callback interface, binds the business to a RemoteRequestWrapper and
 * starts it.
 */
package me.ele.search.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.search.rainbow.Rainbow;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.ele.base.BaseApplication;
import me.ele.base.SessionHolder;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.im.base.utils.TimeUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.biz.model.SearchResponseMeta.ClaimRight;
import me.ele.search.biz.model.SearchResponseMeta.GeniusBarInfo;
import me.ele.search.biz.request.ClickIds;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchResultPageCache;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.request.RemoteRequestWrapper;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * Keeps one host, view provider and activity for its whole lifetime; session, global state and
 * location lookups all go through that activity.
 */
public class SearchRequestManager {

    /**
     * Every method except the constructor starts with the same check: when AndroidInstantRuntime
     * reports support for the method's id, the arguments are forwarded to this object and the
     * method's own body is skipped. Each anonymous listener has its own field for the same
     * purpose.
     */
    private transient static IpChange $ipChange;

    /**
     * Filled only by initCommonParams, which the constructor calls. Values such as channelCode and
     * comeFrom are therefore fixed at construction and do not follow later session changes.
     */
    @NonNull
    private final HashMap<String, Object> commonParams;
    private final SearchViewProvider viewProvider;
    private final Activity activity;
    /**
     * pageSource and entryId are set together by setEntry. isNewEntrySource needs a non-empty
     * pageSource and a non-null entryId.
     */
    private String pageSource;
    private String entryId;
    /**
     * Stays 100 until setSearchEntryCode changes it. fillRequestParams sends it as is and also
     * uses it as the input to ClickIds.getClickId.
     */
    private int searchEntryCode = 100;
    /**
     * -1 means unset: fillRequestParams writes originWordSearchType only when it is zero or more,
     * and removes the key otherwise.
     */
    private int originWordSearchType = -1;
    /**
     * An empty value means fillRequestParams writes no factors key.
     */
    private String factors = "";

    /**
     * Can be null. fillRequestParams then skips every coordinate, region and address key and
     * returns false.
     */
    private final AddressService locationService;
    private final SearchPageHost searchContext;

    /**
     * Looks up AddressService once and builds commonParams right away, so SearchSession and
     * SearchGlobal for this activity must already answer when the manager is created.
     */
    public SearchRequestManager(SearchPageHost searchContext, SearchViewProvider viewProvider, Activity activity) {
        this.searchContext = searchContext;
        this.viewProvider = viewProvider;
        this.activity = activity;
        locationService = BaseApplication.getInstance(AddressService.class);
        commonParams = new HashMap<>();
        initCommonParams();
    }

    private void initCommonParams() {
        if (AndroidInstantRuntime.support($ipChange, "3182")) {
            $ipChange.ipc$dispatch("3182", new Object[]{this});
            return;
        }
        // Clearing first means a repeated call leaves only freshly read values in the map.
        commonParams.clear();
        commonParams.put("userAgent", SearchViewUtils.getDeviceIdentity());
        commonParams.put("rainbow", Rainbow.getBucketIdsFromCache());
        commonParams.put("sversion", "15.0");
        commonParams.put("debug", AppUtils2.isDebuggable(AppUtils2.getApplication()));
        commonParams.put("deviceLevel", AliHardware.getDeviceLevel());
        commonParams.put("deviceScore", AliHardware.getDeviceScore());
        commonParams.put("bizFlag", "search_result_subsidy");
        commonParams.put("platform", "2");
        commonParams.put("gatewayApiType", "mtop");
        // Read from the activity's session at this moment; the stored string is what every later
        // fill sends.
        String channelCode = SearchSession.getInstance(activity).getTypeString();
        commonParams.put("channelCode", channelCode);
        commonParams.put("comeFrom", resolveComeFrom());
        // SearchGlobal receives the map after all the fixed entries are in place.
        SearchGlobal.getInstance(activity).fillExtraJson(commonParams);
    }

    /**
     * Only stores the values; isNewEntrySource reads them during the next fillRequestParams.
     */
    public void setEntry(String pageSource, String entryId) {
        if (AndroidInstantRuntime.support($ipChange, "3199")) {
            $ipChange.ipc$dispatch("3199", new Object[]{this, pageSource, entryId});
            return;
        }
        this.pageSource = pageSource;
        this.entryId = entryId;
    }

    /**
     * Takes effect on the next fill, where it sets both searchEntryCode and the derived clickId.
     */
    public void setSearchEntryCode(int searchEntryCode) {
        if (AndroidInstantRuntime.support($ipChange, "3226")) {
            $ipChange.ipc$dispatch("3226", new Object[]{this, searchEntryCode});
            return;
        }
        this.searchEntryCode = searchEntryCode;
    }

    public int getSearchEntryCode() {
        if (AndroidInstantRuntime.support($ipChange, "3179")) {
            return ((Integer) $ipChange.ipc$dispatch("3179", new Object[]{this})).intValue();
        }
        return searchEntryCode;
    }

    /**
     * Pass a negative value to stop sending originWordSearchType.
     */
    public void setOriginWordSearchType(int type) {
        if (AndroidInstantRuntime.support($ipChange, "3218")) {
            $ipChange.ipc$dispatch("3218", new Object[]{this, new Integer(type)});
            return;
        }
        originWordSearchType = type;
    }

    public int getOriginWordSearchType() {
        if (AndroidInstantRuntime.support($ipChange, "3174")) {
            return ((Integer) $ipChange.ipc$dispatch("3174", new Object[]{this})).intValue();
        }
        return originWordSearchType;
    }

    /**
     * Passing an empty string makes fillRequestParams omit the factors key.
     */
    public void setFactors(String factors) {
        if (AndroidInstantRuntime.support($ipChange, "3208")) {
            $ipChange.ipc$dispatch("3208", new Object[]{this, factors});
            return;
        }
        this.factors = factors;
    }

    public String getFactors() {
        if (AndroidInstantRuntime.support($ipChange, "3168")) {
            return (String) $ipChange.ipc$dispatch("3168", new Object[]{this});
        }
        return factors;
    }

    /**
     * Mutates params in place, and the order of the steps matters because later puts replace
     * earlier ones. The processor can adjust keyword and the keys written before it, but not
     * filterWordSearch, clickId, the entry and paging keys, or the location keys written after it.
     * Returns true when at least one of latitude and longitude is non-zero. Returns false when
     * both are 0 or locationService is null.
     */
    public boolean fillRequestParams(XSearchDatasource datasource, JSONObject params, XSearchDatasource.TppParamProcessor processor) {
        if (AndroidInstantRuntime.support($ipChange, "3146")) {
            return ((Boolean) $ipChange.ipc$dispatch("3146", new Object[]{this, datasource, params, processor})).booleanValue();
        }
        // Cached page data is sent only when SearchResultPageCache returns a non-empty string.
        String storeParams = SearchResultPageCache.getCachedData(datasource.getActivity());
        if (StringUtils2.isNotEmpty(storeParams)) {
            params.put("storeParams", storeParams);
        }
        // Common params go in before the per-request keys, so any same-named key written below
        // overrides them; comeFrom is removed later for one page name.
        params.putAll(commonParams);
        String keyword = this.searchContext.resolveKeyword(datasource);
        params.put("keyword", keyword);
        params.put("lastPageVaneCard", this.searchContext.getPageName());

        // originalKeyword and filterRankId are written only when a view provider exists and its
        // search view reports a non-empty original query; otherwise any value already in params is
        // left as is.
        if (this.viewProvider != null) {
            String originalQuery = this.viewProvider.getSearchView().getOriginalQueryAfterUpWord();
            if (!TextUtils.isEmpty(originalQuery)) {
                params.put("originalKeyword", originalQuery);
                String filterRankId = this.searchContext.getSource();
                params.put("filterRankId", filterRankId);
            }
        }
        // Runs after keyword, lastPageVaneCard and the original-query keys are set, so the
        // processor sees and can replace them.
        if (processor != null) {
            processor.afterProcessTPPParam(params);
        }

        // Reads params after the processor, so it checks the keyword the request will actually
        // carry. An empty keyword only records an ApfMonitor result; the method carries on, and
        // any exception from monitoring is printed and ignored.
        if (TextUtils.isEmpty(params.getString("keyword"))) {
            try {
                HashMap<String, Object> args = new HashMap<>();
                args.put("resultKeyword", "empty");
                ApfMonitor.getInstance().recordResult("search_result_request", args,
                        ApfMonitor.MonitorException.createParamsException("result keyword is empty!"), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Written after the processor, so these keys always reflect this manager's and the host's
        // current values.
        params.put("filterWordSearch", this.searchContext.isSearchEnabled() ? "true" : "false");
        params.put("clickId", ClickIds.getClickId(searchEntryCode));
        params.put("searchEntryCode", searchEntryCode);
        params.put("searchMode", searchContext.getMinIndex());
        params.put("listType", searchContext.getMaxIndex());
        params.put("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        String pageName = SearchSession.getInstance(activity).getPageName();
        // For this one session page name, the comeFrom value copied from commonParams is dropped
        // and ttid carries the user agent instead.
        if ("26551".equals(pageName)) {
            params.remove("comeFrom");
            params.put("ttid", AppUtils2.getUserAgent());
        }
        // rankId is sent only from page 2 on and only for a non-empty host query. Page 3 with
        // query "abc" sends rankId "abc"; page 1, or no page key at all, sends none.
        if (!searchContext.getQuery().isEmpty() && params.containsKey("page") && params.getInteger("page") > 1) {
            params.put("rankId", searchContext.getQuery());
        }

        // brandPid takes one of two fixed values. Only the new-entry case also adds searchSource 1
        // and entryId.
        boolean isNewEntrySource = isNewEntrySource();
        params.put("brandPid", isNewEntrySource ? "o2o_102301_200004_300001" : "o2o_102301_100004_300001");
        if (isNewEntrySource) {
            params.put("searchSource", 1);
            params.put("entryId", entryId);
        }

        boolean hasLatLng = false;

        if (locationService != null) {
            double[] latLng = RecommendMtopRequests.getLatLng(locationService, activity);
            // hasLatLng is false only when both values are exactly 0. For example, (0, 0) gives
            // false and (0, 121.4) gives true. The values are written either way.
            hasLatLng = (latLng[0] != 0 || latLng[1] != 0);
            params.put("latitude", latLng[0]);
            params.put("longitude", latLng[1]);

            // Cached physical coordinates are sent alongside the coordinates above under separate
            // keys.
            double[] cachedLatLng = RecommendMtopRequests.getCachedLatLng(locationService);
            params.put("physicalLatitude", cachedLatLng[0]);
            params.put("physicalLongitude", cachedLatLng[1]);
            String cityId = RecommendMtopRequests.getCityId(this.locationService, activity);
            // cityId, prefectureId and districtId are each written when non-empty and removed
            // otherwise, so an empty lookup clears a value already in params.
            if (cityId != null && !cityId.isEmpty()) {
                params.put("cityId", cityId);
            } else {
                params.remove("cityId");
            }

            String prefectureId = RecommendMtopRequests.getPrefectureId(this.locationService, activity);
            if (StringUtils2.isEmpty(prefectureId)) {
                params.remove("prefectureId");
            } else {
                params.put("prefectureId", prefectureId);
            }

            String districtId = RecommendMtopRequests.getDistrictId(this.locationService, activity);
            if (districtId != null && !districtId.isEmpty()) {
                params.put("districtId", districtId);
            } else {
                params.remove("districtId");
            }
            // lorrezoCityid is added only when SearchGlobal reports isRenderLegal.
            if (SearchGlobal.getInstance(activity).isRenderLegal()) {
                String lorrezoCityId = RecommendMtopRequests.getLorrezoCityId(this.locationService, activity);
                params.put("lorrezoCityid", lorrezoCityId);
            }

            // Both address keys come from one deliver address. When there is none they are left
            // untouched rather than removed.
            DeliverAddress deliverAddress = locationService.getDeliverAddress();
            if (deliverAddress != null) {
                params.put("addressId", deliverAddress.getId());
                params.put("addressIdTannei", deliverAddress.getAddressId());
            }
        }

        // Non-negative values are sent; the default -1 removes any earlier key.
        if (this.originWordSearchType >= 0) {
            params.put("originWordSearchType", this.originWordSearchType);
        } else {
            params.remove("originWordSearchType");
        }

        if (StringUtils2.isNotEmpty(factors)) {
            params.put("factors", factors);
        }

        // embeddingResult is static on RecommendMtopRequests and shared, so whatever value it
        // holds at fill time is sent when it is non-empty.
        if (StringUtils2.isNotEmpty(RecommendMtopRequests.embeddingResult)) {
            params.put("terminalFeatureInfoMap", RecommendMtopRequests.embeddingResult);
        }

        return hasLatLng;

    }

    /**
     * True only when the extra bundle's search_source is 1, pageSource is non-empty, entryId is
     * non-null, and the host has no result layout or its layout has no filter params. Once filter
     * params exist, the request falls back to the other brandPid and omits searchSource and
     * entryId.
     */
    private boolean isNewEntrySource() {
        if (AndroidInstantRuntime.support($ipChange, "3231")) {
            return ((Boolean) $ipChange.ipc$dispatch("3231", new Object[]{this})).booleanValue();
        }
        if (1 == SearchGlobal.getInstance(activity).getExtraBundle().getInt("search_source")
                && StringUtils2.isNotEmpty(this.pageSource)
                && this.entryId != null) {
            if (this.searchContext.getResultLayout() == null
                    || !this.searchContext.getResultLayout().hasFilterParams()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps known session codes to fixed channel strings. Any other code gives "home" when the
     * extra bundle holds show_transition or SearchGlobal needs a refresh, and an empty string
     * otherwise. Called only from initCommonParams, so the result is fixed at construction.
     */
    private String resolveComeFrom() {
        if (AndroidInstantRuntime.support($ipChange, "3163")) {
            return (String) $ipChange.ipc$dispatch("3163", new Object[]{this});
        }
        String comeFrom;
        switch (SearchSession.getInstance(activity).getSessionCode()) {
            case 10401:
                comeFrom = "channel_supermall_kw_app";
                break;
            case 102:
                comeFrom = "channel_medicine_kw_app";
                break;
            case 103:
                comeFrom = "channel_takeaway_kw_app";
                break;
            case 10402:
                comeFrom = "channel_fruit_kw_app";
                break;
            case 10403:
                comeFrom = "channel_flower_kw_app";
                break;
            case 10404:
                comeFrom = "channel_vegetables_kw_app";
                break;
            case 10405:
                comeFrom = "channel_city_kw_app";
                break;
            default:
                Bundle extras = SearchGlobal.getInstance(activity).getExtraBundle();
                boolean isEnterFromHome = extras.containsKey("show_transition") || SearchGlobal.getInstance(activity).isNeedRefresh();
                comeFrom = isEnterFromHome ? "home" : "";
                break;
        }
        return comeFrom;

    }

    /**
     * Queries the share-password API for code with 4000 ms connect and socket timeouts and without
     * ecode or session. The sid is sent inside the body instead. callback may be null: the request
     * is still sent, but the success listener returns early.
     */
    public void requestSharePassword(String code, final SharePasswordCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "3247")) {
            $ipChange.ipc$dispatch("3247", new Object[]{this, code, callback});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.eleme.sharepassword.querypassword");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        JSONObject dataJson = new JSONObject();
        dataJson.put("passwordContent", code);
        dataJson.put("passwordType", "tao");

        dataJson.put("sid", SessionHolder.getInstance().getSid());

        request.setData(JSONObject.toJSONString(dataJson));

        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setConnectionTimeoutMilliSecond(4000);
        business.setSocketTimeoutMilliSecond(4000);

        // The wrapper is bound to the business before the request starts. On success it gets the
        // raw data object, after the callback has been called.
        final RemoteRequestWrapper<org.json.JSONObject> handler = new RemoteRequestWrapper<>("querypassword", true, activity);

        business.registerListener(new IRemoteBaseListener() {

            private transient IpChange $ipChange;

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "2942")) {
                    $ipChange.ipc$dispatch("2942", new Object[]{this, new Integer(code), mtopResponse, baseOutDo, o});
                    return;
                }
                if (callback == null) {
                    return;
                }
                // Unwraps the response in two steps. The data object's extendInfo is a JSON
                // string, and inside it ePwdInfo is another JSON string whose ePwdShareUrl goes to
                // the callback. A missing field surfaces as a JSONException or
                // NullPointerException.
                try {
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String jsonString = jsonObject.getString("extendInfo");
                    JSONObject extendInfo = JSONObject.parseObject(jsonString);
                    extendInfo = JSONObject.parseObject(extendInfo.getString("ePwdInfo"));
                    callback.onPasswordSuccess(extendInfo.getString("ePwdShareUrl"));
                    handler.handleData(jsonObject);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    callback.onPasswordError(code, mtopResponse);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "2924")) {
                    $ipChange.ipc$dispatch("2924", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                // Network and system errors both end in onPasswordError.
                if (callback != null) {
                    callback.onPasswordError(code, mtopResponse);
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "2981")) {
                    $ipChange.ipc$dispatch("2981", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                if (callback != null) {
                    callback.onPasswordError(code, mtopResponse);
                }
            }
        });
        handler.bindBusiness(business);
        business.startRequest();
    }

    /**
     * Sends the genius bar query for rankId and returns the started business. All request values
     * are serialized into one JSON string under the params key instead of separate fields.
     * Coordinates are sent as strings, and a null city or prefecture id becomes an empty string.
     */
    public MtopBusiness requestGeniusBar(final String rankId, GeniusBarCallback callback, XSearchDatasource datasource) {
        if (AndroidInstantRuntime.support($ipChange, "3194")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("3194", new Object[]{this, rankId, callback, datasource});
        }
        // Looked up again here instead of reading the field.
        AddressService locationService = BaseApplication.getInstance(AddressService.class);
        double[] latLng = RecommendMtopRequests.getLatLng(locationService, activity);
        Map<String, String> queryParams = new HashMap<>();

        JSONObject reqParams = new JSONObject();
        reqParams.put("latitude", String.valueOf(latLng[0]));
        reqParams.put("longitude", String.valueOf(latLng[1]));
        reqParams.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(locationService, activity)));
        reqParams.put("prefectureId", StringUtils2.nullToEmpty(RecommendMtopRequests.getPrefectureId(locationService, activity)));
        reqParams.put("rankId", rankId);

        reqParams.put("sceneId", "mot_lucp");
        reqParams.put("bizFlag", "search_result_page_bar");
        reqParams.put("terminal", "eleme_app");
        reqParams.put("utdid", UTDevice.getUtdid(activity));
        reqParams.put("elemeUid", BaseApplication.getInstance(AccountFacade.class).getUserId());
        reqParams.put("clientVersion", AppUtils2.getVersionName(activity));
        reqParams.put("keyword", searchContext.resolveKeyword(datasource));
        reqParams.put("deviceId", Device.getAppUUID());
        queryParams.put("params", JSON.toJSONString(reqParams));
        queryParams.put("appId", "YOUR_APP_ID");

        // These headers are passed to createRecommendBusiness together with the query params.
        Map<String, String> headers = new HashMap<>();
        headers.put("asac", "YOUR_GENIUS_ASAC");
        headers.put("x-ele-scene", "alsc_ug_mot");
        MtopBusiness business = RecommendMtopRequests.createRecommendBusiness(queryParams, null, false, true, headers, activity);

        final RemoteRequestWrapper<Void> wrapper = new RemoteRequestWrapper<>("YOUR_APP_ID", activity);

        business.registerListener(new IRemoteBaseListener() {
            private transient IpChange $ipChange;

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3094")) {
                    $ipChange.ipc$dispatch("3094", new Object[]{this, new Integer(code), mtopResponse, baseOutDo, o});
                    return;
                }
                // The response is parsed into GeniusBarInfo, and rankId is passed back so the
                // callback can tell which request the result belongs to.
                try {
                    GeniusBarInfo info = RecommendMtopRequests.parseResult(mtopResponse, GeniusBarInfo.class);
                    if (callback != null) {
                        callback.onGeniusBarLoaded(info, rankId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3077")) {
                    $ipChange.ipc$dispatch("3077", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                // Network and system errors both go to onGeniusBarError.
                if (callback != null) {
                    callback.onGeniusBarError(code, mtopResponse);
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3125")) {
                    $ipChange.ipc$dispatch("3125", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                if (callback != null) {
                    callback.onGeniusBarError(code, mtopResponse);
                }
            }
        });
        // The page name is set before binding and starting, so the business carries it for the
        // whole request.
        RecommendMtopRequests.setPageName(business, "SearchGenius");

        wrapper.bindBusiness(business);
        business.startRequest();
        return business;
    }

    /**
     * Claims the packet described by info with 15000 ms timeouts and returns the started business.
     * Both arguments are non-null by contract, so the listener calls callback without checks. On
     * success, info itself is updated and handed back.
     */
    public MtopBusiness claimPacket(@NonNull final GeniusBarInfo info, @NonNull final ClaimCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "3188")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("3188", new Object[]{this, info, callback});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.upp.decisionsend.send");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        double[] latLng = RecommendMtopRequests.getLatLng(BaseApplication.getInstance(AddressService.class), activity);
        // requestId is encryptSceneCode followed by six independently drawn decimal digits, so
        // leading zeros are possible. For example, "abc" and digits 042917 give "abc042917".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < 6; j++) {
            sb.append(random.nextInt(10));
        }
        JSONObject params = new JSONObject();
        params.put("latitude", String.valueOf(latLng[0]));
        params.put("longitude", String.valueOf(latLng[1]));
        params.put("bizCode", StringUtils2.nullToEmpty(info.bizCode));
        params.put("encrySceneCode", StringUtils2.nullToEmpty(info.encryptSceneCode));
        params.put("requestId", info.encryptSceneCode + sb.toString());
        params.put("asac", "YOUR_CLAIM_ASAC");
        request.setData(JSON.toJSONString(params));
        Map<String, String> headerMap = new HashMap<>();
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setConnectionTimeoutMilliSecond(15000);
        business.setSocketTimeoutMilliSecond(15000);
        // The ttid and device-identity headers are attached before the listener is registered and
        // the request starts.
        headerMap.put("x-ttid", AppUtils2.getUserAgent());
        headerMap.put("x-ele-ua", SearchViewUtils.getDeviceIdentity());
        business.headers(headerMap);
        final RemoteRequestWrapper<Void> wrapper = new RemoteRequestWrapper<>("YOUR_APP_ID", activity);
        business.registerListener(new IRemoteBaseListener() {
            private transient IpChange $ipChange;

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3033")) {
                    $ipChange.ipc$dispatch("3033", new Object[]{this, new Integer(code), mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                    // Parses the raw response bytes and walks data, then resultObj, then status. A
                    // missing level throws, is caught below and ends in onClaimError.
                    JSONObject rightSendResult = JSON.parseObject(new String(mtopResponse.getBytedata()));
                    JSONObject data = rightSendResult.getJSONObject("data");
                    JSONObject resultObj = data.getJSONObject("resultObj");
                    String status = resultObj.getString("status");
                    // Only a SUCCESS status goes on; any other status falls through to
                    // onClaimError.
                    if (StringUtils2.equalsIgnoreNull(status, "SUCCESS")) {
                        JSONArray jsonArray = resultObj.getJSONArray("rightSendDTOS");
                        List<ClaimRight> rights = jsonArray.toJavaList(ClaimRight.class);
                        ClaimRight selectedRight = null;
                        // When info.extra holds a non-empty activityIds, the first right whose
                        // extInfo source id equals it is chosen; otherwise the first right in the
                        // list is taken. An empty list makes rights.get(0) throw, which is caught
                        // and ends in onClaimError.
                        if (info.extra != null && StringUtils2.isNotEmpty(info.extra.getString("activityIds"))) {
                            for (ClaimRight right : rights) {
                                if (right.extInfo != null) {
                                    if (StringUtils2.equalsIgnoreNull(right.extInfo.get("NEW_RETAIL_MERCHANT_SOURCE_ID"), info.extra.getString("activityIds"))) {
                                        selectedRight = right;
                                        break;
                                    }
                                }
                            }
                        } else {
                            selectedRight = rights.get(0);
                        }
                        if (selectedRight != null) {
                            // Marks info as claimed and starts filterParams from an empty map
                            // before convertClaimParams fills them. endTimestamp is stored in
                            // seconds, so an end time that string2Millis turns into 90000 gives
                            // 90. With no end time, the earlier endTimestamp stays.
                            info.hasClaimed = true;
                            info.actionBtn.filterParams = new HashMap<>();
                            if (StringUtils2.isNotEmpty(selectedRight.endTime)) {
                                info.endTimestamp = TimeUtils.string2Millis(selectedRight.endTime) / 1000;
                            }
                            GeniusBarInfo.convertClaimParams(info, selectedRight);
                            callback.onClaimSuccess(info);
                        }
                        // Returning here keeps a SUCCESS response from also reaching the
                        // onClaimError call below.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the status is not SUCCESS or when parsing or selection threw.
                callback.onClaimError(code, mtopResponse, info);
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3009")) {
                    $ipChange.ipc$dispatch("3009", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                // Errors pass the same info back so the caller can tell which claim failed.
                callback.onClaimError(code, mtopResponse, info);
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "3057")) {
                    $ipChange.ipc$dispatch("3057", new Object[]{this, new Integer(code), mtopResponse, o});
                    return;
                }
                callback.onClaimError(code, mtopResponse, info);
            }
        });
        RecommendMtopRequests.setPageName(business, "SearchPacketClaim");
        wrapper.bindBusiness(business);
        business.startRequest();
        return business;
    }

    /**
     * Results of requestGeniusBar; the loaded info comes with the rankId it was requested for.
     */
    public interface GeniusBarCallback {
        void onGeniusBarLoaded(GeniusBarInfo info, String rankId);

        void onGeniusBarError(int code, MtopResponse mtopResponse);
    }

    /**
     * Results of requestSharePassword; onPasswordSuccess receives the ePwdShareUrl value.
     */
    public interface SharePasswordCallback {
        void onPasswordSuccess(String password);

        void onPasswordError(int code, MtopResponse mtopResponse);
    }

    /**
     * Results of claimPacket; both methods receive the GeniusBarInfo passed to the claim, already
     * updated on success.
     */
    public interface ClaimCallback {
        void onClaimSuccess(GeniusBarInfo body);

        void onClaimError(int code, MtopResponse mtopResponse, GeniusBarInfo body);
    }

}
