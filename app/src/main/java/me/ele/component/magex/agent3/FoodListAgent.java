/*
 * Wraps template contexts so that two agents compare equal when their "foods" arrays share at
 * least one non-zero item id. Ids are read again from the current fields on every equals call
 * rather than cached. buildAgentList keeps agents that already implement DELETE_ACTION as they
 * are, wraps every other non-null agent in a new FoodListAgent built from its template id and
 * fields, and adds each result to a DistinctAgentList.
 */
package me.ele.component.magex.agent3;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.context.TemplateContext2;

public class FoodListAgent extends TemplateContext2 implements DELETE_ACTION {

    public static final String ITEM_ID_KEY = "itemId";

    /**
     * Collects the itemId of each object in the "foods" array, skipping null and zero ids; a
     * missing fields object, missing array or non-object element throws inside the try and is
     * swallowed, leaving the ids gathered so far, possibly none.
     */
    private List<Long> foodIds() {
        List<Long> ret = new ArrayList<>();
        try {
            JSONArray foodsJsonArray = this.getFields().getJSONArray("foods");
            for (JSONObject obj : (Iterable<JSONObject>) (Iterable) foodsJsonArray) {
                Long foodId = obj.getLong(ITEM_ID_KEY);
                if (foodId != null && foodId != 0) {
                    ret.add(foodId);
                }
            }
        } catch (Exception e) {

        }

        return ret;
    }

    public FoodListAgent(String templateId, JSONObject chameleonJSON) {
        super(templateId, chameleonJSON);
    }

    /**
     * Notice that equals needs to be overwrite here
     * @param obj the object to compare with
     * @return if two foodList has the same food, return true
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FoodListAgent)) {
            return false;
        }

        // For example, foods with ids 1 and 2 against foods with ids 2 and 3 are equal because of
        // id 2, while two separate agents with no foods are never equal.
        FoodListAgent tmpAgent = (FoodListAgent) obj;
        List<Long> foodIds0 = tmpAgent.foodIds();
        List<Long> foodIds1 = foodIds();

        return hasCommonId(foodIds0, foodIds1);
    }

    /**
     * False whenever either list is null or empty; otherwise a linear scan of idsB for each id in
     * idsA until the first hit.
     */
    private boolean hasCommonId(List<Long> idsA, List<Long> idsB) {
        if (idsA != null && !idsA.isEmpty() && idsB != null && !idsB.isEmpty()) {
            for (Long foodId : idsA) {
                if (idsB.contains(foodId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Copies only the template id and fields into a new agent; a null input yields null, which
     * buildAgentList then skips.
     */
    public static FoodListAgent setListener(TemplateContext2 magex3) {
        if (magex3 == null) {
            return null;
        }

        FoodListAgent ret = new FoodListAgent(magex3.getTemplateId(), magex3.getFields());
        return ret;
    }

    /**
     * Returns a list of FoodListAgents, which is unique by foods inside.
     *
     * @param agents the origin TemplateContext2 agents
     * @return a distinct foods agent list.
     */
    @NonNull
    public static DistinctAgentList<DELETE_ACTION> buildAgentList(List<TemplateContext2> agents) {
        DistinctAgentList<DELETE_ACTION> agentList = new DistinctAgentList<>();
        if (agents == null) {
            return agentList;
        }

        for (TemplateContext2 agent : agents) {
            // A null element fails the instanceof test, goes through setListener and comes back
            // null, so it is dropped.
            DELETE_ACTION insightedAgent = agent instanceof DELETE_ACTION ? (DELETE_ACTION) agent : FoodListAgent.setListener(agent);
            if (insightedAgent != null) {
                agentList.add(insightedAgent);
            }
        }

        return agentList;
    }

}
