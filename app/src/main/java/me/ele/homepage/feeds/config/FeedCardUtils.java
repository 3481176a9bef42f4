/*
 * Helpers over lmagex page and card models: finding the home tab container and the recommend card,
 * reading child cards, the paging flag and list tips from a container, rebuilding the load-more
 * footer, and collecting PagingView instances from a view tree. It also derives per-card unique
 * ids and caches each one in the card's fields under UNIQUE_ID_KEY, so repeated calls on the same
 * fields return the same id. getForcedUniqueId builds on that id to keep force-inserted cards
 * apart from normal ones. The getSafe readers turn thrown errors into empty defaults, and
 * toJSONObject is the map-to-JSON bridge that EdgeHomeReporter uses for its events.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.utils.CollectionUtils2;

public class FeedCardUtils {
    private static transient IpChange $ipChange;

    /**
     * Key under which resolveUniqueId stores its result inside a card's fields; once present it
     * short-circuits every later resolve on that fields object.
     */
    public static final String UNIQUE_ID_KEY = "_f_uq_id";

    /**
     * The only id findHomeTabContainer accepts for the first tab card.
     */
    public static final String HOME_TAB_LIST_CONTAINER_ID = "home_tab_list_container";

    public static final String HOME_TAB_MIST_ID = "home_tab_mist";
    public static final String RECOMMEND_TAB_ID = "recommend_tab";

    public static final String PAGE_FILTER_RECOMMEND_ID = "page_filter_recommend";

    /**
     * getRecommendCard tries SHOP_LIST_RECOMMEND_TAB_ID first, then this id, then
     * CARE_RECOMMEND_LIST_ID.
     */
    public static final String SHOP_LIST_RECOMMEND_ID = "shop_list_recommend_magex3";

    public static final String PAGE_FILTER_RECOMMEND_TAB_ID = "page_filter_recommend_tab";

    public static final String PAGE_FILTER_RECOMMEND_MIST_ID = "page_filter_recommend_mist";

    public static final String SHOP_LIST_RECOMMEND_TAB_ID = "shop_list_recommend_magex3_tab";

    public static final String CARE_RECOMMEND_LIST_ID = "care_recommend_list_magex3";

    /**
     * Never returns null; a null root or a tree without paging views gives an empty list.
     */
    public static List<PagingView> findPagingViews(View rootView){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46186")) {
            return (List<PagingView>) change.ipc$dispatch("46186", new Object[]{rootView});
        }
        List<PagingView> list = new ArrayList<>();
        collectPagingViews(rootView, list);
        return list;
    }

    /**
     * Depth-first walk in child order. A PagingView is added and its subtree is not entered, so a
     * PagingView nested inside another is not collected; a null root or null saver adds nothing.
     */
    private static void collectPagingViews(View root, List<PagingView> saver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46194")) {
            change.ipc$dispatch("46194", new Object[]{root, saver});
        } else if (saver == null) {
        } else {
            if (root != null) {
                if (root instanceof PagingView) {
                    saver.add((PagingView) root);
                } else if (root instanceof ViewGroup) {
                    ViewGroup view = (ViewGroup) root;
                    for (int index = 0; index < view.getChildCount(); index++) {
                        collectPagingViews(view.getChildAt(index), saver);
                    }
                }
            }
        }
    }

    /**
     * 首页 查找tab下主容器
     */
    public static CardModel findHomeTabContainer(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46179")) {
            return (CardModel) change.ipc$dispatch("46179", new Object[]{pageModel});
        } else if (pageModel == null) {
            return null;
        } else {
            // Only the first body card of type "tab" is examined; if its id is not the home
            // container id the result is null, even when a later tab card would match.
            CardModel tab = pageModel.getBodyFirstCardModelByType("tab");
            if (tab == null) {
                return null;
            }
            if (HOME_TAB_LIST_CONTAINER_ID.equals(tab.getId())) {
                return tab;
            }
            return null;
        }
    }

    /**
     * 获取推荐卡片
     */
    public static CardModel getRecommendCard(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46151")) {
            return (CardModel) change.ipc$dispatch("46151", new Object[]{pageModel});
        } else if (pageModel == null) {
            return null;
        } else {
            // First match wins in a fixed order, so a page holding both the tab and plain
            // shop-list cards always yields the tab variant.
            CardModel cardModelById = pageModel.getCardModelById(SHOP_LIST_RECOMMEND_TAB_ID);
            if (cardModelById == null) {
                cardModelById = pageModel.getCardModelById(SHOP_LIST_RECOMMEND_ID);
            }
            if (cardModelById == null) {
                cardModelById = pageModel.getCardModelById(CARE_RECOMMEND_LIST_ID);
            }
            return cardModelById;
        }
    }

    /**
     * 获取推荐的子列表
     */
    public static List<CardModel> getRecommendChildCards(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46163")) {
            return (List<CardModel>) change.ipc$dispatch("46163", new Object[]{pageModel});
        }
        // Null when no recommend card exists, because getChildCards maps a null container to null;
        // callers must check before iterating.
        return getChildCards(getRecommendCard(pageModel));
    }

    /**
     * 获取下面的子列表
     */
    public static List<CardModel> getChildCards(CardModel containerCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46172")) {
            return (List<CardModel>) change.ipc$dispatch("46172", new Object[]{containerCard});
        } else if (containerCard == null) {
            return null;
        } else {
            return containerCard.getChildCardList();
        }
    }

    /**
     * 返回是否有更多
     */
    public static boolean hasMore(CardModel containerCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46506")) {
            return ((Boolean) change.ipc$dispatch("46506", new Object[]{containerCard})).booleanValue();
        } else if (containerCard == null) {
            return false;
        } else {
            JSONObject extendBlock = containerCard.getExtendBlock();
            // A missing or empty extend block means no further pages; a block without "hasMore"
            // also reads as false through getBooleanValue.
            if (CollectionUtils2.isMapEmpty(extendBlock)) {
                return false;
            }
            return extendBlock.getBooleanValue("hasMore");
        }
    }

    /**
     * 获取列表item提示信息
     */
    public static String getListTips(CardModel containerCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46485")) {
            return (String) change.ipc$dispatch("46485", new Object[]{containerCard});
        } else if (containerCard == null) {
            return "";
        } else {
            JSONObject customized = containerCard.getCustomized();
            if (CollectionUtils2.isMapEmpty(customized)) {
                return "";
            }
            // Gives "" when there is no customized block but null when the block lacks "listTips";
            // refreshLoadMoreView treats both the same because TextUtils.isEmpty accepts null.
            return customized.getString("listTips");
        }
    }

    /**
     * 刷新加载更多的View
     */
    public static void refreshLoadMoreView(CardModel containerCard, PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46528")) {
            change.ipc$dispatch("46528", new Object[]{containerCard, pageContext});
        } else if (pageContext != null && (pageContext.getView() instanceof LMagexView)) {
            // A fresh config is built on every call, so all titles and the background colour are
            // set again each time rather than kept from an earlier footer.
            PageConfig.LoadMoreConfig config = new PageConfig.LoadMoreConfig();
            String listTips = getListTips(containerCard);
            config.nomoreTitle = TextUtils.isEmpty(listTips) ? "附近暂无更多店铺" : listTips;
            config.failTitle = "加载失败，点击重试";
            config.backgroundColor = "#f4f8fb";
            config.loadingTitle = "加载中";
            ((LMagexView) pageContext.getView()).refreshLoadMore(config);
        }
    }

    public static String getCardUniqueId(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46220")) {
            return (String) change.ipc$dispatch("46220", new Object[]{model});
        } else if (model == null) {
            return "";
        } else {
            // Resolving also writes the id back into the model's fields, so this getter has a side
            // effect on first use.
            return resolveUniqueId(model.getFields(), model.getBizCode());
        }
    }

    /**
     * 获取特殊卡片的唯一id,强插这么使用
     */
    public static String getForcedUniqueId(CardModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46230")) {
            return (String) change.ipc$dispatch("46230", new Object[]{model});
        } else if (model == null) {
            return "";
        } else {
            JSONObject fields = model.getFields();
            boolean isForceInsert = isForceInsert(fields);
            String originUniqueId = resolveUniqueId(fields, model.getBizCode());
            // The "_force" suffix is added on every call and never cached, so the fields keep the
            // plain id. For example, with a cached "shop_123" and extra.isForceInsert true, this
            // returns "shop_123_force", and a forced card and a normal card of the same shop get
            // different keys.
            return isForceInsert ? originUniqueId + "_" + "force" : originUniqueId;
        }
    }

    public static String resolveUniqueId(JSONObject fields, String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46224")) {
            return (String) change.ipc$dispatch("46224", new Object[]{fields, bizCode});
        } else if (!CollectionUtils2.isMapEmpty(fields)) {
            // A cached id wins, so the derivation below runs at most once per fields object unless
            // the key is removed.
            String uniqueId = fields.getString(UNIQUE_ID_KEY);
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
            // An explicit "uniqueId" key is used even when its value is null; without that key,
            // restaurant.id is read, and a missing or unreadable restaurant yields an empty id.
            String uniqueId2 = fields.containsKey("uniqueId") ? fields.getString("uniqueId") : getSafeString(getSafeJSONObject(fields, "restaurant"), "id");
            if (TextUtils.isEmpty(uniqueId2)) {
                // The random fallback keeps the id non-empty; caching makes it stable only for
                // this fields object, so the same card rebuilt from fresh data gets a new id.
                uniqueId2 = "EM_" + UUID.randomUUID().toString();
            }
            // Unless the config says ids are unique by restaurant, the biz code is prefixed:
            // bizCode "shop" and id "123" give "shop_123", and with the flag on the result stays
            // "123". The flag is read only on first resolve, so changing it later does not alter
            // ids already cached.
            if (!HomeFeedsConfig.getInstance().isUniqueByRestaurantId()) {
                uniqueId2 = bizCode + "_" + uniqueId2;
            }
            // Mutates the caller's fields object.
            fields.put(UNIQUE_ID_KEY, uniqueId2);
            return uniqueId2;
        } else {
            return "";
        }
    }

    public static String getFoodItemId(JSONObject fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46239")) {
            return (String) change.ipc$dispatch("46239", new Object[]{fields});
        }
        String itemId = "";
        // First choice is itemId of the first element of "foods"; any error on this path,
        // including null fields, falls through to the single "food" object below.
        try {
            JSONArray foods = fields.getJSONArray("foods");
            if (CollectionUtils2.isCollectionNotEmpty(foods)) {
                itemId = foods.getJSONObject(0).getString("itemId");
                if (!TextUtils.isEmpty(itemId)) {
                    return itemId;
                }
            }
        } catch (Throwable th) {
        }
        try {
            JSONObject ext = fields.getJSONObject("food");
            // A missing or empty "food" object gives "", and every failing path ends in "", so
            // this method never returns null.
            if (!CollectionUtils2.isMapNotEmpty(ext)) {
                return "";
            }
            itemId = ext.getString("itemId");
            return !TextUtils.isEmpty(itemId) ? itemId : "";
        } catch (Throwable th2) {
            return "";
        }
    }

    public static String getRestaurantName(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46217")) {
            return (String) change.ipc$dispatch("46217", new Object[]{cardModel});
        } else if (cardModel == null) {
            return "";
        } else {
            JSONObject fields = cardModel.getFields();
            if (fields == null) {
                return "";
            }
            String name = "";
            try {
                // A restaurant without a name yields null rather than "", and a read error yields
                // the literal "exception" instead of throwing.
                if (fields.containsKey("restaurant")) {
                    JSONObject restaurant = fields.getJSONObject("restaurant");
                    if (restaurant != null) {
                        name = restaurant.getString("name");
                    }
                }
            } catch (Throwable th) {
                name = "exception";
            }
            return name;
        }
    }

    public static String getRestaurantId(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46208")) {
            return (String) change.ipc$dispatch("46208", new Object[]{cardModel});
        } else if (cardModel == null) {
            return "";
        } else {
            JSONObject fields = cardModel.getFields();
            if (fields == null) {
                return "";
            }
            String id = "";
            try {
                // Same rules as getRestaurantName: null when the restaurant has no id, "exception"
                // on a read error.
                if (fields.containsKey("restaurant")) {
                    JSONObject restaurant = fields.getJSONObject("restaurant");
                    if (restaurant != null) {
                        id = restaurant.getString("id");
                    }
                }
            } catch (Throwable th) {
                id = "exception";
            }
            return id;
        }
    }

    public static JSONObject getSafeJSONObject(JSONObject jo, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46491")) {
            return (JSONObject) change.ipc$dispatch("46491", new Object[]{jo, key});
        }
        // Only thrown errors are replaced by an empty object; fastjson returns null for an absent
        // key, so the result can still be null, which getSafeString and getSafeBoolean absorb.
        try {
            return jo.getJSONObject(key);
        } catch (Throwable th) {
            return new JSONObject();
        }
    }

    public static String getSafeString(JSONObject jo, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46498")) {
            return (String) change.ipc$dispatch("46498", new Object[]{jo, key});
        }
        // A null jo throws inside and gives ""; an absent key gives null.
        try {
            return jo.getString(key);
        } catch (Throwable th) {
            return "";
        }
    }

    public static boolean getSafeBoolean(JSONObject jo, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46199")) {
            return ((Boolean) change.ipc$dispatch("46199", new Object[]{jo, key})).booleanValue();
        }
        // A null jo or a value that cannot convert to a boolean gives false.
        try {
            return jo.getBooleanValue(key);
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isForceInsert(JSONObject jo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46514")) {
            return ((Boolean) change.ipc$dispatch("46514", new Object[]{jo})).booleanValue();
        }
        // Reads fields.extra.isForceInsert; a missing level anywhere along the path ends as false.
        return getSafeBoolean(getSafeJSONObject(jo, "extra"), "isForceInsert");
    }

    /**
     * Shallow copy, so nested values are shared with the source map; null or empty input gives an
     * empty object, never null.
     */
    public static JSONObject toJSONObject(Map<String, ?> origin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46520")) {
            return (JSONObject) change.ipc$dispatch("46520", new Object[]{origin});
        }
        JSONObject json = new JSONObject();
        if (!CollectionUtils2.isMapEmpty(origin)) {
            for (Map.Entry<String, ?> entry : origin.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }
}
