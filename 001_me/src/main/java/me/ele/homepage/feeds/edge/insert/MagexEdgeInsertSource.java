/*
 * Adapts a HomeShopListSection to EdgeInsertSource so reranked TemplateContext2 cells can be
 * merged into the home shop list, and most methods just forward to the section. insertItems first
 * indexes the section's current cells by unique id. It then walks the reranked cells. A cell whose
 * extra.algoStrategy is "super_vane_shop" replaces the matching existing cell in place and is
 * reported with notifyItemUpdated. Any other cell is inserted through the section unless its id is
 * already present. The returned pair is (inserted, updated), and an in-place replacement counts in
 * both.
 */
package me.ele.homepage.feeds.edge.insert;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.shoplist.HomeShopListSection;
import me.ele.shopping.agent.vos.ShopCell;

public class MagexEdgeInsertSource implements EdgeInsertSource<TemplateContext2> {

    private HomeShopListSection source = null;

    public MagexEdgeInsertSource(HomeShopListSection source) {
        this.source = source;
    }

    @Override
    public int getBaseIndex() {
        // The section's furthest scrolled index; when isNearBy is false, insertItems puts new
        // cells at this value plus one.
        return source.getMaxScrolledIndex();
    }

    @Override
    public int findPosition(String key) {
        return source.getPosition(key);
    }

    @Override
    public String getStringParam(String key) {
        return source.getStringParam(key);
    }

    @Override
    public Map<String, Object> getParams(String key) {
        return source.getParamMap(key);
    }

    @Override
    public TabInfo getTabInfo() {
        return source.getTabInfo();
    }

    @Override
    public int getTotalCount() {
        return source.getTotalCount();
    }

    @Override
    public List<TemplateContext2> getItems() {
        return source.getCellList();
    }

    @Override
    public Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<TemplateContext2> rerankItems, int itemCount, boolean isNotifyPvUpdate) {

        // isEmpty returns the section's isUserScrolling, so while the user is scrolling nothing is
        // touched and (0, 0) comes back.
        if (isEmpty()) {
            return new Pair<>(0, 0);
        }

        int update = 0;
        int insert = 0;
        if (rerankItems.size() > 0) {
            // Counts the cells inserted so far in this call. Each insert shifts later slots by
            // one, so this count is added to every new insert position.
            int removed = 0;
            int position = 0;
            // Holds only existing cells and in-place replacements, keyed by getUniqueId. It
            // decides which super_vane_shop cells may update and which other cells are dropped as
            // duplicates.
            Map<String, TemplateContext2> rerankItemMap = new HashMap<>();
            List<TemplateContext2> curItems = getItems();
            for (int i = 0; i < curItems.size(); i++) {
                TemplateContext2 curItem = curItems.get(i);
                if (curItem != null) {
                    rerankItemMap.put(curItem.getUniqueId(),curItem);
                }
            }
            Iterator iterator = rerankItems.listIterator();
            while (iterator.hasNext()) {
                TemplateContext2 rerankItem = (TemplateContext2) iterator.next();
                String itemId = rerankItem.getUniqueId();
                JSONObject fields = rerankItem.getFields();
                boolean isSmartWind = false;
                if (fields != null && fields.getJSONObject("extra") != null) {
                    String strategy = fields.getJSONObject("extra").getString("algoStrategy");
                    isSmartWind = "super_vane_shop".equals(strategy);
                }
                //不是加码，已存在，跳过
                if (isSmartWind) {
                    //判断位置
                    if (rerankItemMap.containsKey(itemId)) {
                        // findIndex compares by reference against the object the map holds, which
                        // after an earlier replacement is that replacement.
                        position = findIndex(itemId, curItems, rerankItemMap);
                        if (position < 0) {
                            EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "drop item，加码数据，原item不存在了:" + describeItem(rerankItem) + ",position:" + position + "，alreadyInsertSize=" + removed);
                            continue;
                        }

                        TemplateContext2 oldItem = curItems.remove(position);
                        TemplateContext2 newItem = ShopCell.setListener(rerankItem);
                        curItems.add(position, newItem);
                        // Repoints the id at the new object, so a repeated super_vane_shop cell
                        // with the same id finds this replacement instead of the removed cell.
                        rerankItemMap.put(itemId, newItem);
                        JSONObject oldTip = null;
                        if (oldItem != null && oldItem.getFields() != null) {
                            oldTip = oldItem.getFields().getJSONObject("tip");
                        }
                        // The incoming cell's own tip is removed and the old cell's tip, if any,
                        // is put back. With no old tip the field ends up absent.
                        if (fields != null) {
                            if (fields.containsKey("tip")) {
                                fields.remove("tip");
                            }
                            if (oldTip != null) {
                                fields.put("tip", oldTip);
                            }
                        }
                        newItem.buildShopInfo();
                        update++;
                        insert++;
                        source.notifyItemUpdated(position);
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "update item，加码数据，更新:" + describeItem(newItem) + ",position:" + position + "，alreadyInsertSize=" + removed);


                    } else {
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "drop item, 加码数据，原item不存在:" + describeItem(rerankItem));
                    }

                } else {
                    if (rerankItemMap.containsKey(itemId)) {
                        EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "drop item,非加码,重复数据:" + describeItem(rerankItem));
                        continue;
                    }
                    // Example: baseIndex 4, no insertPos, isNearBy true, so the first new cell
                    // goes to 5 and the second to 6, because removed is then 1. With insertPos 2
                    // they go to 2 and 3. With isNearBy false, the slot is getBaseIndex() + 1 plus
                    // removed, whatever baseIndex and insertPos say.
                    position = baseIndex + 1;
                    //根据item属性配置插入位置
                    int insetPosition = getInsertPosition(rerankItem);
                    if (!isNearBy) {
                        insetPosition = getBaseIndex() + 1;
                    }
                    if (insetPosition >= 0) {
                        position = insetPosition;
                    }
                    position = position + removed;
                    EdgeHomeReporter.logInfo("EFSmartWind", "insertSmartWindList:" + "insert item:" + describeItem(rerankItem) + ",position:" + position + "，alreadyInsertSize=" + removed);
                    source.insertItem(rerankItem, position);
                    insert++;
                    removed++;
                }
            }
        }

        return new Pair<>(insert, update);
    }

    @Override
    public Pair<Integer, Integer> insertItems(boolean isNearBy, int baseIndex, List<TemplateContext2> insertItems,
                                              int itemCount, boolean changePv, boolean isNotifyPvUpdate) {
        // The extra trailing flag is dropped, and changePv is passed as the five-argument form's
        // last parameter.
        return insertItems(isNearBy, baseIndex, insertItems, itemCount, changePv);
    }

    /**
     * Returns the list index of the exact object the map holds for itemId. It returns -1 when the
     * id is unmapped, maps to null, the list is empty, or that object is no longer in the list.
     */
    public static int findIndex(String itemId, List<TemplateContext2> CurItems, Map<String, TemplateContext2> rerankItemMap) {

        if (rerankItemMap.containsKey(itemId)) {
            if (CurItems.size() > 0) {
                TemplateContext2 rerankItem = rerankItemMap.get(itemId);
                if (rerankItem != null) {
                    for (int i = 0; i < CurItems.size(); i++) {
                        TemplateContext2 tempItem = CurItems.get(i);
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

    @Override
    public boolean isEmpty() {
        return source.isUserScrolling();
    }

    private int getInsertPosition(TemplateContext2 item) {
        //获取插入位置
        JSONObject extra = item.getFields().getJSONObject("extra");
        int insertPosition = -1;
        if (extra != null && extra.containsKey("insertPos")) {
            insertPosition = extra.getIntValue("insertPos");
        }
        return insertPosition;
    }

    public static String describeItem(TemplateContext2 item) {
        JSONObject fields = item.getFields();
        // Template id "t1", restaurant id "12" and name "A" give "t1__12_A", with a double
        // underscore. With no fields or no restaurant object only "t1_" is returned.
        String description = item.getTemplateId() + "_";
        if (fields == null) {
            return description;
        }

        JSONObject restaurant = fields.getJSONObject("restaurant");
        if (restaurant == null) {
            return description;
        }

        return description + "_" + restaurant.getString("id") + "_" + restaurant.getString("name");
    }

    @Override
    public Object getParam(String key) {
        // Returns null for every key in this implementation.
        return null;
    }
}
