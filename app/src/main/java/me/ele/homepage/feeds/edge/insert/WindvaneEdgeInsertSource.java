/*
 * Exposes the current feed card of an EdgeRerankPresenter as an EdgeInsertSource and merges
 * reranked cards into that card's child list. insertItems drives the work: it indexes the current
 * children by unique id, then for each incoming card either replaces an existing child in place
 * (when the card's extra.algoStrategy is "super_vane_shop") or inserts it as new. Each touched
 * card is re-bound to the parent card and logged, and new inserts are also tracked. After that,
 * the presenter is asked to refresh once if anything changed. The presenter is shared state: the
 * base index, children and parent all come from its current card at call time.
 */
package me.ele.homepage.feeds.edge.insert;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.edge.EdgeRerankPresenter;

public class WindvaneEdgeInsertSource implements EdgeInsertSource<CardModel> {

    private EdgeRerankPresenter source = null;

    public WindvaneEdgeInsertSource(EdgeRerankPresenter source) {
        this.source = source;
    }

    @Override
    public int getBaseIndex() {
        // The base index is the presenter's count, and insertItems also uses it as the insert
        // anchor outside nearby or smart-refresh mode.
        return source.getCount();
    }

    @Override
    public int findPosition(String key) {
        // Lookup by key is not supported here; callers always get -1.
        return -1;
    }

    @Override
    public String getStringParam(String key) {
        switch (key) {
            case magexListViewIdKey:
                CardModel cardModel = source.getCurrentCard();
                // An empty string, not null, stands for "no current card".
                return cardModel != null ? cardModel.getId() : "";
            default:
                return "";
        }
    }

    @Override
    public Object getParam(String key) {
        switch (key) {
            case magexListViewContextKey:
                return source.getLmagexContextOfCard();
            default:
                return null;
        }
    }

    @Override
    public int getTotalCount() {
        return source.getEndIndex();
    }

    @Override
    public List<CardModel> getItems() {
        CardModel cardModel = source.getCurrentCard();
        if (cardModel == null) {
            // Returns the live child list, not a copy, so insertItems edits the card's children
            // directly.
            return null;
        }
        return cardModel.getChildCardList();
    }

    @Override public Map<String, Object> getParams(String key) {
        return null;
    }

    @Override public boolean isEmpty() {
        return source.isEnabled();
    }

    @Override
    public Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<CardModel> rerankItems, int itemCount, boolean isNotifyPvUpdate) {
        // Delegates with isSmartRefresh = false.
        return insertItems(isNearBy, baseIndex, rerankItems, itemCount, isNotifyPvUpdate, false);
    }

    @Override
    public Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<CardModel> rerankItems,
                                              int itemCount, boolean isNotifyPvUpdate, boolean isSmartRefresh) {

        int update = 0;
        int insert = 0;
        // The parent card is read once so every inserted or replaced card is bound to the same
        // parent, even if the presenter's current card changes later.
        CardModel parentCard = source.getCurrentCard();
        boolean needNotify = false;
        if (rerankItems.size() > 0) {
            // Counts new cards inserted so far. It is added to each later position so new cards
            // stack in order instead of landing on the same slot.
            int removed = 0;
            int position = 0;
            Map<String, CardModel> rerankItemMap = new HashMap<>();
            List<CardModel> curItems = getItems();
            // Maps each existing child's unique id to its object. The keys come from
            // getCardUniqueId, while incoming ids come from getForcedUniqueId.
            for (int i = 0; i < curItems.size(); i++) {
                CardModel curItem = curItems.get(i);
                if (curItem != null) {
                    rerankItemMap.put(FeedCardUtils.getCardUniqueId(curItem), curItem);
                }
            }
            Iterator iterator = rerankItems.listIterator();
            while (iterator.hasNext()) {
                CardModel rerankItem = (CardModel) iterator.next();
                String itemId = FeedCardUtils.getForcedUniqueId(rerankItem);
                JSONObject fields = rerankItem.getFields();
                boolean isSmartWind = false;
                if (fields != null && fields.getJSONObject("extra") != null) {
                    String strategy = fields.getJSONObject("extra").getString("algoStrategy");
                    isSmartWind = "super_vane_shop".equals(strategy);
                }
                //不是加码，已存在，跳过
                if (isSmartWind) {
                    //判断位置
                    if (!rerankItemMap.containsKey(itemId)) {
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "drop item, 加码数据，原item不存在:" + describeItem(rerankItem, itemId));
                        continue;
                    }

                    // The key is already known to exist, but the index comes from a reference
                    // match, so a stale map entry still yields -1.
                    position = findIndex(itemId, curItems, rerankItemMap);
                    if (position < 0) {
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "drop item，加码数据，原item不存在了:" + describeItem(rerankItem, itemId) + ",position:" + position + "，alreadyInsertSize=" + removed);
                        continue;
                    }

                    CardModel oldItem = curItems.remove(position);
                    curItems.add(position, rerankItem);
                    bindToParent(parentCard,rerankItem, position);

                    // Points the map at the replacement so a later incoming card with the same id
                    // finds the new object by identity in findIndex.
                    rerankItemMap.put(itemId, rerankItem);
                    JSONObject oldTip = null;
                    if (oldItem != null && oldItem.getFields() != null) {
                        oldTip = oldItem.getFields().getJSONObject("tip");
                    }
                    // The old card's tip is carried over to the replacement, and it overrides any
                    // tip the incoming card brought.
                    if (fields != null && oldTip != null) {
                        fields.put("tip", oldTip);
                    }

                    update++;
                    // A replacement counts toward both totals, so the returned insert count
                    // includes updates.
                    insert++;
                    EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "update item,加码数据，更新：" + describeItem(rerankItem, itemId) + ",position:" + position + "，alreadyInsertSize=" + removed);

                } else {
                    // This only skips cards already in the list before the loop, because new
                    // inserts are not added to rerankItemMap. Two identical new cards in one batch
                    // are therefore both inserted.
                    if (rerankItemMap.containsKey(itemId)) {
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "：drop item, 非加码，重复数据:" + describeItem(rerankItem, itemId));
                        continue;
                    }
                    position = baseIndex +1;
                    //根据item属性配置插入位置
                    int insetPosition = getInsertPosition(rerankItem);
                    // Outside nearby and smart-refresh modes, the card's own insertPos is ignored
                    // and the anchor becomes the presenter count plus one.
                    if (!isNearBy && !isSmartRefresh) {
                        insetPosition = getBaseIndex() +1;
                    }

                    if (insetPosition >= 0) {
                        position = insetPosition;
                    }
                    // Example: baseIndex 4, no insertPos, nearby mode gives positions 5, 6 and 7
                    // for three new cards.
                    position = position + removed;
                    curItems.add(position,rerankItem);
                    bindToParent(parentCard,rerankItem, position);
                    removed++;
                    EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "insert item，非加码:" + describeItem(rerankItem, itemId)  + ",position:" + position + "，alreadyInsertSize=" + removed);

                    insert++;

                    Map<String, String> openPopTrackParams = new HashMap<>();
                    openPopTrackParams.put("x_extend", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(fields, "tip"), "x_extend"));
                    openPopTrackParams.put("rank_id", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(FeedCardUtils.getSafeJSONObject(fields, "restaurant"), "vaneInfo"), "rankId"));
                    openPopTrackParams.put("rerank_info", "item_id");
                    openPopTrackParams.put("rerank_change", "item_id");
                    openPopTrackParams.put("content", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(FeedCardUtils.getSafeJSONObject(fields, "userTrack"), "bizParams"), "track"));
                    openPopTrackParams.put("shopid", FeedCardUtils.getSafeString(FeedCardUtils.getSafeJSONObject(fields, "restaurant"), "id"));
                    openPopTrackParams.put("page_title", "首页");

                    UTTrackerUtil.trackEvent("Page_Home", "insert_windvane", openPopTrackParams);
                }
                // Reached only when a card was actually replaced or inserted, because every drop
                // path uses continue.
                needNotify = true;
            }
        }
        //加量通知
        if (needNotify ) {

            // The refresh runs once per batch, after all list edits are done.
            source.refreshCard(isNotifyPvUpdate);
        }
        return new Pair<>(insert, update);
    }

    private void bindToParent(CardModel parentCard, CardModel card, int position) {
        if (parentCard == null || card == null) {
            return;
        }
        // The card takes the parent's block item and page and records its list position. Indices
        // of siblings shifted by the insert are not rewritten here.
        card.setParentBlockItem(parentCard.getParentBlockItem());
        card.setIndex(position);
        card.setParentCard(parentCard);
        card.setParentPage(parentCard.getParentPage());
    }

    /**
     * Returns the index of the exact object stored for itemId, compared by reference, or -1 if the
     * id is unmapped, the list is empty, or the object is no longer present.
     */
    public static int findIndex(String itemId, List<CardModel> CurItems, Map<String, CardModel> rerankItemMap) {

        if (rerankItemMap.containsKey(itemId)) {
            if (CurItems.size() > 0) {
                CardModel rerankItem = rerankItemMap.get(itemId);
                if (rerankItem != null) {
                    for (int i = 0; i < CurItems.size(); i++) {
                        CardModel tempItem = CurItems.get(i);
                        if (rerankItem == tempItem) {
                            return i;
                        }
                    }
                    return -1;
                }
            }
        }
        return -1;
    }

    private int getInsertPosition(CardModel item) {
        //获取插入位置
        JSONObject extra = item.getFields().getJSONObject("extra");
        int insertPosition = -1;
        if (extra != null && extra.containsKey("insertPos")) {
            // A missing insertPos yields -1, which insertItems treats as "use the default anchor".
            insertPosition = extra.getIntValue("insertPos");
        }
        return insertPosition;
    }

    public static String describeItem(CardModel item, String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            itemId = FeedCardUtils.getForcedUniqueId(item);
        }
        // Produces "restaurantName/id" for log lines. An empty id is replaced by the card's forced
        // unique id first.
        return FeedCardUtils.getRestaurantName(item) + "/" + itemId;
    }

    @Override
    public TabInfo getTabInfo() {
        return null;
    }
}
