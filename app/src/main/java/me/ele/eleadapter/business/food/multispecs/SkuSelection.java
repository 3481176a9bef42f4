/*
 * Holds one SKU selection in four insertion-ordered maps keyed by group name: spec items,
 * attribute items, ingredient items, and per-ingredient maps of items. The put methods store
 * entries, and a put under an existing name replaces the earlier value. The getters return the
 * live maps, so every holder sees later puts and any changes made through a returned map.
 * SkuSpecsLayout reads getSpecs() to build the candidate combination it checks for each item view.
 * SkuIngredientsGroupLayout passes one instance on to its children.
 */
package me.ele.eleadapter.business.food.multispecs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

public class SkuSelection {
    private static transient IpChange $ipChange;

    /**
     * LinkedHashMap iterates in the order keys were first put; re-putting a key does not move it.
     */
    private Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> specs = new LinkedHashMap<>();
    private Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> attrs = new LinkedHashMap<>();
    private Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> ingredients = new LinkedHashMap<>();
    /**
     * Each value is a whole map; the reference is stored as given, so later changes to that map
     * show up here.
     */
    private Map<String, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem>> ingredientDetails = new LinkedHashMap<>();

    public void putSpec(String specName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233313")) {
            change.ipc$dispatch("233313", new Object[]{this, specName, item});
            return;
        }
        attrs.put(specName, item);
    }

    public void putAttr(String attrName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233334")) {
            change.ipc$dispatch("233334", new Object[]{this, attrName, item});
            return;
        }
        specs.put(attrName, item);
    }

    /**
     * A null item is stored as an entry rather than removing the key, so containsKey still returns
     * true for that name.
     */
    public void putIngredient(String ingredientName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233320")) {
            change.ipc$dispatch("233320", new Object[]{this, ingredientName, item});
            return;
        }
        ingredients.put(ingredientName, item);
    }

    /**
     * Only the map reference is stored; no copy is made.
     */
    public void putIngredientDetails(String ingredientName, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233327")) {
            change.ipc$dispatch("233327", new Object[]{this, ingredientName, item});
            return;
        }
        ingredientDetails.put(ingredientName, item);
    }

    /**
     * Returns the live map; SkuSpecsLayout copies it into a HashMap before adding a candidate, so
     * this map is not altered there.
     */
    public Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> getSpecs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233297")) {
            return (Map) change.ipc$dispatch("233297", new Object[]{this});
        }
        return specs;
    }

    public Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> getAttrs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233271")) {
            return (Map) change.ipc$dispatch("233271", new Object[]{this});
        }
        return attrs;
    }

    /**
     * Live map, not a copy.
     */
    public Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> getIngredients() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233282")) {
            return (Map) change.ipc$dispatch("233282", new Object[]{this});
        }
        return ingredients;
    }

    /**
     * Live outer map; the inner maps are the same instances that were put.
     */
    public Map<String, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem>> getIngredientDetails() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233290")) {
            return (Map) change.ipc$dispatch("233290", new Object[]{this});
        }
        return ingredientDetails;
    }
}
