/*
 * Connects smart-wind edge re-ranking to a card-based list that an EdgeRerankManager owns. Item
 * reads, counts and parameters are all answered from the host's current card. insertSmartWindItems
 * merges a batch of cards into that card's child list. It replaces same-key cards flagged
 * super_vane_shop and inserts unseen cards at computed positions, linking each placed card to the
 * parent through attachToParent. After all list edits are done, it makes a single refreshCard call
 * on the host if anything changed.
 */
package me.ele.homepage.feeds.edge.smartwind;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.Card;
import me.ele.android.lmagex.model.IndexUtils;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedItemKeys;
import me.ele.homepage.feeds.edge.EdgeRerankManager;

public class LmagexEdgeSource implements EdgeListSource<Card> {

    /**
     * Host for the current card, counts and context. Every method that uses it dereferences it
     * without a null check, so the constructor needs a non-null host.
     */
    private EdgeRerankManager edgeHost = null;

    public LmagexEdgeSource(EdgeRerankManager edgeHost) {
        this.edgeHost = edgeHost;
    }

    @Override
    public int getInsertBase() {
        // The host's full item count. On a load-more that is not the first, new cards go at this
        // value plus one instead of at their own insertPos.
        return edgeHost.getItemCount();
    }

    @Override
    public int getIntParam(String key) {
        return -1;
    }

    @Override
    public String getStringParam(String key) {
        // Only the list-view id key gets an answer, which is the current card's id. Any other key,
        // or having no current card, yields an empty string.
        switch (key) {
            case MAGEX_LIST_VIEW_ID:
                Card card = edgeHost.getCurrentCard();
                if (card != null) {
                    return card.getId();
                }
                break;
        }
        return "";
    }

    @Override
    public Object getObjectParam(String key) {
        switch (key) {
            case MAGEX_LIST_VIEW_CONTEXT:
                return edgeHost.getCurrentMagexContext();
        }
        return null;
    }

    @Override
    public Map<String, Object> getMapParam(String key) {
        return null;
    }

    @Override
    public TabInfo getTab() {
        return null;
    }

    @Override
    public int getCount() {
        // Counts only visible items, unlike getInsertBase, which uses the full item count.
        return edgeHost.getVisibleCount();
    }

    @Override
    public List<Card> getItems() {
        // These children are the list that insertSmartWindItems edits in place. Without a current
        // card, null is returned.
        Card card = edgeHost.getCurrentCard();
        if (card == null) {
            return null;
        }
        return card.getChildCardList();
    }

    @Override
    public Pair<Integer, Integer> insertSmartWindItems(boolean isFirstLoadMore, int maxPosition,
            List<Card> cells, int plusSize, boolean direct) {
        Card parentCard = edgeHost.getCurrentCard();

        int insertSize = 0;
        int updateSize = 0;
        // counts only newly inserted cards, used to shift following insert positions
        int alreadyInsertSize = 0;

        boolean dataUpdate = false;
        // An empty batch changes nothing, skips the refresh and returns (0, 0).
        if (cells.size() > 0) {
            List<Card> itemList = this.getItems();
            // Indexes the cards present before this call by FeedItemKeys.getItemKey. Newly
            // inserted cards are never added, so the duplicate check compares only against cards
            // already in the list or swapped in.
            Map<String, Card> itemMap = new HashMap<>();
            for (int i = 0; i < itemList.size(); i++) {
                Card card = itemList.get(i);
                if (null != card) {
                    itemMap.put(FeedItemKeys.getItemKey(card), card);
                }
            }

            Iterator<Card> adIterator = cells.listIterator();
            while (adIterator.hasNext()) {
                Card item = adIterator.next();
                String saKey = FeedItemKeys.getItemKey(item);
                JSONObject fields = item.getFields();
                // A card whose fields.extra.algoStrategy is super_vane_shop may only replace an
                // existing card with the same key. Any other card may only be inserted as new.
                boolean isSuperVane = false;
                if (fields != null) {
                    JSONObject extra = fields.getJSONObject("extra");
                    if (extra != null) {
                        isSuperVane = "super_vane_shop".equals(extra.getString("algoStrategy"));
                    }
                }

                if (isSuperVane) {
                    // replace
                    if (itemMap.containsKey(saKey)) {
                        // Looks up the mapped card by reference, so this is -1 if the list no
                        // longer holds that exact object.
                        int index = indexOfItem(saKey, itemList, itemMap);
                        if (index >= 0) {
                            Card origin = itemList.remove(index);
                            itemList.add(index, item);
                            attachToParent(parentCard, item, index);
                            itemMap.put(saKey, item);
                            //保持原来的tip
                            JSONObject originTip = null;
                            // The replacement inherits the original card's tip: any incoming tip
                            // is removed, and the old tip is put back only if the original had
                            // one.
                            if (origin != null && origin.getFields() != null) {
                                originTip = origin.getFields().getJSONObject("tip");
                            }
                            if (fields != null) {
                                if (fields.containsKey("tip")) {
                                    fields.remove("tip");
                                }
                                if (originTip != null) {
                                    fields.put("tip", originTip);
                                }
                            }
                            dataUpdate = true;

                            // A replacement counts in both totals, so the first returned value is
                            // inserts plus replacements and the second is replacements alone.
                            updateSize++;
                            insertSize++;
                            EdgeLog.info("EFSmartWind", "insertSmartWindList:"
                                    + "update item,加码数据，更新："
                                    + buildLogKey(item, saKey) + ",position:" + index
                                    + "，alreadyInsertSize=" + alreadyInsertSize);
                        } else {
                            EdgeLog.info("EFSmartWind",
                                    "insertSmartWindList:drop item"
                                            + "，加码数据，原item不存在了:"
                                            + buildLogKey(item, saKey) + ",position:" + index
                                            + "，alreadyInsertSize=" + alreadyInsertSize);
                        }

                    } else {
                        EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                + ":drop item, 加码数据，原item不存在:" + buildLogKey(item, saKey));
                    }
                } else {
                    // insert only
                    if (!itemMap.containsKey(saKey)) {
                        dataUpdate = true;
                        // Default target is maxPosition + 1. On the first load-more, a
                        // non-negative extra.insertPos overrides it; on later ones the target is
                        // getInsertBase() + 1. E.g. with maxPosition 9, a first load-more and no
                        // insertPos, two new cards land at 10 and 11.
                        int position = maxPosition + 1;
                        int insertPosition = getInsertPosition(item);
                        if (!isFirstLoadMore) {
                            insertPosition = getInsertBase() + 1;
                        }
                        if (insertPosition >= 0) {
                            position = insertPosition;
                        }
                        // Each earlier insert in this batch shifts the target by one, so later
                        // cards stay behind the ones already added. Replacements don't shift it
                        // because they keep the list length.
                        position += alreadyInsertSize;
                        itemList.add(position, item);
                        attachToParent(parentCard, item, position);

                        alreadyInsertSize++;
                        EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                + ":insert item，非加码:"
                                + buildLogKey(item, saKey) + ",position:"
                                + position + "，alreadyInsertSize=" + alreadyInsertSize);
                        insertSize++;
                    } else {
                        EdgeLog.info("EFSmartWind", "insertSmartWindList:"
                                + "：drop item, 非加码，重复数据:"
                                + buildLogKey(item, saKey));
                    }
                }
            }
        }

        // Refresh once for the whole batch, and only when something was replaced or inserted. The
        // direct flag is passed through unchanged.
        if (dataUpdate) {
            edgeHost.refreshCard(direct);
        }

        return new Pair<>(insertSize, updateSize);
    }

    /**
     * Gives a placed card the parent's block item and page, a link to the parent, and its list
     * position as its index. Does nothing when either card is null.
     */
    private void attachToParent(Card parentCard, Card item, int position) {
        if (parentCard == null || item == null) {
            return;
        }
        item.setParentBlockItem(parentCard.getParentBlockItem());
        IndexUtils.setIndexSafely(item, position);
        item.setParentCard(parentCard);
        item.setParentPage(parentCard.getParentPage());
    }

    @Override
    public boolean isInsertDisabled() {
        return edgeHost.isCardDisabled();
    }

    /**
     * Returns where the exact object mapped to saKey sits, comparing by reference. Returns -1 when
     * the key is unmapped, maps to null, or the list is empty or lacks that object.
     */
    public static int indexOfItem(String saKey, List<Card> itemList, Map<String, Card> itemMap) {
        if (itemMap.containsKey(saKey) && itemList.size() > 0) {
            Card target = itemMap.get(saKey);
            if (null != target) {
                for (int i = 0; i < itemList.size(); i++) {

                    Card card = itemList.get(i);

                    if (target == card) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Reads extra.insertPos, or -1 when extra or the key is absent. getFields() is dereferenced
     * directly, so the card must carry fields.
     */
    private int getInsertPosition(Card item) {
        int position = -1;
        JSONObject extra = item.getFields().getJSONObject("extra");
        if (extra != null && extra.containsKey("insertPos")) {
            position = extra.getIntValue("insertPos");
        }
        return position;
    }

    /**
     * Log label of the form sourceKey/itemKey. It uses saKey when non-empty and recomputes the
     * item key otherwise.
     */
    public static String buildLogKey(Card card, String saKey) {
        return FeedItemKeys.getSourceKey(card) + "/"
                + (TextUtils.isEmpty(saKey) ? FeedItemKeys.getItemKey(card) : saKey);
    }
}
