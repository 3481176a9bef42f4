/*
 * Wraps template contexts so that two agents compare equal when their "foods" arrays share at
 * least one non-zero item id, like FoodListAgent but with the ids parsed once at construction into
 * a set. The set reflects the JSON passed to the constructor and is not refreshed later.
 * buildAgentList keeps DELETE_ACTION agents as they are, replaces every other non-null agent with
 * a new FoodSetAgent, and adds each result to a UniqueList.
 */
package me.ele.component.magex.agent3;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;

import me.ele.component.magex.collection.UniqueList;
import me.ele.component.magex.context.TemplateContext2;

public class FoodSetAgent extends TemplateContext2 implements DELETE_ACTION {

    public static final String ITEM_ID_KEY = "itemId";

    /**
     * Stays null when the constructor got null JSON or JSON without a "foods" key; a key that is
     * present always gives a set, possibly empty.
     */
    private HashSet<Long> foodIds;

    public FoodSetAgent(String templateId, JSONObject chameleonJSON) {
        super(templateId, chameleonJSON);

        parseFoodIds(chameleonJSON);
    }

    private void parseFoodIds(JSONObject chameleonJSON) {
        if (chameleonJSON == null) {
            return;
        }

        if (chameleonJSON.containsKey("foods")) {
            foodIds = new HashSet<>();

            // A null array or non-object element throws here and is swallowed, keeping the ids
            // added before it.
            try {
                JSONArray foodsJsonArray = chameleonJSON.getJSONArray("foods");
                for (JSONObject obj : (Iterable<JSONObject>) (Iterable) foodsJsonArray) {
                    Long foodId = obj.getLong(ITEM_ID_KEY);
                    if (foodId != null && foodId != 0) {
                        foodIds.add(foodId);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FoodSetAgent)) {
            return false;
        }

        FoodSetAgent tmpAgent = (FoodSetAgent) obj;
        // Two different agents with a null or empty id set are never equal; ids 5 and 7 against 7
        // and 9 are equal through 7.
        return hasCommonId(tmpAgent.foodIds, foodIds);
    }

    /**
     * Set lookups make this linear in the size of idsA; either set null or empty means false.
     */
    private boolean hasCommonId(HashSet<Long> idsA, HashSet<Long> idsB) {
        if (idsA != null && !idsA.isEmpty() && idsB != null && !idsB.isEmpty()) {
            for (Long foodId : idsA) {
                if (idsB.contains(foodId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static FoodSetAgent setListener(TemplateContext2 magex3) {
        if (magex3 == null) {
            return null;
        }

        FoodSetAgent ret = new FoodSetAgent(magex3.getTemplateId(), magex3.getFields());
        return ret;
    }

    /**
     * Returns a list of FoodSetAgents, which is unique by foods inside.
     *
     * @param agents the origin TemplateContext2 agents
     * @return a distinct foods agent list.
     */
    @NonNull
    public static UniqueList<TemplateContext2> buildAgentList(List<TemplateContext2> agents) {
        UniqueList<TemplateContext2> agentList = new UniqueList<>();
        if (agents == null) {
            return agentList;
        }

        for (TemplateContext2 agent : agents) {
            // Null elements also land here, get null back from setListener, and are skipped below.
            if (!(agent instanceof DELETE_ACTION)) {
                agent = FoodSetAgent.setListener(agent);
            }

            if (agent != null) {
                agentList.add(agent);
            }
        }

        return agentList;
    }

}
