package me.ele.shopping.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLogInitializer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.ShopTag2;
import me.ele.shopping.vo.home.HomeShop;

/**
 * 商品曝光统计功能类
 */
public class DishExposureTracker {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's id, each method
     * below hands its arguments to $ipChange and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final boolean DEBUG = false;

    /**
     * Holds only the previous batch, keyed by DishKey with its list position as the value. Each
     * report replaces the whole map, so items are deduplicated against one batch back only.
     */
    private final Map<DishKey, Integer> reportedDishes = new LinkedHashMap<>();
    /**
     * Compared by reference in reportExposureDetailed, so a different UUID instance with an equal
     * value still counts as a new list and resets the history.
     */
    private      UUID                   listId;
    private      Activity               activity;

    public DishExposureTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 上报商品曝光数据（包含页面标题）
     *
     * @param exposedDishes 曝光的商品列表
     * @param listId        所在列表的ID，用于检测是否在同一列表中连续曝光
     * @param from          来源类型
     * @param sortType      排序方式
     * @param pageTitle     页面标题
     * @param title         标题
     * @param rankId        rank ID
     */
    public void reportExposureDetailed(Map<DishKey, Integer> exposedDishes, UUID listId, int from, String sortType,
                                       String pageTitle, String title, String rankId) {
        if (AndroidInstantRuntime.support($ipChange, "39267")) {
            $ipChange.ipc$dispatch("39267", new Object[]{this, exposedDishes, listId, from, sortType, pageTitle, title, rankId});
            return;
        }
        /**
         * listId不一样，说明是另一个列表滑出来的商品，清空之前的曝光记录
         */
        if (this.listId != listId) {
            reportedDishes.clear();
            this.listId = listId;
        }
        // Sending has to happen before the map is overwritten below, because filtering compares
        // against the previous batch. Example: the previous batch is {A:0, B:1} and this one is
        // {B:1, C:2}. Only C is sent, and {B:1, C:2} becomes the new history.
        sendExposureLog(exposedDishes, from, sortType, rankId, title, pageTitle);
        // 曝光完成以后，重置曝光过的商品列表
        reportedDishes.clear();
        // A null batch leaves the history empty, so the next batch is sent in full.
        if (exposedDishes != null) {
            reportedDishes.putAll(exposedDishes);
        }
    }

    /**
     * 上报商品曝光数据
     *
     * @param exposedDishes 曝光的商品列表
     * @param listId        所在列表的ID，用于检测是否在同一列表中连续曝光
     * @param from          来源类型
     * @param sortType      排序方式
     * @param title         标题
     * @param rankId        rank ID
     */
    public void reportExposure(Map<DishKey, Integer> exposedDishes, UUID listId, int from, String sortType,
                               String title, String rankId) {
        if (AndroidInstantRuntime.support($ipChange, "39281")) {
            $ipChange.ipc$dispatch("39281", new Object[]{this, exposedDishes, listId, from, sortType, title, rankId});
            return;
        }
        reportExposureDetailed(exposedDishes, listId, from, sortType, "", title, rankId);
    }

    /**
     * 曝光埋点
     *
     * @param exposedDishes 曝光的商品列表
     * @param from          来源类型
     * @param sortType      排序方式
     * @param rankId        rank ID
     */
    private void sendExposureLog(Map<DishKey, Integer> exposedDishes, int from, String sortType, String rankId,
                                 String title, String pageTitle) {
        if (AndroidInstantRuntime.support($ipChange, "39288")) {
            $ipChange.ipc$dispatch("39288", new Object[]{this, exposedDishes, from, sortType, rankId, title, pageTitle});
            return;
        }
        final Map<DishKey, Integer> realExposures = filterNewExposures(exposedDishes);
        // 如果没有新出现在屏幕里的商品，直接跳出
        if (CollectionUtils2.isEmpty(realExposures) || activity == null) {
            // Without an activity there is no title and no page to attach the event to, so nothing
            // is sent.
            return;
        }
        JSONArray dishArray = new JSONArray();

        for (Map.Entry<DishKey, Integer> item : realExposures.entrySet()) {
            try {
                DishKey key = item.getKey();
                JSONObject dish = new JSONObject();
                dish.put("id", key.itemId);
                dish.put("index", item.getValue());
                dish.put("type", key.type);
                dish.put("shop_type", key.shopType);
                dish.put("content", key.content);
                dish.put("dish_id", key.dishId);
                dishArray.add(dish);
            } catch (Exception e) {
                // A failing entry is dropped on its own so the rest of the batch still goes out.
                // The trace is printed only in debuggable builds.
                if (TLogInitializer.getInstance().isDebugable()) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("list_id", listId.toString());
        params.put("rank_id", rankId);
        params.put("from", from);
        params.put("sort_type", sortType);
        if (StringUtils2.isEmpty(pageTitle)) {
            // With no explicit page title, the activity title is used. An activity still titled
            // with the app name sends an empty page_title.
            params.put("page_title", activity.getString(R.string.app_name).equals(activity.getTitle()) ? "" : activity.getTitle());
        } else {
            params.put("page_title", pageTitle);
        }
        // A blank title leaves the key out rather than sending it empty.
        if (!TextUtils.isEmpty(title)) {//标题，如果有，存入log值
            params.put("title", title);
        }
        params.put("restaurants", dishArray);
        EventTracker2.trackPageEventWithMap(activity, 1643, params);
    }

    /**
     * 找出两次曝光数据的差集，主要是为了过滤掉曝光数据中上次及以前已出曝光的商品
     */
    @SuppressWarnings("unchecked")
    private Map<DishKey, Integer> filterNewExposures(Map<DishKey, Integer> exposedDishes) {
        if (AndroidInstantRuntime.support($ipChange, "39248")) {
            return (Map) $ipChange.ipc$dispatch("39248", new Object[]{this, exposedDishes});
        }
        // When either side is empty, the input map itself is returned, null included, and not a
        // copy.
        if (CollectionUtils2.isEmpty(reportedDishes) || CollectionUtils2.isEmpty(exposedDishes)) {
            return exposedDishes;
        }
        Map<DishKey, Integer> result = new LinkedHashMap<>(exposedDishes);
        // The difference is taken per entry, so both itemId and index must match for an entry to
        // be dropped. Example: B reported at index 1 and now seen at index 2 is sent again. The
        // result keeps the input order.
        result.entrySet().removeAll(reportedDishes.entrySet());
        return result;
    }

    public static DishKey toDishKey(Object shop) {
        if (AndroidInstantRuntime.support($ipChange, "39239")) {
            return (DishKey) $ipChange.ipc$dispatch("39239", new Object[]{shop});
        }
        // Any other object yields null.
        if (shop instanceof HomeShop) {
            HomeShop homeShop = (HomeShop) shop;
            // type is "1" when the shop has bidding and "0" otherwise. The label goes into
            // shopType, the recommend text into content, and dishId is always null here.
            String FUCK = homeShop.hasBidding() ? "1" : "0";
            return new DishKey(homeShop.getShopId(), FUCK, homeShop.getLabel(), homeShop.getRecommendText(), null);
        }
        return null;
    }

    /**
     * Identity is itemId alone: keys that differ only in type, shopType, content or dishId collide
     * in maps and in the exposure difference.
     */
    public static class DishKey {
        private static transient IpChange $ipChange;
        private String itemId = "";
        private String type;
        private String shopType;
        private String content;
        private String dishId;

        public DishKey(String itemId, String type, String shopType, String content, String dishId) {
            // Normalised so itemId is never null and equals and hashCode cannot throw on it.
            this.itemId = itemId == null ? "" : itemId;
            this.type = type;
            this.shopType = shopType;
            this.content = content;
            this.dishId = dishId;
        }

        @Override
        public boolean equals(Object o) {
            if (AndroidInstantRuntime.support($ipChange, "39339")) {
                return (Boolean) $ipChange.ipc$dispatch("39339", new Object[]{this, o});
            }
            if (o instanceof DishKey) {
                DishKey that = (DishKey) o;
                return that.itemId.equals(itemId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (AndroidInstantRuntime.support($ipChange, "39352")) {
                return (Integer) $ipChange.ipc$dispatch("39352", new Object[]{this});
            }
            return itemId.hashCode();
        }
    }

    @NonNull
    public static HashSet<String> collectItemNames(HomeShop shop) {
        if (AndroidInstantRuntime.support($ipChange, "39253")) {
            return (HashSet) $ipChange.ipc$dispatch("39253", new Object[]{shop});
        }
        // Never null, even when the shop has no tags. Empty biz codes are skipped and duplicates
        // collapse. shop itself must be non-null.
        HashSet<String> items = new HashSet<>();
        List<ShopTag2> tagList = shop.getSupportTags();
        if (tagList != null && tagList.size() > 0) {
            for (ShopTag2 tag : tagList) {
                String tagText = tag.getBizCode();
                if (!TextUtils.isEmpty(tagText)) {
                    items.add(tagText);
                }
            }
        }
        return items;
    }
}
