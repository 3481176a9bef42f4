/*
 * Builds and sends the tracking data for search result screens: exposure and click events for
 * views, and exposure and click reports for ad items. The view-tracking methods fill a parameter
 * map with shared values and then pass it, with an SPM source, to UTTrackerUtil. The shared values
 * are the guide keyword from SearchGlobal, the encoded experiment bucket ids from
 * getRainbowBuckets and a channel tag. buildTrackParams, fillTrackParams, putRevealFlag and
 * applyRevealFlag each add the srp_reveal_ut_data marker when the current result has isRevealRR
 * set, then copy the result page's loader extras through putBridgeParams. The ad methods copy the
 * ad object and let buildAdArgs attach a fresh event id, the page id and the SPM before calling
 * AdTracker.
 */
package me.ele.search.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import me.ele.o2oads.AdTracker;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.views.SearchView;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;

public final class PromotionData {
    /**
     * Patch hook: every method here first asks AndroidInstantRuntime whether its key is supported,
     * and if so forwards its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * SPM b segment used when the primary flag is true; the non-primary branches below return the
     * same literal as SPM_B_SECONDARY.
     */
    public static final String SPM_B_PRIMARY = "11834799";

    public static final String SPM_B_SECONDARY = "11834787";

    public static final String RAINBOW_KEY = "rainbow";

    public static final String CHANNEL_KEY = "channel";

    public static final String TPP_BUCKETS_KEY = "tpp_buckets";

    public static final String GUIDE_TRACK_KEY = "guideTrack";

    public static final String BG_WORD_TRACK_KEY = "bgWordTrack";

    public static final String SEARCH_MIDPAGE_TRACK_KEY = "searchMidpageTrack";

    /**
     * Key for the reveal marker; the code only ever writes it with the value "1" and leaves it
     * absent otherwise.
     */
    public static final String SRP_REVEAL_UT_DATA_KEY = "srp_reveal_ut_data";

    public static final int REVEAL_ON = 1;

    /**
     * Tags the view for exposure tracking only when the entity has both an exposure event and an
     * SPM c; otherwise it does nothing. The SPM segments are supplied through the anonymous
     * SpmAware, so spmC is read from the entity each time the tracker asks for it, not when this
     * method runs.
     */
    public static void trackExposure(View view, final boolean primary, final TrackInfoEntity entity, final String spmd, final Map<String, String> extra) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22866")) {
            $ipChange.ipc$dispatch("22866", new Object[]{view, primary, entity, spmd, extra});
            return;
        }
        if (entity == null || StringUtils2.isEmpty(entity.expoEvent) || StringUtils2.isEmpty(entity.spmC)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>(16);
        if (entity.trackParams != null) {
            params.putAll(entity.trackParams);
        }
        // extra is copied after trackParams, so on a shared key the caller's value wins;
        // trackClick uses the opposite order.
        if (extra != null) {
            params.putAll(extra);
        }
        UTTrackerUtil.setExpoTag(view, entity.expoEvent, params, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpma() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22585") ? (String) $ipChange2.ipc$dispatch("22585", new Object[]{this}) : "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmb() {
                IpChange $ipChange2 = $ipChange;
                // primary selects SPM_B_PRIMARY, otherwise the literal equal to SPM_B_SECONDARY.
                return AndroidInstantRuntime.support($ipChange2, "22595") ? (String) $ipChange2.ipc$dispatch("22595", new Object[]{this}) : primary ? PromotionData.SPM_B_PRIMARY : "11834787";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmc() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22604") ? (String) $ipChange2.ipc$dispatch("22604", new Object[]{this}) : entity.spmC;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmd() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22608") ? (String) $ipChange2.ipc$dispatch("22608", new Object[]{this}) : spmd;
            }
        });
    }

    /**
     * Click counterpart of trackExposure, gated on clickEvent and spmC instead of expoEvent.
     */
    public static void trackClick(View view, final boolean primary, final TrackInfoEntity entity, final String spmd, Map<String, String> extra) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22877")) {
            $ipChange.ipc$dispatch("22877", new Object[]{view, primary, entity, spmd, extra});
            return;
        }
        if (entity == null || StringUtils2.isEmpty(entity.clickEvent) || StringUtils2.isEmpty(entity.spmC)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>(32);
        if (extra != null) {
            params.putAll(extra);
        }
        // trackParams is copied last here, so an entity value overrides extra: with extra {a=1}
        // and trackParams {a=2} the event carries a=2.
        if (entity.trackParams != null) {
            params.putAll(entity.trackParams);
        }
        UTTrackerUtil.trackClick(view, entity.clickEvent, params, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpma() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22763") ? (String) $ipChange2.ipc$dispatch("22763", new Object[]{this}) : "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmb() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22775") ? (String) $ipChange2.ipc$dispatch("22775", new Object[]{this}) : primary ? PromotionData.SPM_B_PRIMARY : "11834787";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmc() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22786") ? (String) $ipChange2.ipc$dispatch("22786", new Object[]{this}) : entity.spmC;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmd() {
                IpChange $ipChange2 = $ipChange;
                return AndroidInstantRuntime.support($ipChange2, "22789") ? (String) $ipChange2.ipc$dispatch("22789", new Object[]{this}) : spmd;
            }
        });
    }

    /**
     * Collects the common result-page tracking fields into a new map. Order matters because later
     * puts replace earlier ones. The reveal marker and bridge extras from fillTrackParams can be
     * overwritten by refer, rank_id and rainbow, and SearchGlobal's extra params are added last,
     * so they override any key set before them.
     */
    public static HashMap<String, String> buildTrackParams(@NonNull Context context, @NonNull SearchResponseMeta meta, @Nullable String keyword) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22914")) {
            return (HashMap) $ipChange.ipc$dispatch("22914", new Object[]{context, meta, keyword});
        }
        HashMap<String, String> params = new HashMap<>();
        // guideTrack is the keyword held by SearchGlobal, while keyword below comes from
        // resolveQuery and can differ.
        params.put("guideTrack", SearchGlobal.getInstance(context).getKeyword());
        params.put(TPP_BUCKETS_KEY, meta.getTppBuckets());
        params.put("keyword", resolveQuery(context, keyword));
        fillTrackParams(meta, params, context);
        params.put("refer", ReferUtils.getReferByContext(context));
        params.put("rank_id", meta.rankId);
        params.put(RAINBOW_KEY, getRainbowBuckets());
        params.putAll(SearchGlobal.getInstance(context).getExtraParams());
        return params;
    }

    /**
     * Returns the cached experiment bucket ids URL-encoded as UTF-8. If encoding throws, for
     * example on a null cache value, the raw value (possibly null) is returned instead.
     */
    public static String getRainbowBuckets() {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22901")) {
            return (String) $ipChange.ipc$dispatch("22901", new Object[0]);
        }
        try {
            return URLEncoder.encode(Rainbow.getBucketIdsFromCache(), "utf-8");
        } catch (Exception e) {
            return Rainbow.getBucketIdsFromCache();
        }
    }

    /**
     * Chooses the query to report. For an XSearchActivity with a search view, the order is the
     * original query after the up word, then queryFromMeta, then the text currently in the search
     * view. Any other context, or a missing provider or view, returns queryFromMeta unchanged.
     * Example: with an empty original query and queryFromMeta "tea", the result is "tea" even if
     * the view shows "tea shop".
     */
    public static String resolveQuery(Context context, String queryFromMeta) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22888")) {
            return (String) $ipChange.ipc$dispatch("22888", new Object[]{context, queryFromMeta});
        }
        if (context instanceof XSearchActivity) {
            XSearchActivity activity = (XSearchActivity) context;
            if (activity.getSearchViewProvider() != null && activity.getSearchViewProvider().getSearchView() != null) {
                SearchView searchView = activity.getSearchViewProvider().getSearchView();
                String originalQuery = searchView.getOriginalQueryAfterUpWord();
                if (StringUtils2.isNotEmpty(originalQuery)) {
                    return originalQuery;
                }
                if (StringUtils2.isNotEmpty(queryFromMeta)) {
                    return queryFromMeta;
                }
                CharSequence query = searchView.getQuery();
                if (StringUtils2.isNotNullOrEmpty(query)) {
                    return query.toString();
                }
            }
        }
        return queryFromMeta;
    }

    /**
     * Adds the reveal marker and bridge extras to exparams, whose type depends on fromContext:
     * false means a Map of strings, true means a fastjson JSONObject carrying an expdata string.
     * Nothing happens without a total search result. Any failure is caught and printed, leaving
     * exparams changed only as far as the code got. Examples are a datasource that is not an
     * XSearchDatasource, a cast error or an empty expdata array.
     */
    public static void applyRevealFlag(WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter, Object exparams, boolean fromContext) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22965")) {
            $ipChange.ipc$dispatch("22965", new Object[]{adapter, exparams, fromContext});
        } else if (adapter != null) {
            try {
                XSearchDatasource datasource = (XSearchDatasource) adapter.getScopeDatasource();
                if (datasource.getTotalSearchResult() != null) {
                    XSearchResult result = (XSearchResult) datasource.getTotalSearchResult();
                    boolean reveal;
                    // A result whose meta lacks isRevealRR counts as not revealed.
                    if (result == null || !result.getMeta().isRevealRR) {
                        reveal = false;
                    } else {
                        reveal = true;
                    }
                    if (!fromContext) {
                        putRevealParam(reveal ? 1 : 0, (Map) exparams);
                        putBridgeParams(datasource.getActivity(), (Map) exparams, null);
                        return;
                    }
                    // exparams is a JSON object whose "expdata" holds a JSON array string; the flags go into the first item's "exargs"
                    JSONObject params = (JSONObject) exparams;
                    JSONArray expData = (JSONArray) JSONObject.parse((String) params.get("expdata"));
                    JSONObject exArgs = (JSONObject) ((JSONObject) expData.get(0)).get("exargs");
                    // Written directly rather than through putRevealParam because exArgs is a
                    // JSONObject; the bridge extras added next keep their raw values instead of
                    // strings.
                    if (reveal) {
                        exArgs.put(SRP_REVEAL_UT_DATA_KEY, "1");
                    }
                    putBridgeParams(datasource.getActivity(), null, exArgs);
                    // The parsed array is a separate object from the string, so it must be
                    // serialised back into expdata or the edits to exArgs are lost.
                    params.put("expdata", expData.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the reveal marker from the response meta and then the bridge extras. A null response
     * counts as not revealed, so no marker is added. A bridge extra with the same key as the
     * marker overwrites it, since it is written afterwards.
     */
    public static void fillTrackParams(SearchResponseMeta response, Map<String, String> extra, Context context) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22956")) {
            $ipChange.ipc$dispatch("22956", new Object[]{response, extra, context});
            return;
        }
        putRevealParam((response == null || !response.isRevealRR) ? 0 : 1, extra);
        putBridgeParams(context, extra, null);
    }

    /**
     * Same two steps as fillTrackParams, but isRevealRR is read from the datasource found for the
     * context; a null context, null pageProps or no datasource leaves pageProps untouched.
     */
    public static void putRevealFlag(Context context, Map<String, String> pageProps) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22960")) {
            $ipChange.ipc$dispatch("22960", new Object[]{context, pageProps});
        } else if (context != null && pageProps != null) {
            XSearchDatasource datasource = SrpViewUtils.getDataSource2(context);
            if (datasource == null) {
                return;
            }
            boolean isRevealRR = false;
            if (datasource.getTotalSearchResult() != null) {
                XSearchResult result = (XSearchResult) datasource.getTotalSearchResult();
                if (result != null && result.getMeta().isRevealRR) {
                    isRevealRR = true;
                }
            }
            putRevealParam(isRevealRR ? 1 : 0, pageProps);
            putBridgeParams(context, pageProps, null);
        }
    }

    /**
     * Copies the extraParams of the result page's loader into either or both targets: Map values
     * as toString() text, JSON values as the objects themselves. It only acts when the context is
     * an XSearchActivity whose result page is an XSearchResultViewBridge with a non-empty loader
     * extras map, and entries with an empty key are skipped. An exception inside the loop, such as
     * a null value reaching toString(), is printed and ends the copy, keeping the entries already
     * written.
     */
    private static void putBridgeParams(Context context, Map<String, String> extra, JSONObject extras) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22935")) {
            $ipChange.ipc$dispatch("22935", new Object[]{context, extra, extras});
        } else if (context instanceof XSearchActivity) {
            SearchResultPage page = SrpViewUtils.getResultPage((XSearchActivity) context);
            if (page instanceof XSearchResultViewBridge) {
                XSearchResultViewBridge bridge = (XSearchResultViewBridge) page;
                if (bridge.getSrpResLoader != null && CollectionUtils2.isNotEmpty(bridge.getSrpResLoader.extraParams)) {
                    try {
                        for (Map.Entry entry : bridge.getSrpResLoader.extraParams.entrySet()) {
                            if (StringUtils2.isNotEmpty((String) entry.getKey())) {
                                if (extra != null) {
                                    extra.put((String) entry.getKey(), entry.getValue().toString());
                                }
                                if (extras != null) {
                                    extras.put((String) entry.getKey(), entry.getValue());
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
     * Only revealRR == 1 writes the marker; 0 or any other value leaves params as it is rather
     * than writing "0".
     */
    public static void putRevealParam(int revealRR, Map<String, String> params) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22951")) {
            $ipChange.ipc$dispatch("22951", new Object[]{revealRR, params});
        } else if (params != null) {
            if (revealRR == 1) {
                params.put(SRP_REVEAL_UT_DATA_KEY, "1");
            }
        }
    }

    /**
     * Adds SearchGlobal's track params under bgWordTrack and its page refer under
     * searchMidpageTrack; does nothing if either argument is null.
     */
    public static void putMidpageTracks(Map<String, String> params, Context context) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22854")) {
            $ipChange.ipc$dispatch("22854", new Object[]{params, context});
        } else if (params == null || context == null) {
        } else {
            params.put(BG_WORD_TRACK_KEY, SearchGlobal.getInstance(context).getTrackParams());
            params.put(SEARCH_MIDPAGE_TRACK_KEY, SearchGlobal.getInstance(context).getPageRefer());
        }
    }

    /**
     * Adds the shared defaults to params and sends a click. Unlike the other default-adding
     * methods, guideTrack is always overwritten when a view is given, not only when absent.
     * channel and rainbow are always overwritten. A non-null params map is changed in place, so
     * the caller sees the added keys.
     */
    public static void trackClickWithDefaults(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22991")) {
            $ipChange.ipc$dispatch("22991", new Object[]{view, event, params, spmProvider});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (view != null) {
            params.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        params.put(CHANNEL_KEY, "app");
        params.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.trackClick(view, event, params, spmProvider);
    }

    /**
     * Same defaults as trackClickWithDefaults, but a guideTrack already in params is kept, and
     * args is passed through to the tracker.
     */
    public static void trackClickWithArgs(View view, String event, String args, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22999")) {
            $ipChange.ipc$dispatch("22999", new Object[]{view, event, args, params, spmProvider});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey(GUIDE_TRACK_KEY) && view != null) {
            params.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        params.put(CHANNEL_KEY, "app");
        params.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.trackClick(view, event, args, params, spmProvider);
    }

    /**
     * Exposure counterpart of trackClickWithArgs without args: keeps an existing guideTrack and
     * overwrites channel and rainbow.
     */
    public static void setExpoTagWithDefaults(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23005")) {
            $ipChange.ipc$dispatch("23005", new Object[]{view, event, params, spmProvider});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey(GUIDE_TRACK_KEY) && view != null) {
            params.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        params.put(CHANNEL_KEY, "app");
        params.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.setExpoTag(view, event, params, spmProvider);
    }

    /**
     * Like setExpoTagWithDefaults but writes no channel key, so a channel already in params stays
     * as given.
     */
    public static void setExpoTagNoChannel(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23012")) {
            $ipChange.ipc$dispatch("23012", new Object[]{view, event, params, spmProvider});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey(GUIDE_TRACK_KEY) && view != null) {
            params.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        params.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.setExpoTag(view, event, params, spmProvider);
    }

    /**
     * Reports an ad exposure for adData; a null adData sends nothing. The ad object is copied at
     * the top level before buildAdArgs writes to it, and any exception from building or reporting
     * is caught and printed.
     */
    public static void sendExposureAd(@NonNull Object o, @NonNull String spm, JSONObject adData, @NonNull Map params) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22985")) {
            $ipChange.ipc$dispatch("22985", new Object[]{o, spm, adData, params});
        } else if (adData != null) {
            try {
                JSONObject copyAdDO = new JSONObject();
                copyAdDO.putAll(adData);
                AdTracker.reportExposureObject(copyAdDO, buildAdArgs(o, spm, copyAdDO, params, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click counterpart of sendExposureAd; buildAdArgs is told isClick, so the id goes under the
     * click key.
     */
    public static void sendClickAd(@NonNull Object o, @NonNull String spm, JSONObject adData, @NonNull Map params) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22979")) {
            $ipChange.ipc$dispatch("22979", new Object[]{o, spm, adData, params});
        } else if (adData != null) {
            try {
                JSONObject copyAdDO = new JSONObject();
                copyAdDO.putAll(adData);
                AdTracker.reportClickObject(copyAdDO, buildAdArgs(o, spm, copyAdDO, params, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the ad argument map from adDO's args object, or a new map if that is missing or null.
     * It adds one fresh id, the page id of o and spm. The same id goes into params under
     * _ltracker_adinfo with the event type. For a click, alsc_clk_id in the arguments matches the
     * id in params; an exposure uses alsc_exp_id and type exp. params is modified in place.
     */
    private static Map<String, Object> buildAdArgs(@NonNull Object o, @NonNull String spm, @NonNull JSONObject adDO, @NonNull Map params, boolean isClick) {
        IpChange $ipChange = PromotionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22922")) {
            return (Map) $ipChange.ipc$dispatch("22922", new Object[]{o, spm, adDO, params, isClick});
        }
        String id = AdTracker.generateRandomUuid();
        // getInnerMap returns the args object's own backing map, so the puts below also land in
        // adDO's args.
        Map<String, Object> adArgs = !adDO.containsKey("args") || adDO.getJSONObject("args") == null ? new HashMap<>() : adDO.getJSONObject("args").getInnerMap();
        String pvid = LTracker.getPageId(o);
        String eventType = "exp";
        if (isClick) {
            adArgs.put("alsc_clk_id", id);
            eventType = "click";
        } else {
            adArgs.put("alsc_exp_id", id);
        }
        adArgs.put("alsc_pvid", pvid);
        adArgs.put("spm", spm);
        params.put("_ltracker_adinfo", AdTracker.buildLtrackerAdInfo(eventType, adDO, id));
        return adArgs;
    }
}
