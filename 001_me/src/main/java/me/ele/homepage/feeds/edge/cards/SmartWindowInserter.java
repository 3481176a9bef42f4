/*
 * Adapts a HomeShopListSection to the smart-window source interface and merges newly fetched
 * BlockData items into its list, passing every count, lookup and list query on to that section. A
 * merge does nothing when the section reports empty. Otherwise it indexes the current items by
 * unique id and walks the new items in order. Items tagged super_vane_shop replace the item with
 * the same id in place, wrapped by ShopItemVo, and trigger notifyItemChanged for that index. Other
 * items with an unseen id go through the section's insertItem at a computed position.
 */
package me.ele.homepage.feeds.edge.cards;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.BlockData;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.rerank.HomeShopListSection;
import me.ele.shopping.agent.vos.ShopItemVo;

/**
 * SmartWindowInserter是推荐信息流卡片的动态插入处理类，按照 BlockData 数据源进行插入；
 */
public class SmartWindowInserter implements SmartWindowSource<BlockData> {
    private HomeShopListSection feedsDelegate = null;

    public SmartWindowInserter(HomeShopListSection feedsDelegate) {
        this.feedsDelegate = feedsDelegate;
    }

    @Override
    public int getItemCount() {
        return feedsDelegate.getItemCount();
    }

    @Override
    public int getIndexById(String id) {
        return feedsDelegate.getIndexById(id);
    }

    @Override
    public String getStringValue(String key) {
        return feedsDelegate.getStringValue(key);
    }

    @Override
    public Map<String, Object> getMapData(String key) {
        return feedsDelegate.getMapData(key);
    }

    @Override
    public TabInfo getTabAgent() {
        return feedsDelegate.getTabAgent();
    }

    @Override
    public int getCount() {
        return feedsDelegate.getCount();
    }

    @Override
    public List<BlockData> getItems() {
        return feedsDelegate.getItems();
    }

    @Override
    public Object getAttribute(String key) {
        // Always null; this source exposes no attributes.
        return null;
    }

    /**
     * 加码数据(super_vane_shop)替换列表中已有的同 id 数据，其他数据按插入位置插入，重复数据丢弃
     *
     * @param isEnd     为 false 时，非加码数据插入到列表末尾
     * @param page      数据没有指定插入位置时，插入到 page + 1
     * @param itemList  最新请求到的数据
     * @return pair.first 新增和更新的数据条数； pair.second 更新的数据条数；
     */
    @Override
    public Pair<Integer, Integer> insertSmartWindows(boolean isEnd, int page, List<BlockData> itemList, int startPos, boolean cacheMode) {
        // An empty section takes no items at all, neither replacements nor inserts.
        if (isEmpty()) {
            return new Pair<Integer, Integer>(0, 0);
        }

        int insertedSize = 0;
        int updateSize = 0;

        int itemSize = itemList.size();
        if (itemSize > 0) {
            // 把当前数据按 id 建立索引，方便快速查找
            List<BlockData> listDataOfFeeds = getItems();
            // Later entries with a duplicate id overwrite earlier ones in the index.
            Map<String, BlockData> listCacheMap = new HashMap<>();
            for (int i = 0; i < listDataOfFeeds.size(); i++) {
                BlockData item = listDataOfFeeds.get(i);
                if (item != null) {
                    listCacheMap.put(item.getUniqueId(), item);
                }
            }

            int alreadyInsertSize = 0;
            for (ListIterator iterator = itemList.listIterator(); iterator.hasNext(); ) {
                int insertPos = -1;
                BlockData item = (BlockData) iterator.next();
                String id = item.getUniqueId();
                String algoStrategy = "";
                JSONObject arg = item.getFields();
                if (arg != null) {
                    JSONObject extra = arg.getJSONObject("extra");
                    if (extra != null) {
                        algoStrategy = extra.getString("algoStrategy");
                    }
                }
                if ("super_vane_shop".equals(algoStrategy)) {
                    // 加码数据
                    if (listCacheMap.containsKey(id)) {
                        int indexOfFeeds = findIndexInList(id, listDataOfFeeds, listCacheMap);
                        if (indexOfFeeds >= 0) {
                            BlockData oldItem = listDataOfFeeds.remove(indexOfFeeds);
                            // The wrapped object, not the raw item, goes into both the list and
                            // the index, so a later vane item with this id in the same batch
                            // matches it by identity.
                            BlockData wrapItem = ShopItemVo.wrap(item);
                            listDataOfFeeds.add(indexOfFeeds, wrapItem);
                            listCacheMap.put(id, wrapItem);

                            JSONObject tip = null;
                            if (oldItem != null && oldItem.getFields() != null) {
                                tip = oldItem.getFields().getJSONObject("tip");
                            }
                            if (arg != null) {
                                // The incoming tip is dropped first, so the replacement carries
                                // the old item's tip, or no tip at all if the old item had none.
                                if (arg.containsKey("tip")) {
                                    arg.remove("tip");
                                }
                                if (tip != null) {
                                    arg.put("tip", tip);
                                }
                            }
                            // update is called only after the tip has been moved over; then only
                            // that single row is reported changed.
                            wrapItem.update();
                            updateSize++;
                            insertedSize++;
                            feedsDelegate.notifyItemChanged(indexOfFeeds);
                            EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:update item，加码数据，更新:"+describeItem(wrapItem)+",position:"+indexOfFeeds+"，alreadyInsertSize="+alreadyInsertSize);
                        } else {
                            EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:drop item，加码数据，原item不存在了:"+describeItem(item)+",position:"+indexOfFeeds+"，alreadyInsertSize="+alreadyInsertSize);
                        }
                    } else {
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:drop item, 加码数据，原item不存在:"+describeItem(item));
                    }
                } else {
                    // 不是加码数据
                    if (listCacheMap.containsKey(id)) {
                        // 原item已经存在，过滤掉，不插入
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:drop item,非加码,重复数据:"+describeItem(item));
                    } else {
                        // With isEnd true the item's extra.insertPos is used, otherwise
                        // getItemCount() + 1; a negative value means none and falls back to page +
                        // 1. For example, isEnd true, page 0 and no insertPos place the first item
                        // at 1 and the second at 2 once alreadyInsertSize is added.
                        int insertPosOld = page + 1;
                        insertPos = getInsertPosition(item);
                        int insertPosNew = isEnd ? insertPos : getItemCount() + 1;
                        if (insertPosNew < 0) {
                            insertPosNew = insertPosOld;
                        }
                        insertPosNew += alreadyInsertSize;
                        EdgeHomeTracker.info("EFSmartWind", "insertSmartWindList:insert item:"+describeItem(item)+",position:"+insertPosNew+"，alreadyInsertSize="+alreadyInsertSize);
                        // Insertion is handed to the section's insertItem rather than made on the
                        // local list here.
                        feedsDelegate.insertItem(item, insertPosNew);
                        alreadyInsertSize++;
                        insertedSize++;
                    }
                }
            }
        }
        return new Pair<Integer, Integer>(insertedSize, updateSize);
    }

    @Override
    public Pair<Integer, Integer> insertSmartWindowsWithFlag(boolean isEnd, int page, List<BlockData> itemList, int startPos, boolean isRefresh, boolean isLoadMore) {
        // isLoadMore has no effect on this source, and isRefresh is passed on as cacheMode.
        return insertSmartWindows(isEnd, page, itemList, startPos, isRefresh);
    }

    /**
     * Same identity lookup as for cards: the index of the exact stored object, or -1.
     */
    public static int findIndexInList(String id, List<BlockData> listData, Map<String, BlockData> listCacheMap) {
        if (listCacheMap.containsKey(id) && listData.size() > 0) {
            BlockData storeCard = listCacheMap.get(id);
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

    /**
     * 为 true 时不插入任何数据
     */
    @Override
    public boolean isEmpty() {
        return feedsDelegate.isEmpty();
    }

    private int getInsertPosition(BlockData cardModel){
        // Returns extra.insertPos, or -1 when extra or the key is absent.
        JSONObject extra = cardModel.getFields().getJSONObject("extra");
        if (extra != null && extra.containsKey("insertPos")) {
            return extra.getIntValue("insertPos");
        }
        return -1;
    }

    /**
     * Builds a log label: name_ alone when the fields or the restaurant are missing, otherwise
     * name__id_name; for example, name shop with restaurant id r1 and name A gives shop__r1_A.
     */
    public static String describeItem(BlockData item){
        JSONObject jsonObject = item.getFields();
        String id = item.getName() + "_";
        if(jsonObject == null){
            return id;
        }
        JSONObject restaurant = jsonObject.getJSONObject("restaurant");
        if(restaurant == null){
            return id;
        }
        return id + "_" + restaurant.getString("id") + "_" + restaurant.getString("name");
    }
}
