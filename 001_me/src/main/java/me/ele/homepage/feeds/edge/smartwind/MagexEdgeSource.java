/*
 * Adapts a HomeShopListSection to the smart-wind edge list contract by forwarding counts, tab,
 * cells and most parameters to that section. insertSmartWindItems merges a batch of template cells
 * into the section's cell list, and returns (0, 0) immediately when the section disables inserts.
 * A cell flagged super_vane_shop replaces the cell with the same unique id in place: it is wrapped
 * through CellWrapper and reported with notifyCellChanged. Other cells with an unseen id go to
 * insertCell at a computed position. Each change is pushed to the section as it happens, with no
 * refresh at the end.
 */
package me.ele.homepage.feeds.edge.smartwind;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.TemplateData;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.edgelog.HomeShopListSection;
import me.ele.shopping.agent.vos.CellWrapper;

public class MagexEdgeSource implements EdgeListSource<TemplateData> {

    /**
     * Section that owns the cell list. All forwarding methods dereference it without a null check.
     */
    private HomeShopListSection feedData = null;

    public MagexEdgeSource(HomeShopListSection feedData) {
        this.feedData = feedData;
    }

    @Override
    public int getInsertBase() {
        // The section's max scroll position. On a load-more that is not the first, new cells go
        // just after it.
        return this.feedData.getMaxScrollPosition();
    }

    @Override
    public int getIntParam(String key) {
        return this.feedData.getIntParam(key);
    }

    @Override
    public String getStringParam(String key) {
        return this.feedData.getStringParam(key);
    }

    @Override
    public Object getObjectParam(String key) {
        // This source serves no object parameters, so every key, MAGEX_LIST_VIEW_CONTEXT included,
        // gives null.
        return null;
    }

    @Override
    public Map<String, Object> getMapParam(String key) {
        return this.feedData.getMapParam(key);
    }

    @Override
    public TabInfo getTab() {
        return this.feedData.getTab();
    }

    @Override
    public int getCount() {
        return this.feedData.getCount();
    }

    @Override
    public List<TemplateData> getItems() {
        return this.feedData.getCellList();
    }

    @Override
    public Pair<Integer, Integer> insertSmartWindItems(boolean isFirstLoadMore, int maxPosition,
            List<TemplateData> cells, int plusSize, boolean direct) {
        int insertSize = 0;
        int updateSize = 0;
        // counts only newly inserted cells, used to shift following insert positions
        int alreadyInsertSize = 0;
        // Checked before anything else, so a disabled section gets no edits and no notifications.
        if (this.isInsertDisabled()) {
            return new Pair<>(0, 0);
        }

        if (cells.size() > 0) {
            List<TemplateData> itemList = this.getItems();
            // Indexes the existing cells by getUniqueId. Cells added through insertCell are never
            // recorded here, so the duplicate check compares only against cells already present or
            // swapped in.
            Map<String, TemplateData> itemMap = new HashMap<>();
            for (int i = 0; i < itemList.size(); i++) {
                TemplateData wfUniverseTemplate = itemList.get(i);
                if (null != wfUniverseTemplate) {
                    itemMap.put(wfUniverseTemplate.getUniqueId(), wfUniverseTemplate);
                }
            }

            Iterator<TemplateData> adIterator = cells.listIterator();
            while (adIterator.hasNext()) {
                TemplateData item = adIterator.next();
                String saKey = item.getUniqueId();
                JSONObject fields = item.getFields();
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

                        int index = indexOfItem(saKey, itemList, itemMap);

                        if (index >= 0) {
                            TemplateData origin = itemList.remove(index);
                            // The list and the map hold the wrapper rather than the raw cell, so
                            // later lookups in this batch match against the wrapper.
                            TemplateData updateItem = CellWrapper.wrap(item);
                            itemList.add(index, updateItem);
                            itemMap.put(saKey, updateItem);
                            //保持原来的tip
                            JSONObject originTip = null;
                            if (origin != null && origin.getFields() != null) {
                                originTip = origin.getFields().getJSONObject("tip");
                            }
                            // The tip swap edits the incoming cell's fields after wrapping.
                            // buildInfo() on the wrapper runs only once that swap is done.
                            if (fields != null) {
                                if (fields.containsKey("tip")) {
                                    fields.remove("tip");
                                }
                                if (originTip != null) {
                                    fields.put("tip", originTip);
                                }
                            }
                            updateItem.buildInfo();
                            // A replacement counts as both an update and an insert in the returned
                            // pair.
                            updateSize++;
                            insertSize++;
                            // The replacement mutated the list directly, so the section is told
                            // which index changed.
                            feedData.notifyCellChanged(index);
                            EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                    + ":update item，加码数据，更新:"
                                    + describeItem(updateItem) + ",position:" + index
                                    + "，alreadyInsertSize=" + alreadyInsertSize);
                        } else {
                            EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                    + ":drop item，加码数据，原item不存在了:" + describeItem(item)
                                    + ",position:" + index + "，alreadyInsertSize=" + alreadyInsertSize);
                        }
                    } else {
                        EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                + ":drop item, 加码数据，原item不存在:" + describeItem(item));
                    }
                } else {
                    // insert only
                    if (!itemMap.containsKey(saKey)) {
                        // Default target is maxPosition + 1. A first load-more may override it
                        // with a non-negative extra.insertPos; later ones use getInsertBase() + 1.
                        // E.g. with maxPosition 4, a first load-more and insertPos 2 on two new
                        // cells, they go to 2 and 3.
                        int position = maxPosition + 1;
                        int insertPosition = getInsertPosition(item);
                        if (!isFirstLoadMore) {
                            insertPosition = getInsertBase() + 1;
                        }
                        if (insertPosition >= 0) {
                            position = insertPosition;
                        }
                        // Shifts by the number of cells already inserted in this batch to keep
                        // their order. Replacements don't count because they keep the list length.
                        position += alreadyInsertSize;
                        EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                + ":insert item:" + describeItem(item) + ",position:"
                                + position + "，alreadyInsertSize=" + alreadyInsertSize);
                        // Placement is delegated to the section rather than written into itemList
                        // here.
                        this.feedData.insertCell(item, position);
                        alreadyInsertSize++;
                        insertSize++;
                    } else {
                        EdgeLog.info("EFSmartWind", "insertSmartWindList"
                                + ":drop item,非加码,重复数据:" + describeItem(item));
                    }
                }
            }
        }

        return new Pair<>(insertSize, updateSize);
    }

    /**
     * Returns where the exact object mapped to saKey sits, comparing by reference. Returns -1 when
     * the key is unmapped, maps to null, or the list is empty or lacks that object.
     */
    public static int indexOfItem(String saKey, List<TemplateData> itemList,
            Map<String, TemplateData> itemMap) {
        if (itemMap.containsKey(saKey) && itemList.size() > 0) {
            TemplateData target = itemMap.get(saKey);
            if (null != target) {
                for (int i = 0; i < itemList.size(); i++) {
                    TemplateData wfUniverseTemplate = itemList.get(i);
                    if (target == wfUniverseTemplate) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isInsertDisabled() {
        return this.feedData.isInsertDisabled();
    }

    private int getInsertPosition(TemplateData item) {
        int position = -1;
        // getFields() is dereferenced directly, so the cell must carry fields. A missing extra or
        // insertPos gives -1.
        JSONObject extra = item.getFields().getJSONObject("extra");
        if (extra != null && extra.containsKey("insertPos")) {
            position = extra.getIntValue("insertPos");
        }
        return position;
    }

    /**
     * Log label built from the template id and the restaurant's id and name. E.g. templateId t1
     * with restaurant id 12 and name Cafe gives t1__12_Cafe; without a restaurant it gives t1_.
     */
    public static String describeItem(TemplateData item) {
        JSONObject fields = item.getFields();
        String log = item.getTemplateId() + "_";
        if (fields != null) {
            JSONObject restaurant = fields.getJSONObject("restaurant");
            if (restaurant != null) {
                log += "_" + restaurant.getString("id") + "_" + restaurant.getString("name");
            }
        }
        return log;
    }
}
