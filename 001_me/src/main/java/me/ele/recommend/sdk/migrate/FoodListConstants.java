/*
 * Holds the keys that block preparation and FoodListAgent share through BlockState extra data, and
 * injectFoodListParams, which prepares blocks ahead of time. For each block using the food list
 * template, it copies the first item's content of the first template context into a string map and
 * stores it on the block with the EXTRA_HAS flag. FoodListAgent.initSections later takes that map
 * and removes both keys. Blocks handled here get SHOP_LIST_DISHES_CODE, which makes
 * FoodListAgent's own content lookup skip them.
 */
package me.ele.recommend.sdk.migrate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.base.log.LogUtil2;

public class FoodListConstants {
    private static transient IpChange $ipChange;
    public static final String TEMPLATE_NAME = "food_list_agent";
    /**
     * Flag telling initSections that EXTRA_INIT_PARAMS holds prepared parameters.
     */
    public static final String EXTRA_HAS = "_fl_has";
    /**
     * Marker FoodListAgent sets so that its content lookup runs once per block.
     */
    public static final String EXTRA_HAS_INITED = "_fl_has_inited";
    public static final String EXTRA_INIT_PARAMS = "_fl_init_params";
    /**
     * Block code that marks a block as already prepared by injectFoodListParams.
     */
    public static final String SHOP_LIST_DISHES_CODE = "shop_list_dishes";
    public static final String EXTRA_INNER_AGENT_NAME = "inner_agent_name";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String EXTRA_INNER_CELL_ORDERSTATUS = "inner_cell_orderstatus";
    public static final String EXTRA_SKIP_REALTIME = "skip_realtime";
    public static final String EXTRA_AGENT_TITLE_NAME = "agent_title_name";
    public static final String EXTRA_AGENT_TITLE_BG_COLOR = "agent_title_bg_color";
    public static final String EXTRA_GET_FIELD_DATA = "agent_get_field_data";

    /**
     * Null or empty lists are ignored; blocks with another template name, or with no usable first
     * context, are left unchanged.
     */
    public static void injectFoodListParams(List<BlockState> list) {
        if (AndroidInstantRuntime.support($ipChange, "41303")) {
            $ipChange.ipc$dispatch("41303", new Object[]{list});
            return;
        }

        if (list != null && list.size() > 0) {
            for (BlockState agentState : list) {
                if (!TextUtils.equals(TEMPLATE_NAME, agentState.getTemplateName())) {
                    continue;
                }

                LogUtil2.log(FoodListAgent.TAG, "injectFoodListParams find agent");
                List<TemplateContext2> originVoList = agentState.getVoList();
                if (originVoList != null && originVoList.size() > 0) {
                    TemplateContext2 context = originVoList.get(0);
                    if (context==null || context.getData()==null){
                        continue;
                    }
                    Map<String, String> params = new HashMap<>();
                    JSONArray items = context.getData().getJSONArray("items");
                    if (items!= null && items.size() > 0){
                        // The code is set once items exist, even if the content turns out to be
                        // missing or empty and no parameters are stored.
                        agentState.setCode(SHOP_LIST_DISHES_CODE);
                        JSONObject content =  items.getJSONObject(0).getJSONObject("content");
                        if (content != null) {
                            for (Map.Entry<String, Object> item : content.entrySet()) {
                                String key = item.getKey();
                                Object value = item.getValue();
                                // Values become strings and null becomes an empty string, matching
                                // FoodListAgent's own conversion.
                                String value2 = value instanceof String ? (String) value : (value instanceof Object ? value.toString() : "");
                                params.put(key, value2);
                            }
                            // The flag and map are stored only when the content has at least one
                            // entry.
                            if (params.size() > 0) {
                                agentState.putExtraData(EXTRA_HAS, true);
                                agentState.putExtraData(EXTRA_INIT_PARAMS, params);
                                LogUtil2.log(FoodListAgent.TAG, "injectFoodListParams inject success");
                            }
                        }

                    }

                }
            }
        }
    }
}
