/*
 * Records click analytics for search result cards. trackShopClick checks a SearchShop and passes
 * its id and tracking data to trackShopClickById. That method builds a parameter map from caller
 * extras, SearchGlobal values, query and list data and filter state read from an XSearchActivity
 * host. It then sends the map through UTTrackerUtil.trackClick with spm c and d segments.
 * trackWidgetClick does the same for widget cards, and when uttracker data is given it first
 * reports an ad click whose id is also written into the UT parameters.
 */
package me.ele.search.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o2oads.AdTracker;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.views.filter.FilterBridge;

public class ShopTracker {
    /**
     * Hook checked at the start of every method; when AndroidInstantRuntime reports support for
     * the method's id, the whole call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static void trackShopClick(
            View view,
            ShopWithFoods shopWithFoods,
            SearchShop shop,
            @Nullable SearchFood food,
            String query,
            UUID listId,
            String rainbow,
            int page,
            int sortIndex,
            int relevanceIndex,
            String titleWords,
            String searchResultCategory,
            @NonNull SearchTrackingType trackingType,
            Map<String, String> extras) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "22688")) {
            ipChange.ipc$dispatch("22688", new Object[]{view, shopWithFoods, shop, food, query, listId, rainbow, page, sortIndex, relevanceIndex, titleWords, searchResultCategory, trackingType, extras});
            return;
        }
        // Both the shop and the view are needed later, so a click without them is dropped
        // silently.
        if (shop == null || view == null) {
            return;
        }
        // A rank type is only sent for shops that carry bidding data; all others get an empty
        // string.
        final String rankType = shop.getBidding() != null ? shop.getRankType() : "";
        // The delegate takes searchResultCategory before titleWords, the reverse of this method's
        // parameter order.
        trackShopClickById(view, shopWithFoods, shop.getId(), shop.getRecommendTrack(), food, query, listId, rainbow, page, rankType,
                sortIndex, relevanceIndex, searchResultCategory, titleWords, trackingType, extras);
    }

    public static void trackShopClickById(
            View view,
            ShopWithFoods shopWithFoods,
            String shopId,
            String content,
            @Nullable SearchFood food,
            String query,
            UUID listId,
            String rainbow,
            int page,
            String rankType,
            int sortIndex,
            int relevanceIndex,
            String searchResultCategory,
            String titleWords,
            @NonNull SearchTrackingType trackingType,
            Map<String, String> extras) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "22720")) {
            ipChange.ipc$dispatch("22720", new Object[]{view, shopWithFoods, shopId, content, food, query, listId, rainbow, page, rankType, sortIndex, relevanceIndex, searchResultCategory, titleWords, trackingType, extras});
            return;
        }
        // Every parameter below reads the Context from the view, so nothing is tracked without it.
        if (view == null) {
            return;
        }
        // extras is copied first, so it must not be null. Any key set later in this method
        // overrides the same key from extras.
        Map<String, String> params = new ArrayMap<>();
        params.putAll(extras);
        // Global extras are merged here so that the sort_index check below can see them. They are
        // merged again at the end.
        params.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
        params.put("restaurant_id", shopId);
        if (food != null) {
            params.put("dish_id", food.getId());
            // pic is "1" when the dish has an image URL and "0" when that URL is empty.
            params.put("pic", StringUtils2.isEmpty(food.getImageUrl()) ? "0" : "1");
        }
        params.put("keyword", SearchTrackUtils.resolveQuery(view.getContext(), query));
        params.put("list_id", listId.toString());
        params.put("content", content);
        params.put("rank_id", rainbow);
        params.put("refer", SearchExposureTracker.getReferByContext(view.getContext()));
        params.put("rankType", rankType);
        // A sort_index from extras or global params wins; relevanceIndex is only a fallback.
        if (!params.containsKey("sort_index")) {
            params.put("sort_index", String.valueOf(relevanceIndex));
        }
        params.put("search_result_category", searchResultCategory);
        // Only food-list and waterfall food-shop clicks report a SKU, and always the first food's
        // SKU and item ids.
        if ((
                trackingType == SearchTrackingType.BIGFOOD_FOODLIST ||
                        trackingType == SearchTrackingType.FOOD_FOODLIST ||
                        trackingType == SearchTrackingType.SHOP_FOODLIST ||
                        trackingType == SearchTrackingType.WF_FOOD_SHOP)
                && shopWithFoods != null
                && CollectionUtils2.isNotEmpty(shopWithFoods.getFoods())) {
            params.put("sku_id", shopWithFoods.getFoods().get(0).getSkuId());
            params.put("item_id", shopWithFoods.getFoods().get(0).getItemId());
        }
        // The filter map is only sent when it serialises to a JSON object; any other host Context
        // skips sort_filter.
        if (view.getContext() instanceof XSearchActivity) {
            Object object = JSONObject.toJSON(((XSearchActivity) view.getContext()).getSearchController().getSearchModel().getFilterParameterMap());
            if (object instanceof JSONObject) {
                params.put("sort_filter", ((JSONObject) object).toString());
            }
        }
        SearchTrackUtils.putRevealFlag(view.getContext(), params);
        if (view.getContext() instanceof XSearchActivity) {
            FilterBridge filterBridge = ((XSearchActivity) view.getContext()).getSearchController().getSearchModel().getFilterBridge();
            if (filterBridge != null && filterBridge.hasBrandFilter()) {
                params.put("brand_filter_name", filterBridge.getBrandFilterName());
            }
        }
        params.put("is_shop", "1");
        params.put("type", titleWords);
        // clk_area tells a dish click ("1") from a click on the shop itself ("0").
        params.put("clk_area", food != null ? "1" : "0");
        params.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getKeyword());
        params.put("channel", "app");
        params.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        params.put("gandalf_id", String.valueOf(sortIndex));
        // The second merge lets global extras override every key set above, including
        // restaurant_id or keyword if they share a name.
        params.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
        UTTrackerUtil.trackClick(view, trackingType.getClickArg1(), params, new UTTrackerUtil.d() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "22613")) {
                    return (String) ipChange.ipc$dispatch("22613", new Object[]{this});
                }
                // trackingType supplies the spm c segment, and getClickArg1 above supplies the
                // event name.
                return trackingType.getSpmC();
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "22633")) {
                    return (String) ipChange.ipc$dispatch("22633", new Object[]{this});
                }
                // spm d is one-based, so relevanceIndex 0 becomes "1" and 4 becomes "5".
                return String.valueOf(relevanceIndex + 1);
            }
        });
    }


    /**
     * adssnx must not be null because its keys are iterated. uttracker may be null, in which case
     * no ad click is reported.
     */
    public static void trackWidgetClick(
            View view,
            JSONObject adssnx,
            JSONObject uttracker,
            String clickArg1,
            String spmc,
            String spmd,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "22787")) {
            ipChange.ipc$dispatch("22787", new Object[]{view, adssnx, uttracker, clickArg1, spmc, spmd, adapter});
            return;
        }
        if (view == null) {
            return;
        }
        Map<String, String> param = new ArrayMap<>(8);
        param.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
        // Order matters: global extras, then mid-page tracks and rainbow, then adssnx keys, each
        // able to override the earlier ones.
        SearchTrackUtils.putMidpageTracks(param, view.getContext());
        param.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        for (String key : adssnx.keySet()) {
            param.put(key, adssnx.getString(key));
        }

        if (view.getContext() instanceof XSearchActivity) {
            FilterBridge filterBridge = ((XSearchActivity) view.getContext()).getSearchController().getSearchModel().getFilterBridge();
            if (filterBridge != null && filterBridge.hasBrandFilter()) {
                param.put("brand_filter_name", filterBridge.getBrandFilterName());
            }
        }

        // The false flag is passed straight to SearchTrackUtils.applyRevealFlag along with the
        // adapter.
        SearchTrackUtils.applyRevealFlag(adapter, param, false);
        if (uttracker != null) {
            try {
                // One click id is shared by the ad click report and the _ltracker_adinfo
                // parameter, linking the two events.
                String clickId = AdTracker.generateRandomUuid();
                Map<String, Object> args;
                // Missing or null args in uttracker fall back to an empty map, so the alsc_* keys
                // are still reported.
                if (uttracker.containsKey("args") && uttracker.getJSONObject("args") != null) {
                    args = uttracker.getJSONObject("args").getInnerMap();
                } else {
                    args = new HashMap<>();
                }
                // The page id and page spm come from the page context found by walking up from the
                // clicked view.
                Object pageContext = ViewUtils.traversePageContext(view);
                String alscPVID = LTracker.getPageId(pageContext);
                String alscSPM = LTracker.getPageSpm(pageContext);
                args.put("alsc_clk_id", clickId);
                args.put("alsc_pvid", alscPVID);
                // For a page spm "a.b", spmc "c" and spmd "d" the result is "a.b.c.d".
                args.put("spm", alscSPM + "." + spmc + "." + spmd);
                AdTracker.reportClickObject(uttracker, args);
                param.put("_ltracker_adinfo", AdTracker.buildLtrackerAdInfo("click", uttracker, clickId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The spm c and d segments are taken unchanged from the caller, not from a
        // SearchTrackingType.
        UTTrackerUtil.trackClick(view, clickArg1, param, new UTTrackerUtil.d() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "22654")) {
                    return (String) ipChange.ipc$dispatch("22654", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "22665")) {
                    return (String) ipChange.ipc$dispatch("22665", new Object[]{this});
                }
                return spmd;
            }
        });
    }

}
