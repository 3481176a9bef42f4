/*
 * Assembles string-keyed parameter maps for clicks on search results and sends each one through
 * UTTrackerUtil.trackClick as a single click event. The spm enum or the caller's strings supply
 * the event name and the spm c segment. The two trackShopClick overloads check their inputs, work
 * out the rank type and hand off to trackShopClickById, which also merges the global search params
 * and the filter state from XSearchActivity. trackSimpleShopClick builds a smaller map without the
 * global params. trackExtraClick copies a caller's JSON, can attach ad click info, and uses the
 * spm c and d values it is given.
 */
package me.ele.search.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.codetrack.sdk.util.ReportUtil;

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
import me.ele.search.views.filter.XSearchFilterBridge;

public class SearchClickTracker {

    static {
        // Runs once, when the class is loaded, before any tracking method executes.
        ReportUtil.addClassCallTime(1615072148);
    }

    /**
     * Same as the next overload, with an empty extension map. A null shop or view returns without
     * tracking.
     */
    public static void trackShopClick(View view, ShopWithFoods shopWithFoods, SearchShop shop, @Nullable SearchFood food, String keyword, UUID uuid, String rankId, int sourceType, int gandalfId, int position, String type, String resultType, @NonNull SearchTrackSpm spm) {
        String contentType = "";
        if (shop == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (shop.getBidding() != null) {
            // rankType is only reported for shops with bidding data. For other shops contentType
            // stays "" rather than null.
            contentType = shop.getRankType();
        }
        trackShopClickById(view, shopWithFoods, shop.getId(), shop.getRecommendTrack(), food, keyword, uuid, rankId,
                sourceType, contentType, gandalfId, position, resultType, type, spm, new HashMap<>());
    }

    public static void trackShopClick(View view, ShopWithFoods shopWithFoods, SearchShop shop, @Nullable SearchFood food, String keyword, UUID uuid, String rankId, int sourceType, int gandalfId, int position, String type, String resultType, @NonNull SearchTrackSpm spm, Map<String, String> extendMap) {
        String contentType = "";
        if (shop == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (shop.getBidding() != null) {
            contentType = shop.getRankType();
        }
        trackShopClickById(view, shopWithFoods, shop.getId(), shop.getRecommendTrack(), food, keyword, uuid, rankId,
                sourceType, contentType, gandalfId, position, resultType, type, spm, extendMap);
    }

    /**
     * Later puts overwrite earlier ones, so the order of steps sets which source wins for a shared
     * key. uuid must be non-null, since its toString() call would throw.
     */
    public static void trackShopClickById(View view, ShopWithFoods shopWithFoods, String shopId, String recommendTrack, @Nullable SearchFood food, String keyword, UUID uuid, String rankId, int sourceType, String contentType, int gandalfId, int position, String resultType, String type,
                          @NonNull SearchTrackSpm spm, Map<String, String> extendMap) {
        if (view == null) {
            return;
        }
        Map<String, String> maps = new ArrayMap<>();
        // extendMap goes in first, so every fixed key set below replaces a caller value with the
        // same name.
        maps.putAll(extendMap);
        maps.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());
        maps.put("restaurant_id", shopId);
        String clkArea = "0";
        if (food != null) {
            maps.put("dish_id", food.getId());
            maps.put("pic", StringUtils2.isEmpty(food.getImageUrl()) ? "0" : "1");
        }
        maps.put("keyword", keyword);
        maps.put("list_id", uuid.toString());
        maps.put("content", recommendTrack);
        maps.put("rank_id", rankId);
        maps.put("refer", SearchTrackUtils.getSourceName(sourceType));
        maps.put("rankType", contentType);
        // A caller can supply its own sort_index through extendMap or the search params. Otherwise
        // the 0-based position is used, e.g. position 0 gives "0".
        if (!maps.containsKey("sort_index")) {
            maps.put("sort_index", String.valueOf(position));
        }
        maps.put("search_result_category", resultType);
        // food list clicks also report the first food's sku and item ids
        if (spm == SearchTrackSpm.BIGFOOD_FOODLIST || spm == SearchTrackSpm.FOOD_FOODLIST || spm == SearchTrackSpm.SHOP_FOODLIST || spm == SearchTrackSpm.WF_FOOD_SHOP) {
            // Only the first food of the shop is reported, and only when the list is non-empty.
            if (shopWithFoods != null && CollectionUtils2.isNotEmpty(shopWithFoods.getFoods())) {
                maps.put("sku_id", shopWithFoods.getFoods().get(0).getSkuId());
                maps.put("item_id", shopWithFoods.getFoods().get(0).getItemId());
            }
        }
        // Filter state can only be read when the view lives in XSearchActivity. In other contexts
        // sort_filter and brand_filter_name are left out.
        if (view.getContext() instanceof XSearchActivity) {
            maps.put("sort_filter", ParamConverter.toJsonString(((XSearchActivity) view.getContext()).getResultController().getFilterView().getFilterParameterMap()));
        }
        if (view.getContext() instanceof XSearchActivity) {
            XSearchFilterBridge bridge = ((XSearchActivity) view.getContext()).getResultController().getFilterView().getFilterBridge();
            if (bridge != null && bridge.isBrandFilterSelected()) {
                maps.put("brand_filter_name", bridge.getBrandFilterName());
            }
        }
        maps.put("is_shop", "1");
        maps.put("type", type);
        // clk_area is "1" when a specific food was clicked and "0" for a click on the shop itself.
        maps.put("clk_area", food != null ? "1" : clkArea);
        maps.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getKeyword());
        maps.put("channel", "app");
        maps.put("rainbow", TrackUtils2.getRainbowBuckets());
        maps.put("gandalf_id", String.valueOf(gandalfId));
        // Search params are merged a second time, here at the end, so any key they share with the
        // fixed fields above ends up with the search param value.
        maps.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());
        UTTrackerUtil.trackClick(view, spm.getClickArg1(), maps, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spm.getSpmC();
            }

            @Override
            public String getSpmd() {
                // The spm d segment is 1-based while sort_index is 0-based, e.g. position 4 gives
                // spmd "5" and sort_index "4".
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * A lighter shop click that does not merge the search params or the filter state. Optional
     * fields are added only when present: restaurant_id and rank_id are skipped on null, and
     * content and distance are skipped on null or empty.
     */
    public static void trackSimpleShopClick(View view, String modelType, String shopId, String recommendTrack, String distance, @Nullable SearchFood food, String keyword, UUID uuid, String rankId, int sourceType, int position, String type, @NonNull SearchTrackSpm spm) {
        if (view == null) {
            return;
        }
        Map<String, String> maps = new ArrayMap<>();
        if (shopId != null) maps.put("restaurant_id", shopId);
        String clkArea = "0";
        if (food != null) {
            maps.put("dish_id", food.getId());
            maps.put("pic", StringUtils2.isEmpty(food.getImageUrl()) ? "0" : "1");
        }
        maps.put("keyword", keyword);
        maps.put("list_id", uuid.toString());
        if (!TextUtils.isEmpty(recommendTrack)) {
            maps.put("content", recommendTrack);
        }
        if (!TextUtils.isEmpty(distance)) {
            maps.put("distance", distance);
        }
        if (rankId != null) {
            maps.put("rank_id", rankId);
        }
        maps.put("refer", SearchTrackUtils.getSourceName(sourceType));
        maps.put("sort_index", String.valueOf(position));
        maps.put("type", type);
        maps.put("clk_area", food != null ? "1" : clkArea);
        maps.put("is_shop", "1");
        maps.put("item_type", modelType);
        maps.put("guideTrack", SearchGlobal.getInstance(view.getContext()).getKeyword());
        maps.put("channel", "app");
        maps.put("rainbow", TrackUtils2.getRainbowBuckets());
        // Only the SPECIALSHOP spm carries gandalf_id, and it uses a fixed value. Other spm values
        // send no gandalf_id.
        if(spm == SearchTrackSpm.SPECIALSHOP) {
            maps.put("gandalf_id", String.valueOf(108283));
        }

        UTTrackerUtil.trackClick(view, spm.getClickArg1(), maps, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spm.getSpmC();
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * extra must be non-null, since its keySet is iterated. Its values are converted with
     * getString, and they can overwrite the search params and rainbow, which are put first.
     */
    public static void trackExtraClick(View view, JSONObject extra, JSONObject adinfo, String clickArg1, String spmc, String spmCnt) {
        if (view == null) {
            return;
        }
        Map<String, String> maps = new ArrayMap<>(8);
        maps.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());
        maps.put("rainbow", TrackUtils2.getRainbowBuckets());
        /**extra全部打入**/
        for (String key : extra.keySet()) {
            maps.put(key, extra.getString(key));
        }

        if (view.getContext() instanceof XSearchActivity) {
            XSearchActivity activity = (XSearchActivity) view.getContext();
            if (activity.getSearchContext() != null && activity.getSearchContext().getBrandInfo() != null
                    && activity.getSearchContext().getBrandInfo().isUseBrandWord()) {
                // Brand filter name from the search context's brand word. The filter bridge check
                // below runs later and overwrites this value when a brand filter is selected.
                maps.put("brand_filter_name", activity.getSearchContext().getBrandInfo().getBrandId());
            }
        }
        if (view.getContext() instanceof XSearchActivity) {
            XSearchFilterBridge bridge = ((XSearchActivity) view.getContext()).getResultController().getFilterView().getFilterBridge();
            if (bridge != null && bridge.isBrandFilterSelected()) {
                maps.put("brand_filter_name", bridge.getBrandFilterName());
            }
        }
        /**广告id打入**/
        if (adinfo != null) {
            // If any ad step throws, the exception is printed and the click is still sent, just
            // without _ltracker_adinfo.
            try {
                String alsc_clk_id = AdTracker.generateClickId();
                Map<String, Object> args;
                if (!adinfo.containsKey("args") || adinfo.getJSONObject("args") == null) {
                    args = new HashMap<>();
                } else {
                    // getInnerMap returns the JSONObject's backing map, so the puts below also
                    // change adinfo's own args object.
                    args = adinfo.getJSONObject("args").getInnerMap();
                }
                String pvid = LTracker.getPageId(view.getContext());
                String spm = LTracker.getPageSpm(view.getContext());
                args.put("alsc_clk_id", alsc_clk_id);
                args.put("alsc_pvid", pvid);
                // Joins the page spm with the caller's c and d segments. For example, page spm
                // "a.b" with spmc "c" and spmCnt "d" gives "a.b.c.d".
                args.put("spm", spm + "." + spmc + "." + spmCnt);
                AdTracker.setArgs(adinfo, args);
                // The same click id goes into both the args and the built ad info, which ties the
                // two records together.
                maps.put("_ltracker_adinfo", AdTracker.buildAdInfo("click", adinfo, alsc_clk_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the shop methods, spmc and spmCnt are passed through exactly as given, with no
        // position arithmetic.
        UTTrackerUtil.trackClick(view, clickArg1, maps, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmCnt;
            }
        });
    }
}
