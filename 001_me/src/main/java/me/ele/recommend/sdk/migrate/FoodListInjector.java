/*
 * Finds the agents that use the food-list template and copies the key/value pairs from the content
 * object of the first item in their first block into that agent's extra data. Each matching agent
 * gets the dish-list code, a true flag and a map of string values, so later code can tell which
 * agents were prepared. Agents with no blocks, no fields or no items are skipped and left
 * unchanged.
 */
package me.ele.recommend.sdk.migrate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.event.EventHub;

public class FoodListInjector {
    public static final String TEMPLATE_NAME = "food_list_agent";
    /**
     * Extra-data key set to true once parameters are injected; the map itself is stored under
     * FL_INIT_PARAMS.
     */
    public static final String FL_HAS = "_fl_has";
    public static final String FL_HAS_INITED = "_fl_has_inited";
    public static final String FL_INIT_PARAMS = "_fl_init_params";
    public static final String SHOP_LIST_DISHES = "shop_list_dishes";
    public static final String INNER_AGENT_NAME = "inner_agent_name";
    public static final String ORDER_ID = "orderId";
    public static final String INNER_CELL_ORDER_STATUS = "inner_cell_orderstatus";
    public static final String SKIP_REALTIME = "skip_realtime";
    public static final String AGENT_TITLE_NAME = "agent_title_name";
    public static final String AGENT_TITLE_BG_COLOR = "agent_title_bg_color";
    public static final String AGENT_GET_FIELD_DATA = "agent_get_field_data";
    /**
     * Changes the given models in place and returns nothing; a null or empty list does nothing,
     * and non-matching templates are passed over.
     */
    public static void injectFoodListParams(List<ListDataModel> agents) {
        if (agents != null && agents.size() > 0) {
            for (ListDataModel agent : agents) {
                if (TextUtils.equals(agent.getTemplateName(), TEMPLATE_NAME)) {
                    EventHub.getInstance().getListener().log(FoodListAgent.TAG11, "injectFoodListParams find agent");
                    List<BlockData> voCells = agent.getVoList();
                    if (voCells != null && voCells.size() > 0) {
                        // Only the first block is read; any further blocks of the agent are
                        // ignored.
                        BlockData bdata = voCells.get(0);
                        if (bdata == null || bdata.getFields() == null) {
                            continue;
                        }
                        Map<String, String> cellsObject = new HashMap<>();
                        JSONArray cellArray = bdata.getFields().getJSONArray("items");
                        if (cellArray == null || cellArray.size() <= 0) {
                            continue;
                        }
                        // The code is set as soon as items exist, even if the first item then has
                        // no content object and nothing else is injected.
                        agent.setCode(SHOP_LIST_DISHES);
                        JSONObject cellObject = cellArray.getJSONObject(0);
                        JSONObject cellsJsonObject = cellObject.getJSONObject("content");
                        if (cellsJsonObject != null) {
                            Iterator<Map.Entry<String, Object>> iter = cellsJsonObject.entrySet().iterator();
                            Map.Entry<String, Object> entry;
                            Object val;
                            while (iter.hasNext()) {
                                entry = iter.next();
                                String key = entry.getKey();
                                val = entry.getValue();
                                String strValue;
                                // Strings are kept as they are, and any other non-null value is
                                // turned into text with toString(), so the number 3 becomes "3"
                                // and a nested JSON object becomes its JSON text; a null value
                                // becomes the empty string.
                                if (val instanceof String) {
                                    strValue = (String) val;
                                } else if (val instanceof Object) {
                                    strValue = val.toString();
                                } else {
                                    strValue = "";
                                }
                                cellsObject.put(key, strValue);
                            }
                            // An empty content object adds no extras, so the flag is only true
                            // when at least one parameter was copied.
                            if (cellsObject.size() > 0) {
                                agent.putExtraData(FoodListInjector.FL_HAS, true);
                                agent.putExtraData(FoodListInjector.FL_INIT_PARAMS, cellsObject);
                                EventHub.getInstance().getListener().log(FoodListAgent.TAG11, "injectFoodListParams inject success");
                            }
                        }
                    }
                }
            }
        }
    }
}
