/*
 * Builds parameter maps for search tracking events and hands them to UTTrackerUtil, or to
 * O2OAdsUtils for ads. The exposure and click helpers combine a TrackInfoEntity's event name, spm
 * c segment and params with a caller map, and attach an anonymous BaseSpmTrackable that supplies
 * the four spm segments. Search-wide values come from the SearchGlobal instance for a Context: the
 * keyword as guideTrack, extra params and page refer, plus the cached Rainbow bucket ids. The
 * reveal helpers set srp_reveal_ut_data to "1" when the current result meta has isRevealRR, then
 * copy the result page's extra map into the same map or JSON, so an extra wins on a key clash.
 * Most methods first forward to an installed IpChange when it supports their id.
 */
package me.ele.search.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.search.rainbow.Rainbow;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.views.SearchView;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;

public final class SearchTrackUtils {
    /**
     * When AndroidInstantRuntime reports that this field supports a method's id, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    public static final String BG_WORD_TRACK_KEY = "bgWordTrack";
    public static final String CHANNEL_KEY = "channel";
    public static final String GUIDE_TRACK_KEY = "guideTrack";

    public static final String RAINBOW_KEY = "rainbow";

    public static final String SEARCH_MIDPAGE_TRACK_KEY = "searchMidpageTrack";
    public static final String SPM_A = "a2ogi";
    public static final String SPM_B_PRIMARY = "11834799";
    public static final String SPM_B_SECONDARY = "11834787";
    public static final String SRP_REVEAL_UT_DATA_KEY = "srp_reveal_ut_data";
    public static final String TPP_BUCKETS_KEY = "tpp_buckets";
    /**
     * Marker that putRevealValue and appendRevealFlag compare against; only this value causes
     * srp_reveal_ut_data to be written.
     */
    public static final int REVEALED_FLAG = 1;

    /**
     * Tags view for exposure only when the entity has both expoEvent and spmC; otherwise nothing
     * is tagged. The spm b segment is SPM_B_PRIMARY when usePrimarySpmB is true, else
     * SPM_B_SECONDARY.
     */
    public static void trackExposure(final View view, final boolean usePrimarySpmB, final TrackInfoEntity trackInfoEntity, final String spmD, final Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7203")) {
            ipChange.ipc$dispatch("7203", new Object[]{view, usePrimarySpmB, trackInfoEntity, spmD, map});
            return;
        }
        if (trackInfoEntity != null && !StringUtils2.isEmpty(trackInfoEntity.expoEvent) && !StringUtils2.isEmpty(trackInfoEntity.spmC)) {
            HashMap hashMap = new HashMap(16);
            // Entity params go in first and the caller map second, so a caller key overrides the
            // entity's value; trackClick uses the opposite order.
            if (trackInfoEntity.trackParams != null) {
                hashMap.putAll(trackInfoEntity.trackParams);
            }
            if (map != null) {
                hashMap.putAll(map);
            }
            // getSpmc reads trackInfoEntity.spmC each time the tracker calls it, so a later change
            // to the entity shows up, while spmD and usePrimarySpmB are fixed when this object is
            // created.
            UTTrackerUtil.setExpoTag(view, trackInfoEntity.expoEvent, hashMap, (UTTrackerUtil.BaseSpmTrackable) new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7022")) {
                        return (String) ipChange.ipc$dispatch("7022", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7025")) {
                        return (String) ipChange.ipc$dispatch("7025", new Object[]{this});
                    }
                    return usePrimarySpmB ? SearchTrackUtils.SPM_B_PRIMARY : SearchTrackUtils.SPM_B_SECONDARY;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7028")) {
                        return (String) ipChange.ipc$dispatch("7028", new Object[]{this});
                    }
                    return trackInfoEntity.spmC;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7029")) {
                        return (String) ipChange.ipc$dispatch("7029", new Object[]{this});
                    }
                    return spmD;
                }
            });
        }
    }

    /**
     * Sends a click only when the entity has both clickEvent and spmC; the spm segments are chosen
     * the same way as in trackExposure.
     */
    public static void trackClick(final View view, final boolean usePrimarySpmB, final TrackInfoEntity trackInfoEntity, final String spmD, final Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7208")) {
            ipChange.ipc$dispatch("7208", new Object[]{view, usePrimarySpmB, trackInfoEntity, spmD, map});
            return;
        }
        if (trackInfoEntity != null && !StringUtils2.isEmpty(trackInfoEntity.clickEvent) && !StringUtils2.isEmpty(trackInfoEntity.spmC)) {
            HashMap hashMap = new HashMap(32);
            // Here the caller map goes in first and entity params second, so for a shared key the
            // entity wins: map {a=1} with trackParams {a=2} sends a=2.
            if (map != null) {
                hashMap.putAll(map);
            }
            if (trackInfoEntity.trackParams != null) {
                hashMap.putAll(trackInfoEntity.trackParams);
            }
            UTTrackerUtil.trackClick(view, trackInfoEntity.clickEvent, hashMap, new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7162")) {
                        return (String) ipChange.ipc$dispatch("7162", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7164")) {
                        return (String) ipChange.ipc$dispatch("7164", new Object[]{this});
                    }
                    return usePrimarySpmB ? SearchTrackUtils.SPM_B_PRIMARY : SearchTrackUtils.SPM_B_SECONDARY;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7166")) {
                        return (String) ipChange.ipc$dispatch("7166", new Object[]{this});
                    }
                    return trackInfoEntity.spmC;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7167")) {
                        return (String) ipChange.ipc$dispatch("7167", new Object[]{this});
                    }
                    return spmD;
                }
            });
        }
    }

    /**
     * Collects the common search-result track params into a new map. Later puts override earlier
     * ones: refer and rank_id replace any same-named result extras copied by fillRevealParams, and
     * SearchGlobal's extra params, added last, replace everything before them.
     */
    public static HashMap<String, String> buildSearchParams(@NonNull Context context, @NonNull SearchResponseMeta meta, @Nullable String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7221")) {
            return (HashMap) ipChange.ipc$dispatch("7221", new Object[]{context, meta, str});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // guideTrack is the keyword SearchGlobal holds for this context, taken separately from the
        // keyword that resolveQuery produces below.
        hashMap.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(context).getKeyword());
        hashMap.put(TPP_BUCKETS_KEY, meta.getTppBuckets());
        hashMap.put("keyword", resolveQuery(context, str));
        fillRevealParams(meta, hashMap, context);
        hashMap.put("refer", ReferUtils.getRefer(context));
        hashMap.put("rank_id", meta.rankId);
        hashMap.put(RAINBOW_KEY, getEncodedRainbowBuckets());
        hashMap.putAll(SearchGlobal.getInstance(context).getExtraParams());
        return hashMap;
    }

    /** The cached rainbow bucket ids as they are, for track parameters; may be null. */
    public static String getRainbowBuckets() {
        return Rainbow.getBucketIdsFromCache();
    }

    /**
     * URL-encodes the cached bucket ids as UTF-8; if encoding throws, the cache is read again and
     * that value is returned unencoded.
     */
    public static String getEncodedRainbowBuckets() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7219")) {
            return (String) ipChange.ipc$dispatch("7219", new Object[0]);
        }
        try {
            return URLEncoder.encode(Rainbow.getBucketIdsFromCache(), "utf-8");
        } catch (Exception unused) {
            return Rainbow.getBucketIdsFromCache();
        }
    }

    /**
     * On an XSearchActivity whose search view exists, returns the first non-empty of the view's
     * original query after the up word, str, and the view's current query text. For example, with
     * an empty up-word query, str "" and box text "rice", it returns "rice". For any other
     * context, or when all three are empty, str is returned unchanged.
     */
    public static String resolveQuery(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7216")) {
            return (String) ipChange.ipc$dispatch("7216", new Object[]{context, str});
        }
        if (context instanceof XSearchActivity) {
            XSearchActivity activity = (XSearchActivity) context;
            if (activity.getSearchViewProvider() != null && activity.getSearchViewProvider().getSearchView() != null) {
                SearchView searchView = activity.getSearchViewProvider().getSearchView();
                String originalQueryAfterUpWord = searchView.getOriginalQueryAfterUpWord();
                if (StringUtils2.isNotEmpty(originalQueryAfterUpWord)) {
                    return originalQueryAfterUpWord;
                }
                if (StringUtils2.isNotEmpty(str)) {
                    return str;
                }
                CharSequence query = searchView.getQuery();
                if (StringUtils2.isNonEmpty(query)) {
                    return query.toString();
                }
            }
        }
        return str;
    }

    /**
     * Adds the reveal flag and the result page extras to an exposure payload. With isJson false,
     * obj must be a Map<String,String> and is edited in place. With isJson true, obj is a
     * JSONObject whose "expdata" value is a JSON array string, and the first element's "exargs"
     * object receives the values. Nothing happens without an XSearchDatasource holding a total
     * result, and any cast or parse failure is caught and printed.
     */
    public static void appendRevealFlag(WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter, Object obj, boolean isJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7247")) {
            ipChange.ipc$dispatch("7247", new Object[]{widgetModelAdapter, obj, isJson});
            return;
        }
        if (widgetModelAdapter != null) {
            try {
                XSearchDatasource xSearchDatasource = (XSearchDatasource) widgetModelAdapter.getScopeDatasource();
                if (xSearchDatasource.getTotalSearchResult() != null) {
                    int i = REVEALED_FLAG;
                    MutableSearchResult mutableSearchResult = (MutableSearchResult) xSearchDatasource.getTotalSearchResult();
                    // The flag stays REVEALED_FLAG only when the result exists and its meta has
                    // isRevealRR set.
                    if (mutableSearchResult == null || !mutableSearchResult.getMeta().isRevealRR) {
                        i = 0;
                    }
                    if (!isJson) {
                        putRevealValue(i, (Map) obj);
                        copyResultExtras(xSearchDatasource.getActivity(), (Map) obj, (JSONObject) null);
                        return;
                    }
                    JSONObject expoJson = (JSONObject) obj;
                    // expdata is parsed into new objects, edited, and only then serialized back
                    // into expoJson, so a failure before that final put leaves the stored string
                    // as it was.
                    JSONArray expData = (JSONArray) JSONObject.parse((String) expoJson.get("expdata"));
                    JSONObject exArgs = (JSONObject) ((JSONObject) expData.get(0)).get("exargs");
                    if (i == REVEALED_FLAG) {
                        exArgs.put(SRP_REVEAL_UT_DATA_KEY, "1");
                    }
                    // Extras are copied after the flag, so an extra with the same key replaces it.
                    copyResultExtras(xSearchDatasource.getActivity(), (Map) null, exArgs);
                    expoJson.put("expdata", expData.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same flag-then-extras steps as the map path of appendRevealFlag, but reads the flag
     * from the meta passed in; a null meta counts as not revealed.
     */
    public static void fillRevealParams(SearchResponseMeta searchResponseMeta, Map<String, String> map, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7238")) {
            ipChange.ipc$dispatch("7238", new Object[]{searchResponseMeta, map, context});
            return;
        }
        putRevealValue((searchResponseMeta == null || !searchResponseMeta.isRevealRR) ? 0 : REVEALED_FLAG, map);
        copyResultExtras(context, map, (JSONObject) null);
    }

    /**
     * Reads the reveal state from the data source that SearchViewUtils finds for context, then
     * adds the flag and the extras to map. Returns without change when context, map or that data
     * source is null.
     */
    public static void putRevealState(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7242")) {
            ipChange.ipc$dispatch("7242", new Object[]{context, map});
            return;
        }
        MutableSearchResult mutableSearchResult;
        if (context != null && map != null) {
            XSearchDatasource currentDataSource = SearchViewUtils.getCurrentDataSource(context);
            if (currentDataSource == null) {
                return;
            }
            int i = 0;
            if (!(currentDataSource.getTotalSearchResult() == null || (mutableSearchResult = (MutableSearchResult) currentDataSource.getTotalSearchResult()) == null || !mutableSearchResult.getMeta().isRevealRR)) {
                i = REVEALED_FLAG;
            }
            putRevealValue(i, map);
            copyResultExtras(context, map, (JSONObject) null);
        }
    }

    /**
     * Copies every entry with a non-empty key from the result page's searchResult.extra, into map
     * as the value's toString and into jsonObject as the raw value. Runs only when context is an
     * XSearchActivity whose result page is an XSearchResultViewBridge; either target may be null
     * and is then skipped. A failure partway stops the loop, keeps the entries already copied, and
     * is printed.
     */
    private static void copyResultExtras(Context context, Map<String, String> map, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7228")) {
            ipChange.ipc$dispatch("7228", new Object[]{context, map, jsonObject});
            return;
        }
        if (context instanceof XSearchActivity) {
            SearchResultPage resultPage = SearchViewUtils.getResultPage((XSearchActivity) context);
            if (resultPage instanceof XSearchResultViewBridge) {
                XSearchResultViewBridge bridge = (XSearchResultViewBridge) resultPage;
                if (bridge.searchResult != null && CollectionUtils2.isMapNotEmpty(bridge.searchResult.extra)) {
                    try {
                        for (Map.Entry<String, Object> entry : bridge.searchResult.extra.entrySet()) {
                            if (StringUtils2.isNotEmpty(entry.getKey())) {
                                if (map != null) {
                                    map.put(entry.getKey(), entry.getValue().toString());
                                }
                                if (jsonObject != null) {
                                    jsonObject.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes srp_reveal_ut_data="1" only when i equals REVEALED_FLAG. For any other value the map
     * is left untouched, so no "0" is written and an existing entry stays.
     */
    public static void putRevealValue(int i, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7234")) {
            ipChange.ipc$dispatch("7234", new Object[]{i, map});
            return;
        }
        if (map != null) {
            if (i == REVEALED_FLAG) {
                map.put(SRP_REVEAL_UT_DATA_KEY, "1");
            }
        }
    }

    /**
     * Adds SearchGlobal's track params as bgWordTrack and its page refer as searchMidpageTrack;
     * does nothing if either argument is null.
     */
    public static void putTrackParams(Map<String, String> map, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7198")) {
            ipChange.ipc$dispatch("7198", new Object[]{map, context});
            return;
        }
        if (map != null && context != null) {
            map.put(BG_WORD_TRACK_KEY, SearchGlobal.getInstance(context).getTrackParams());
            map.put(SEARCH_MIDPAGE_TRACK_KEY, SearchGlobal.getInstance(context).getPageRefer());
        }
    }

    /**
     * Adds the default keys and sends a click. A non-null caller map is edited in place, so the
     * caller sees the added keys; a null map is replaced by a new one. When view is non-null
     * guideTrack is always overwritten here, whereas the page and exposure variants keep a
     * caller's guideTrack. channel is set to "app" and rainbow to the encoded bucket ids.
     */
    public static void trackClickWithDefaults(View view, String str, Map<String, String> map, UTTrackerUtil.SpmSource spmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7260")) {
            ipChange.ipc$dispatch("7260", new Object[]{view, str, map, spmSource});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put("channel", "app");
        map.put(RAINBOW_KEY, getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick(view, str, map, spmSource);
    }

    /**
     * Adds the same defaults as trackClickWithDefaults, except that guideTrack is added only when
     * absent; str2 is passed through to the UTTrackerUtil.trackClick overload that takes it.
     */
    public static void trackClickWithPage(View view, String str, String str2, Map<String, String> map, UTTrackerUtil.SpmSource spmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7265")) {
            ipChange.ipc$dispatch("7265", new Object[]{view, str, str2, map, spmSource});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey(GUIDE_TRACK_KEY) && view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put("channel", "app");
        map.put(RAINBOW_KEY, getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick(view, str, str2, map, spmSource);
    }

    /**
     * Tags view for exposure after adding guideTrack (only if absent), channel "app" and the
     * encoded rainbow ids to map, which is edited in place when non-null.
     */
    public static void trackExposureWithDefaults(View view, String str, Map<String, String> map, UTTrackerUtil.SpmSource spmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7271")) {
            ipChange.ipc$dispatch("7271", new Object[]{view, str, map, spmSource});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey(GUIDE_TRACK_KEY) && view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put("channel", "app");
        map.put(RAINBOW_KEY, getEncodedRainbowBuckets());
        UTTrackerUtil.setExpoTag(view, str, map, spmSource);
    }

    /**
     * Same as trackExposureWithDefaults but without setting channel; a channel already in map is
     * kept as it is.
     */
    public static void trackExposureWithoutChannel(View view, String str, Map<String, String> map, UTTrackerUtil.SpmSource spmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7274")) {
            ipChange.ipc$dispatch("7274", new Object[]{view, str, map, spmSource});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey(GUIDE_TRACK_KEY) && view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put(RAINBOW_KEY, getEncodedRainbowBuckets());
        UTTrackerUtil.setExpoTag(view, str, map, spmSource);
    }

    /**
     * Reports an ad exposure through O2OAdsUtils using a copy of adJson's top-level keys. A null
     * adJson does nothing, and any exception is printed. The caller's map receives
     * _ltracker_adinfo.
     */
    public static void reportAdExposure(@NonNull Object page, @NonNull String spm, JSONObject adJson, @NonNull Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7257")) {
            ipChange.ipc$dispatch("7257", new Object[]{page, spm, adJson, map});
            return;
        }
        if (adJson != null) {
            try {
                JSONObject adJsonCopy = new JSONObject();
                adJsonCopy.putAll(adJson);
                O2OAdsUtils.handleExposure(adJsonCopy, buildAdTrackArgs(page, spm, adJsonCopy, map, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click counterpart of reportAdExposure: passes isClick true, so the id is stored as
     * alsc_clk_id and the ad info is built with "click".
     */
    public static void reportAdClick(@NonNull Object page, @NonNull String spm, JSONObject adJson, @NonNull Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7251")) {
            ipChange.ipc$dispatch("7251", new Object[]{page, spm, adJson, map});
            return;
        }
        if (adJson != null) {
            try {
                JSONObject adJsonCopy = new JSONObject();
                adJsonCopy.putAll(adJson);
                O2OAdsUtils.handleClick(adJsonCopy, buildAdTrackArgs(page, spm, adJsonCopy, map, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the args map for one ad event. If adJson has a non-null args object, that object's
     * inner map is returned, so the ids written here land inside adJson's args; otherwise a new
     * map is used. One fresh UUID is stored as alsc_clk_id or alsc_exp_id and is also passed to
     * buildLtrackerAdInfo, so the args and _ltracker_adinfo carry the same id. alsc_pvid is
     * LTracker's page id for page, and spm is copied as given.
     */
    private static Map<String, Object> buildAdTrackArgs(@NonNull Object page, @NonNull String spm, @NonNull JSONObject adJson, @NonNull Map map, boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7225")) {
            return (Map) ipChange.ipc$dispatch("7225", new Object[]{page, spm, adJson, map, isClick});
        }
        Map<String, Object> map2;
        String generateUuid = O2OAdsUtils.generateUuid();
        if (!adJson.containsKey("args") || adJson.getJSONObject("args") == null) {
            map2 = new HashMap<>();
        } else {
            map2 = adJson.getJSONObject("args").getInnerMap();
        }
        String pageId = LTracker.getPageId(page);
        if (isClick) {
            map2.put("alsc_clk_id", generateUuid);
        } else {
            map2.put("alsc_exp_id", generateUuid);
        }
        map2.put("alsc_pvid", pageId);
        map2.put("spm", spm);
        map.put("_ltracker_adinfo", O2OAdsUtils.buildLtrackerAdInfo(isClick ? "click" : "exp", adJson, generateUuid));
        return map2;
    }

    /**
     * Sends a query exposure only when data holds a non-null recentlySearch object; featureInfo is
     * that object's JSON, URL-encoded as UTF-8. If encoding fails, featureInfo is left out but the
     * event is still sent with featureType "query" and fixed spm segments (b is the primary value,
     * c "ssp", d "feature").
     */
    public static void trackRecentlySearch(@NonNull JSONObject data, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7282")) {
            ipChange.ipc$dispatch("7282", new Object[]{data, view});
            return;
        }
        if (data.containsKey("recentlySearch")) {
            JSONObject recentlySearch = JSONUtils.getJSONObject(data, "recentlySearch", null);
            if (recentlySearch != null) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("featureType", "query");
                try {
                    hashMap.put("featureInfo", URLEncoder.encode(recentlySearch.toJSONString(), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UTTrackerUtil.trackExpo(view, "Page_Search", "query", (Map<String, String>) hashMap, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                    public String getSpma() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7156")) {
                            return (String) ipChange.ipc$dispatch("7156", new Object[]{this});
                        }
                        return "a2ogi";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                    public String getSpmb() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7157")) {
                            return (String) ipChange.ipc$dispatch("7157", new Object[]{this});
                        }
                        return "11834799";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7158")) {
                            return (String) ipChange.ipc$dispatch("7158", new Object[]{this});
                        }
                        return "ssp";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7159")) {
                            return (String) ipChange.ipc$dispatch("7159", new Object[]{this});
                        }
                        return "feature";
                    }
                });
            }
        }
    }
}
