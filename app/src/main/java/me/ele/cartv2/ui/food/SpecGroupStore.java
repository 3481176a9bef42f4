/*
 * Extends the sku selection with a store of named groups, each mapping string keys to lists of
 * spec items, added by name and read back as one map.
 */
package me.ele.cartv2.ui.food;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuSelection;

public class SpecGroupStore extends SkuSelection {

    /**
     * Groups keep the order their names were first put; putting an existing name replaces its
     * group without moving it.
     */
    private Map<String, Map<String, List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem>>> groups
        = new LinkedHashMap<>();

    public void putGroup(String name, Map<String, List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem>> group) {
        groups.put(name, group);
    }

    public Map<String, Map<String, List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem>>> getGroups() {
        // Returns the live map, so callers' changes alter this store.
        return groups;
    }
}
