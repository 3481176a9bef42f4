/*
 * Adapts an EdgeAiController to the smart-window source interface and merges freshly served
 * recommendation cards into the child list of the controller's list card. Each merge first indexes
 * the current children by unique id, then walks the new cards in order. A card tagged with the
 * super_vane_shop strategy replaces the child with the same id in place. Any other card with an
 * unseen id is inserted at a computed position and reported to the UT tracker. New cards are
 * attached to the list card's parent block, page and index, and one notifyDataChanged follows only
 * when something changed.
 */
package me.ele.homepage.feeds.edge.cards;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.edge.EdgeAiController;

/**
 * SmartWindowCardInserter是推荐信息流卡片的动态插入处理类
 * <p>
 * 新增的卡片需要赋值 parentCard 和 parentBlockItem，模拟父亲已经有子卡存在；
 */
public class SmartWindowCardInserter implements SmartWindowSource<CardModel> {
    /**
     * All counts, the list card and the list context are read from this controller, and it is the
     * one asked to refresh after a merge.
     */
    private EdgeAiController edgeAdapter = null;

    public SmartWindowCardInserter(EdgeAiController controller) {
        this.edgeAdapter = controller;
    }

    @Override
    public int getItemCount() {
        return edgeAdapter.getItemCount();
    }

    @Override
    public String getStringValue(String key) {
        // Only the LMagexListViewId key is answered, with the list card's id; any other key, or a
        // missing list card, yields an empty string.
        switch (key) {
            case "LMagexListViewId":
                CardModel smartCardModel = edgeAdapter.getListCard();
                return smartCardModel != null ? smartCardModel.getId() : "";
        }
        return "";
    }

    @Override
    public Object getAttribute(String key) {
        // Only LMagexListViewContext is answered; every other key gives null.
        switch (key) {
            case "LMagexListViewContext":
                return edgeAdapter.getListViewContext();
            default:
                break;
        }
        return null;
    }

    @Override
    public int getCount() {
        return edgeAdapter.getCount();
    }

    @Override
    public int getIndexById(String id) {
        // Always -1: this source does not resolve positions by id.
        return -1;
    }

    @Override
    public List<CardModel> getItems() {
        // The items are the list card's child list itself, so the inserts below add to whatever
        // list this returns; null when the controller has no list card.
        CardModel smartCardModel = edgeAdapter.getListCard();
        if (smartCardModel == null) {
            return null;
        }
        return smartCardModel.getChildCardList();
    }

    @Override
    public Map<String, Object> getMapData(String key) {
        return null;
    }

    @Override
    public TabInfo getTabAgent() {
        return null;
    }

    /**
     * 加码数据(super_vane_shop)替换列表中已有的同 id 卡片，其他卡片按插入位置插入，重复卡片丢弃
     *
     * @param endExecute 与 isLoadMore 都为 false 时，非加码卡片插入到列表末尾
     * @param curPage    卡片没有指定插入位置时，插入到 curPage + 1
     * @param newCards   服务接口新增的推荐兴趣卡片
     * @param cacheMode  有卡片插入或更新时，透传给列表刷新
     * @return pair.first 新增和更新的数据条数； pair.second 更新的数据条数；
     */
    @Override
    public Pair<Integer, Integer> insertSmartWindows(boolean endExecute, int curPage, List<CardModel> newCards, int insertNum, boolean cacheMode) {
        // Delegates with isLoadMore false, so the position rule depends on endExecute alone.
        return insertSmartWindowsWithFlag(endExecute, curPage, newCards, insertNum, cacheMode, false);
    }

    @Override
    public Pair<Integer, Integer> insertSmartWindowsWithFlag(boolean endExecute, int curPage, List<CardModel> newCards, int insertNum, boolean cacheMode, boolean isLoadMore) {
        int insertedSize = 0;
        int updateSize = 0;

        // May be null, in which case bindCardPosition leaves new cards unbound.
        CardModel smartCardModel = edgeAdapter.getListCard();

        int insertCount = newCards.size();
        if (insertCount > 0) {
            // 检测已经插入的数据，如果已经插入过了，更新。 否则按照当前相同识别规则，插入(更新)当前数据
            List<CardModel> listDataOfFeeds = getItems();
            // Keys come from getCardUniqueId while incoming cards are looked up with
            // getForcedUniqueId, so both must produce the same string for a match; if two children
            // share an id, the later one wins.
            Map<String, CardModel> listCacheMap = new HashMap<>();
            for (int i = 0; i < listDataOfFeeds.size(); i++) {
                CardModel child = listDataOfFeeds.get(i);
                if (child != null) {
                    String id = FeedCardUtils.getCardUniqueId(child);
                    listCacheMap.put(id, child);
                }
            }

            // Counts non-vane cards inserted so far in this call; each one shifts every later
            // computed position by one.
            int alreadyInsertSize = 0;
            for (ListIterator iterator = newCards.listIterator(); iterator.hasNext(); ) {
                int insertPos = -1;
                CardModel newInsertCard = (CardModel) iterator.next();
                String id = FeedCardUtils.getForcedUniqueId(newInsertCard);
                String algoStrategy = "";
                // algoStrategy stays empty unless fields.extra.algoStrategy exists, and it alone
                // decides between replacing and inserting.
                JSONObject arg = newInsertCard.getFields();
                if (arg != null) {
                    JSONObject extra = arg.getJSONObject("extra");
                    if (extra != null) {
                        algoStrategy = extra.getString("algoStrategy");
                    }
                }
                if ("super_vane_shop".equals(algoStrategy)) {
                    // 加码数据
                    if (listCacheMap.containsKey(id)) {
                        // Searches by identity for the card stored in the map, so this is -1 when
                        // that object is no longer in the list.
                        int indexOfFeeds = findIndexInList(id, listDataOfFeeds, listCacheMap);
                        if (indexOfFeeds >= 0) {
                            CardModel oldItem = listDataOfFeeds.remove(indexOfFeeds);
                            listDataOfFeeds.add(indexOfFeeds, newInsertCard);
                            // 绑定新卡片的父卡片和位置
                            bindCardPosition(smartCardModel, newInsertCard, indexOfFeeds);
                            // Storing the new card lets a later vane card with the same id in this
                            // batch find and replace it, since the lookup compares objects by
                            // identity.
                            listCacheMap.put(id, newInsertCard);

                            JSONObject tip = null;
                            // The old card's tip is copied into the new card's fields so the
                            // replacement keeps the tip already shown; if the old card had none,
                            // the new card keeps its own.
                            if (oldItem != null && oldItem.getFields() != null) {
                                tip = oldItem.getFields().getJSONObject("tip");
                            }
                            if (arg != null) {
                                if (tip != null) {
                                    arg.put("tip", tip);
                                }
                            }
                            updateSize++;
                            // A replacement counts in both totals, so first minus second gives the
                            // number of fresh inserts.
                            insertedSize++;
                            EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:update item,加码数据，更新：" + buildCardKey(newInsertCard, id) + ",position:" + indexOfFeeds + "，alreadyInsertSize=" + alreadyInsertSize);
                        } else {
                            EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:drop item，加码数据，原item不存在了:" + buildCardKey(newInsertCard, id) + ",position:" + indexOfFeeds + "，alreadyInsertSize=" + alreadyInsertSize);
                        }
                    } else {
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:drop item, 加码数据，原item不存在:" + buildCardKey(newInsertCard, id));
                    }
                } else {
                    // 不是加码数据
                    if (listCacheMap.containsKey(id)) {
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:：drop item, 非加码，重复数据:" + buildCardKey(newInsertCard, id));
                    } else {
                        // With endExecute or isLoadMore the card's own extra.insertPos is used,
                        // otherwise getItemCount() + 1; a negative result falls back to curPage +
                        // 1. For example, endExecute true, curPage 3 and no insertPos (-1) put the
                        // first such card at 4 and the second at 5.
                        int insertPosOld = curPage + 1;
                        insertPos = getInsertPosition(newInsertCard);
                        int insertPosNew = (endExecute || isLoadMore) ? insertPos : getItemCount() + 1;
                        if (insertPosNew < 0) {
                            insertPosNew = insertPosOld;
                        }
                        // The offset keeps batch order: two cards that both ask for position 2
                        // land at 2 and 3.
                        insertPosNew += alreadyInsertSize;
                        // 当前插入的位置，需要加上已出入的卡片个数
                        listDataOfFeeds.add(insertPosNew, newInsertCard);
                        bindCardPosition(smartCardModel, newInsertCard, insertPosNew);
                        alreadyInsertSize++;
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:insert item，非加码:" + buildCardKey(newInsertCard, id) + ",position:" + insertPosNew + "，alreadyInsertSize=" + alreadyInsertSize);
                        insertedSize++;
                        // Only fresh inserts are reported; replacements send no insert_windvane
                        // event. Values are read from tip, restaurant, restaurant.vaneInfo and
                        // userTrack.bizParams.
                        Map<String, String> params = new HashMap<String, String>();
                        JSONObject jsonFields = newInsertCard.getFields();
                        JSONObject jsonTip = FeedCardUtils.getJsonObjectSafe(jsonFields, "tip");
                        String xExtend = FeedCardUtils.getStringSafe(jsonTip, "x_extend");
                        params.put("x_extend", xExtend);
                        JSONObject jsonRestaurant = FeedCardUtils.getJsonObjectSafe(jsonFields, "restaurant");
                        JSONObject jsonVaneInfo = FeedCardUtils.getJsonObjectSafe(jsonRestaurant, "vaneInfo");
                        String rankId = FeedCardUtils.getStringSafe(jsonVaneInfo, "rankId");
                        params.put("rank_id", rankId);
                        // rerank_info and rerank_change are fixed literals, not values read from
                        // the card.
                        params.put("rerank_info", "item_id");
                        params.put("rerank_change", "item_id");
                        JSONObject jsonUserTrack = FeedCardUtils.getJsonObjectSafe(jsonFields, "userTrack");
                        JSONObject jsonBizParams = FeedCardUtils.getJsonObjectSafe(jsonUserTrack, "bizParams");
                        String content = FeedCardUtils.getStringSafe(jsonBizParams, "track");
                        params.put("content", content);
                        String shopid = FeedCardUtils.getStringSafe(jsonRestaurant, "id");
                        params.put("shopid", shopid);
                        params.put("page_title", "首页");
                        UTTrackerUtil.trackEvent("Page_Home", "insert_windvane", params);
                    }
                }
            }
        }
        // One refresh covers the whole batch and is skipped when nothing was inserted or replaced.
        if (insertedSize > 0) {
            edgeAdapter.notifyDataChanged(cacheMode);
        }
        return new Pair<Integer, Integer>(insertedSize, updateSize);
    }

    /**
     * Makes an inserted card look like an existing child of the list card: same parent block and
     * page, the list card as parent, and its list position as index. Does nothing if either card
     * is null.
     */
    private void bindCardPosition(CardModel smartCardModel, CardModel cardData, int indexOfFeeds){
        if (smartCardModel == null || cardData == null) {
            return;
        }
        cardData.setParentBlockItem(smartCardModel.getParentBlockItem());
        cardData.setIndex(indexOfFeeds);
        cardData.setParentCard(smartCardModel);
        cardData.setParentPage(smartCardModel.getParentPage());
    }

    @Override
    public boolean isEmpty() {
        return edgeAdapter.isEmpty();
    }

    /**
     * Returns the position of the exact object stored under id, compared with == rather than
     * equals, or -1 when the id is unknown, the stored value is null, the list is empty or the
     * object is absent.
     */
    public static int findIndexInList(String id, List<CardModel> listData, Map<String, CardModel> listCacheMap) {
        if (listCacheMap.containsKey(id) && listData.size() > 0) {
            CardModel storeCard = listCacheMap.get(id);
            if (storeCard != null) {
                // 数据一样
                for (int i = 0; i < listData.size(); i++) {
                    if (storeCard == listData.get(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private int getInsertPosition(CardModel cardModel){
        // Reads extra.insertPos and returns -1 when extra or the key is missing; the caller treats
        // any negative value as no requested position.
        JSONObject extra = cardModel.getFields().getJSONObject("extra");
        if (extra != null && extra.containsKey("insertPos")) {
            return extra.getIntValue("insertPos");
        }
        return -1;
    }

    /**
     * Builds a log label restaurantName/id, computing the forced id when the given one is null or
     * empty.
     */
    public static String buildCardKey(CardModel item, String id){
        if(TextUtils.isEmpty(id)){
            id = FeedCardUtils.getForcedUniqueId(item);
        }
        String restaurantName = FeedCardUtils.getRestaurantName(item);
        return restaurantName + "/" + id;
    }
}
