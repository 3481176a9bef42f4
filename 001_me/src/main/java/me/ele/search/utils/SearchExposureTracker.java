/*
 * Builds tracking parameter maps for search-result exposures and hands them to UTTrackerUtil,
 * together with an SpmAware callback that supplies the four spm segments. The static refer helpers
 * derive a refer value in one of two ways: from a page refer held in the per-context SearchGlobal,
 * or from a numeric card type. trackShopExposure uses those helpers while filling in the arguments
 * for a shop exposure. It collects shop, ranking, filter and keyword values into an ArrayMap,
 * while trackCardExposure merges card JSON, expdata arguments and optional ad data before sending
 * the exposure. Every method first checks AndroidInstantRuntime and, when the runtime supports its
 * id, forwards its arguments through $ipChange instead of running its own body.
 */
package me.ele.search.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o2oads.AdTracker;
import me.ele.search.XSearchActivity;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;

public class SearchExposureTracker {
    /**
     * Dispatch hook read by the guard of each method of the outer class; when
     * AndroidInstantRuntime.support reports true for a method's id, that method's arguments go to
     * ipc$dispatch and its body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Refer lookup driven by the page type: it reads the total result of the datasource bound to
     * context and delegates to getReferBySearchType, returning an empty string when the
     * datasource, the total result or its meta page type is null.
     */
    public static String getReferByPage(@NonNull Context context, int cardType) {
        if (AndroidInstantRuntime.support($ipChange, "22761")) {
            return (String) $ipChange.ipc$dispatch("22761", new Object[]{context, Integer.valueOf(cardType)});
        }
        XSearchDatasource datasource = SrpViewUtils.getDatasource(context);
        // All three checks must pass before the page type is read, and the total result is cast to
        // XSearchResult on each access.
        if (datasource != null && datasource.getTotalSearchResult() != null
                && ((XSearchResult) datasource.getTotalSearchResult()).getMeta().getPageType() != null) {
            return getReferBySearchType(((XSearchResult) datasource.getTotalSearchResult()).getMeta().getPageType(), cardType);
        }
        return "";
    }

    /**
     * The current sort type from SearchGlobal serves as the card type, so a non-empty page refer
     * held there wins and the sort type only matters when that refer is empty.
     */
    public static String getReferByContext(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "22784")) {
            return (String) $ipChange.ipc$dispatch("22784", new Object[]{context});
        }
        return getReferOrDefault(SearchGlobal.getInstance(context).getSortType(), SearchGlobal.getInstance(context).getPageRefer());
    }

    /**
     * Returns refer unchanged when StringUtils2.isNotEmpty accepts it, otherwise the name mapped
     * from cardType; for example, refer "home" with cardType 5 gives "home".
     */
    public static String getReferOrDefault(int cardType, String refer) {
        if (AndroidInstantRuntime.support($ipChange, "22791")) {
            return (String) $ipChange.ipc$dispatch("22791", new Object[]{Integer.valueOf(cardType), refer});
        } else if (!StringUtils2.isNotEmpty(refer)) {
            return getReferName(cardType);
        } else {
            return refer;
        }
    }

    /**
     * Maps a card type to its refer label. Types with no case fall to default and come back as
     * their decimal text, so 42 becomes "42", and case 14 shares that branch, giving "14". Type
     * 101 yields "101" through its own case.
     */
    public static String getReferName(int cardType) {
        if (AndroidInstantRuntime.support($ipChange, "22814")) {
            return (String) $ipChange.ipc$dispatch("22814", new Object[]{Integer.valueOf(cardType)});
        }
        switch (cardType) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "搜索发现热词";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            case 9:
                return "首页搜索框下热词";
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "主动输入导航栏搜索";
            case 14:
            default:
                return String.valueOf(cardType);
            case 15:
                return "首页热点云主题";
            case 16:
                return "";
            case 17:
                return "";
            case 18:
                return "";
            case 21:
                return "搜索框下热词搜索";
            case 22:
                return "";
            case 100:
                return "";
            case 101:
                return "101";
        }
    }

    /**
     * Picks a result by comparing searchType against SHOP by identity, then by whether cardType is
     * 3; a null searchType takes the non-shop path.
     */
    public static String getReferBySearchType(SearchResponseMeta.SearchType searchType, int cardType) {
        if (AndroidInstantRuntime.support($ipChange, "22830")) {
            return (String) $ipChange.ipc$dispatch("22830", new Object[]{searchType, Integer.valueOf(cardType)});
        } else if (SearchResponseMeta.SearchType.SHOP == searchType) {
            return "";
        } else {
            if (3 == cardType) {
                return "";
            }
            return "";
        }
    }

    /**
     * Chooses the isShop value before delegating: the three food-list tracking types pass one
     * value and every other type passes "1", which the full overload writes as is_shop.
     */
    public void trackShopExposure(View view, ShopWithFoods shopWithFoods, SearchShop shop, UUID listId, String rankId, int position, int index, Map<String, String> utParams, SearchTrackingType type) {
        if (AndroidInstantRuntime.support($ipChange, "22842")) {
            $ipChange.ipc$dispatch("22842", new Object[]{this, view, shopWithFoods, shop, listId, rankId, Integer.valueOf(position), Integer.valueOf(index), utParams, type});
        } else if (type == SearchTrackingType.BIGFOOD_FOODLIST || type == SearchTrackingType.FOOD_FOODLIST || type == SearchTrackingType.SHOP_FOODLIST) {
            trackShopExposure(view, shopWithFoods, shop, listId, rankId, position, index, utParams, type, "");
        } else {
            trackShopExposure(view, shopWithFoods, shop, listId, rankId, position, index, utParams, type, "1");
        }
    }

    /**
     * Assembles the exposure arguments for one shop card and attaches them to view through
     * setExpoTag. shop and listId must be non-null because they are dereferenced unconditionally;
     * view may be null, in which case every context-based value is skipped.
     */
    public void trackShopExposure(View view, ShopWithFoods shopWithFoods, SearchShop shop, UUID listId, String rankId, int position, int index, Map<String, String> utParams, SearchTrackingType type, String isShop) {
        if (AndroidInstantRuntime.support($ipChange, "22879")) {
            $ipChange.ipc$dispatch("22879", new Object[]{this, view, shopWithFoods, shop, listId, rankId, Integer.valueOf(position), Integer.valueOf(index), utParams, type, isShop});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        if (view != null) {
            // Extra params go in first so the specific keys written afterwards overwrite any of
            // the same name.
            args.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
            args.put("refer", getReferByContext(view.getContext()));
        } else {
            // Without a view there is no SearchGlobal to ask, so position is used as the card
            // type; for example, position 9 yields the label for case 9.
            args.put("refer", getReferName(position));
        }
        args.put("source", shop.isBrandDecoratedShop() ? "1" : "0");
        args.put("restaurant_id", shop.getId());
        // An extra param named sort_index takes precedence over the local index.
        if (!args.containsKey("sort_index")) {
            args.put("sort_index", String.valueOf(index));
        }
        args.put("list_id", listId.toString());
        args.put("rank_id", rankId);
        args.put("content", shop.getRecommendTrack());
        args.put("type", !shop.hasBidding() ? "0" : "1");
        if (StringUtils2.isNotEmpty(isShop)) {
            args.put("is_shop", isShop);
        }
        // Only food-list types with at least one food add the first food's ids; later foods in the
        // list are not reported.
        if ((type == SearchTrackingType.BIGFOOD_FOODLIST || type == SearchTrackingType.FOOD_FOODLIST || type == SearchTrackingType.SHOP_FOODLIST) && shopWithFoods != null && CollectionUtils2.isNotEmpty(shopWithFoods.getFoods())) {
            args.put("", ((SearchFood) shopWithFoods.getFoods().get(0)).getSkuId());
            args.put("item_id", ((SearchFood) shopWithFoods.getFoods().get(0)).getItemId());
        }
        if (view != null && view.getContext() instanceof XSearchActivity) {
            // The filter parameter map is serialized with fastjson, and sort_filter is written
            // only when that conversion yields a JSON object.
            Object filter = JSONObject.toJSON(((XSearchActivity) view.getContext()).getSearchController().getFilterManager().getFilterParameterMap());
            if (filter instanceof JSONObject) {
                args.put("sort_filter", ((JSONObject) filter).toString());
            }
        }
        // The brand filter name is added only while a brand filter is selected in the hosting
        // XSearchActivity.
        if (view != null && view.getContext() instanceof XSearchActivity) {
            FilterBridge filterBridge = ((XSearchActivity) view.getContext()).getSearchController().getFilterManager().getFilterBridge();
            if (filterBridge != null && filterBridge.isBrandFilterSelected()) {
                args.put("brand_filter_name", filterBridge.getBrandFilterName());
            }
        }
        args.put("name", shop.getName());
        if (view != null) {
            args.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getKeyword());
            SearchTrackUtils.putRevealFlag(view.getContext(), args);
        }
        args.put("channel", "app");
        args.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        // Caller-supplied utParams are merged last, so they override every key set above,
        // including refer and sort_index.
        if (CollectionUtils2.isNotEmpty(utParams)) {
            args.putAll(utParams);
        }
        // The anonymous SpmAware captures type and index; spma falls back to the interface
        // default, while spmb and spmc come from the tracking type.
        UTTrackerUtil.setExpoTag(view, type.getExposureArg1(), args, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpma() {
                if (AndroidInstantRuntime.support($ipChange, "22708")) {
                    return (String) $ipChange.ipc$dispatch("22708", new Object[]{this});
                }
                return super.getSpma();
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmb() {
                if (AndroidInstantRuntime.support($ipChange, "22721")) {
                    return (String) $ipChange.ipc$dispatch("22721", new Object[]{this});
                }
                return type.getSpmB();
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "22727")) {
                    return (String) $ipChange.ipc$dispatch("22727", new Object[]{this});
                }
                return type.getSpmC();
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "22731")) {
                    return (String) $ipChange.ipc$dispatch("22731", new Object[]{this});
                }
                // The spm d segment is one-based: index 0 is reported as "1" and index 4 as "5".
                return String.valueOf(index + 1);
            }
        });
    }

    /**
     * Reports the exposure of a JSON-described card, with optional ad data, under eventName and
     * the given spm segments. dataJson must be non-null because its keys are copied outside any
     * try block; view and itemAd may be null.
     */
    public static void trackCardExposure(View view, JSONObject dataJson, JSONObject itemAd, final String eventName, final String spmB, final String spmC, final String spmD, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "22916")) {
            $ipChange.ipc$dispatch("22916", new Object[]{view, dataJson, itemAd, eventName, spmB, spmC, spmD, widgetModelAdapter});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        Context context = null;
        if (view != null) {
            context = view.getContext();
            args.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
            // These context-derived values and the rainbow buckets go in first, so keys from
            // dataJson copied later can replace them.
            SearchTrackUtils.putMidpageTracks(args, view.getContext());
        }
        args.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        try {
            // expdata is expected to be a JSON array string whose first element holds an exargs
            // object; a missing field, a wrong type or an empty array throws and is caught below.
            JSONObject exargs = (JSONObject) ((JSONObject) ((JSONArray) JSONObject.parse((String) dataJson.get("expdata"))).get(0)).get("exargs");
            for (String key : exargs.keySet()) {
                String value = StringUtils2.nullToEmpty(exargs.getString(key));
                // Of all exargs entries, only sort_filter is copied, URL-encoded; entries with
                // other keys do not reach args.
                if (key.equals("sort_filter")) {
                    args.put(key, URLEncoder.encode(value));
                }
            }
            // Because it sits inside the try, applyRevealFlag runs only when the expdata parsing
            // succeeded.
            SearchTrackUtils.applyRevealFlag(widgetModelAdapter, dataJson, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every top-level dataJson field is copied as a string, overwriting earlier keys with the
        // same name, sort_filter included.
        Iterator<String> it = dataJson.keySet().iterator();
        while (it.hasNext()) {
            String key2 = it.next();
            args.put(key2, dataJson.getString(key2));
        }
        if (view != null && (view.getContext() instanceof XSearchActivity)) {
            FilterBridge filterBridge = ((XSearchActivity) view.getContext()).getSearchController().getFilterManager().getFilterBridge();
            if (filterBridge != null && filterBridge.isBrandFilterSelected()) {
                args.put("brand_filter_name", filterBridge.getBrandFilterName());
            }
        }
        // The ad branch runs in its own try, so a failure while reporting the ad still lets the
        // card exposure go out below.
        if (itemAd != null) {
            try {
                // adUuid defaults to empty when itemAd lacks the key, and that value feeds both
                // alsc_exp_id and the ltracker ad info.
                String adUuid = "";
                if (itemAd.containsKey("adUuid")) {
                    adUuid = itemAd.getString("adUuid");
                }
                Map<String, Object> utParamsForAd = new HashMap<>();
                if (itemAd.containsKey("args") && itemAd.getJSONObject("args") != null) {
                    utParamsForAd = itemAd.getJSONObject("args").getInnerMap();
                }
                // The page spm is joined with spmC and spmD; for example, page spm "p1.p2", spmC
                // "list" and spmD "3" give "p1.p2.list.3".
                String pageSpma = LTracker.getPageSpm(ViewUtils.traversePageContext(view));
                utParamsForAd.put("alsc_exp_id", adUuid);
                utParamsForAd.put("", pageSpma + "." + spmC + "." + spmD);
                AdTracker.reportExposureObject(itemAd, utParamsForAd);
                args.put("_ltracker_adinfo", AdTracker.buildLtrackerAdInfo("", itemAd, adUuid));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Without a context, or when SearchGlobal's flag L is off, the exposure is sent without
        // the view; otherwise the view-based overload is used. Both callbacks return the same spm
        // segments.
        if (context == null || !SearchGlobal.getInstance(context).isFlagL()) {
            UTTrackerUtil.trackExpo(eventName, args, new UTTrackerUtil.SpmAware() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpma() {
                    if (AndroidInstantRuntime.support($ipChange, "22667")) {
                        return (String) $ipChange.ipc$dispatch("22667", new Object[]{this});
                    }
                    return "";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmb() {
                    if (AndroidInstantRuntime.support($ipChange, "22675")) {
                        return (String) $ipChange.ipc$dispatch("22675", new Object[]{this});
                    }
                    return spmB;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "22680")) {
                        return (String) $ipChange.ipc$dispatch("22680", new Object[]{this});
                    }
                    return spmC;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "22687")) {
                        return (String) $ipChange.ipc$dispatch("22687", new Object[]{this});
                    }
                    return spmD;
                }
            });
        } else {
            UTTrackerUtil.trackExpo(view, eventName, args, new UTTrackerUtil.SpmAware() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpma() {
                    if (AndroidInstantRuntime.support($ipChange, "22966")) {
                        return (String) $ipChange.ipc$dispatch("22966", new Object[]{this});
                    }
                    return "";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmb() {
                    if (AndroidInstantRuntime.support($ipChange, "22971")) {
                        return (String) $ipChange.ipc$dispatch("22971", new Object[]{this});
                    }
                    return spmB;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "22974")) {
                        return (String) $ipChange.ipc$dispatch("22974", new Object[]{this});
                    }
                    return spmC;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "22976")) {
                        return (String) $ipChange.ipc$dispatch("22976", new Object[]{this});
                    }
                    return spmD;
                }
            });
        }
    }
}
