/*
 * Assembles the parameter map for a search-result request from three layers: base values computed
 * once at construction, caller-supplied extra values, and per-request values read from the page
 * host, the session, the account, the address service and the search view. The setters for the
 * callback, entry id, rewrite flag, search entry and origin-word type are meant to be called
 * before fillParams, which reads them each time it runs. fillParams writes the layers in order so
 * later writes win, then removes some keys again when their source is empty.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.main.KeywordListener;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

import org.jetbrains.annotations.NotNull;

public class SearchRequestParams {

    private final SearchPageHost provider;
    private final SearchViewProvider viewProvider;
    private final Activity activity;
    private final AddressManager locationService;
    /**
     * Filled only by initBaseParams in the constructor, so the rainbow buckets, channel code and
     * comeFrom reflect the state at construction time, not at each request.
     */
    private final HashMap<String, Object> baseParams;
    /**
     * getExtraParams hands this map out directly, so whatever callers put here is copied into
     * every later fillParams call and overrides a base value that has the same key.
     */
    private final HashMap<String, Object> extraParams;

    private KeywordListener searchCallback;
    private String entryId;
    private SearchRequest.SearchEntry searchType = resolveSearchType();
    private boolean rewrite = true;
    /**
     * -1 means unset, and fillParams then removes originWordSearchType instead of sending it.
     */
    private int originWordSearchType = -1;

    public SearchRequestParams(SearchPageHost provider, SearchViewProvider viewProvider, Activity activity) {
        this.provider = provider;
        this.viewProvider = viewProvider;
        this.activity = activity;

        // The address service is looked up once, and fillParams skips every location key when it
        // is null.
        this.locationService = BaseApplication.getInstance(AddressManager.class);
        this.baseParams = new HashMap<>();
        this.extraParams = new HashMap<>();
        initBaseParams();
    }

    private void initBaseParams() {
        // Clearing first means a repeated call rebuilds the map instead of leaving stale entries
        // behind.
        baseParams.clear();
        baseParams.put("userAgent", SearchPageUtils.getNetworkIdentity());
        baseParams.put("rainbow", Rainbow.getBucketIdsFromCache());
        baseParams.put("sversion", "3.2");
        baseParams.put("debug", AppUtils2.isDebuggable(AppUtils2.getApplication()));
        baseParams.put("deviceLevel", AliHardware.getDeviceLevel());
        baseParams.put("deviceScore", AliHardware.getDeviceScore());
        baseParams.put("", "search_result_subsidy");
        baseParams.put("platform", "2");
        String channelCode = SearchSession.getInstance(activity).getTypeString();
        baseParams.put("channelCode", channelCode);
        baseParams.put("comeFrom", resolveComeFrom());
    }

    public void setCallbackAndEntryId(KeywordListener search, String entrId) {
        this.searchCallback = search;
        this.entryId = entrId;
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public boolean isRewrite() {
        return rewrite;
    }

    public void setSearchType(@NotNull SearchRequest.SearchEntry type) {
        this.searchType = type;
    }

    public SearchRequest.SearchEntry getSearchType() {
        return searchType;
    }

    public void setOriginWordSearchType(int type) {
        this.originWordSearchType = type;
    }

    public int getOriginWordSearchType() {
        return originWordSearchType;
    }

    public HashMap<String, Object> getExtraParams() {
        return extraParams;
    }

    /**
     * Fills the caller's map in place, and a value the caller already put there survives only if
     * no later layer writes the same key. For example, a caller's comeFrom is always replaced by
     * the base value, while a caller's page of 2 stays and, with a non-empty tab name, adds
     * rankId.
     */
    public void fillParams(JSONObject params) {

        // tabId is read from the caller's map before the merge and is passed to the host as its
        // query.
        if (params.containsKey("tabId")) {
            provider.setQuery(params.getString("tabId"));
        }

        params.putAll(baseParams);
        params.putAll(extraParams);

        params.put("keyword", provider.getSearchSource());
        // An empty keyword is only reported to the monitor and the remaining parameters are still
        // filled. Any failure while reporting is caught so that it cannot stop the fill.
        if (TextUtils.isEmpty(params.getString("keyword"))) {
            try {
                HashMap<String, Object> tagStatus = new HashMap<>();
                tagStatus.put("resultKeyword", "empty");
                ApfMonitor.getInstance().reportEvent("search_result_request", tagStatus, ApfMonitor.ApfException.createParamsException("result keyword is empty!"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("filterWordSearch", provider.isResultShown() ? "true" : "false");
        params.put("clickId", searchType.getFrom());
        params.put("searchEntryCode", searchType.getSearchCode());
        params.put("searchMode", provider.getTabIndex());
        params.put("isRewrite", rewrite ? 1 : 0);
        params.put("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        // For this session query code, the comeFrom copied from the base layer is removed again
        // and the user agent is sent as ttid instead.
        if ("26551".equals(SearchSession.getInstance(activity).getQueryCode())) {
            params.remove("comeFrom");
            params.put("ttid", AppUtils2.getUserAgent());
        }

        // rankId is sent only for pages after the first: page must be present and greater than 1.
        // For example, page 2 with a non-empty tab name sends rankId, but page 1 does not.
        if (!provider.getTabName().isEmpty() && params.containsKey("page") && params.getInteger("page") > 1) {
            params.put("rankId", provider.getTabName());
        }

        if (searchCallback != null) {
            boolean enable = searchCallback.isActive();
            params.put("brandPid", enable ? "" : "");
            // searchSource and entryId are added only while the keyword listener reports itself
            // active, and entryId is whatever setCallbackAndEntryId last stored.
            if (enable) {
                params.put("searchSource", 1);
                params.put("entryId", entryId);
            }
        }
        if (locationService != null) {
            // The address text is decoded as a geohash, and index 0 is sent as latitude and index
            // 1 as longitude.
            double[] geo = LocationUtils.decodeGeoHash(locationService.getAddressText());
            params.put("latitude", geo[0]);
            params.put("longitude", geo[1]);
            String city = locationService.getPhone();
            // cityId and districtId are removed when their source is null or empty, which also
            // drops any value that came from the caller or from extraParams.
            if (city != null && !city.isEmpty()) {
                params.put("cityId", city);
            } else {
                params.remove("cityId");
            }
            String district = locationService.getContactName();
            if (district != null && !district.isEmpty()) {
                params.put("districtId", district);
            } else {
                params.remove("districtId");
            }
            if (SearchGlobal.getInstance(activity).isShowSearchBar()) {
                params.put("", locationService.getGeohash());
            }
        }

        // For example, after setOriginWordSearchType(0) the key is sent as 0, while at the default
        // of -1 it is removed.
        if (originWordSearchType >= 0) {
            params.put("originWordSearchType", originWordSearchType);
        } else {
            params.remove("originWordSearchType");
        }

        // brandIds[] is added only when a view provider exists, its search view is in brand-word
        // mode and the brand id is not empty.
        if (viewProvider != null && viewProvider.getSearchView().isUseBrandWord() && StringUtils2.isNotEmpty(viewProvider.getSearchView().getBrandId())) {
            params.put("brandIds[]", viewProvider.getSearchView().getBrandId());
        }
    }

    private SearchRequest.SearchEntry resolveSearchType() {
        // Compares the session page id with the search code of MINI_GAME and falls back to DEFAULT
        // on any other value.
        if (SearchSession.getInstance(activity).getPageId() == SearchRequest.SearchEntry.MINI_GAME.getSearchCode()) {
            return SearchRequest.SearchEntry.MINI_GAME;
        }
        return SearchRequest.SearchEntry.DEFAULT;
    }

    // Maps the channel type to the "comeFrom" value sent with the search request.
    private String resolveComeFrom() {
        String comeFromValue;
        switch (SearchSession.getInstance(activity).getPosition()) {
            case 10401:
                comeFromValue = "channel_supermall_kw_app";
                break;
            case 10402:
                comeFromValue = "channel_fruit_kw_app";
                break;
            case 10403:
                comeFromValue = "channel_flower_kw_app";
                break;
            case 10404:
                comeFromValue = "channel_vegetables_kw_app";
                break;
            case 10405:
                comeFromValue = "channel_city_kw_app";
                break;
            case 103:
                comeFromValue = "channel_takeaway_kw_app";
                break;
            case 102:
                comeFromValue = "channel_medicine_kw_app";
                break;
            default:
                // A position with no mapped channel falls back to "home" when the extra bundle
                // carries show_transition or search is enabled, and to an empty string otherwise.
                comeFromValue = (SearchGlobal.getInstance(activity).getExtraBundle().containsKey("show_transition")
                        || SearchGlobal.getInstance(activity).isSearchEnabled()) ? "home" : "";
        }
        return comeFromValue;
    }

}
