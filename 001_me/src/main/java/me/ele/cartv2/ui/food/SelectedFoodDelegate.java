/*
 * Reads a SkuSelection held by reference and derives from it a first non-empty subtitle, a price
 * total, a one-line summary text, ordered key/value sets for specs, attributes and ingredient
 * groups, and a completeness flag. Nothing is cached, so each public method walks the current
 * selection's maps again and calls made after setSelectedFood see the new selection. When the
 * selection also implements SpecGroupStore, its nested groups (group name to sub-key to option
 * list) are added into the price, the summary text and the completeness check.
 */
package me.ele.cartv2.ui.food;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout.SpecData.SpecGroup;
import me.ele.eleadapter.business.food.multispecs.SkuSelection;

public class SelectedFoodDelegate {

    /**
     * Default instance used until setSelectedFood replaces it; every method below reads this one
     * reference.
     */
    private SkuSelection selectedFood = new SkuSelection();

    public void setSelectedFood(SkuSelection selectedFood) {
        this.selectedFood = selectedFood;
    }

    /**
     * Returns the subtitle of the first option, in map iteration order, whose subtitle is
     * non-empty, searching all specs before any attribute; null options are skipped and "" is
     * returned when none qualifies.
     */
    public String getFirstValidKey() {
        for (Map.Entry<String, SpecGroup.SpecOption> entry : selectedFood.getSpecs().entrySet()) {
            SpecGroup.SpecOption specOption = entry.getValue();
            if (specOption != null && StringUtils2.isNotEmpty(specOption.subtitle)) {
                return specOption.subtitle;
            }
        }

        for (Map.Entry<String, SpecGroup.SpecOption> entry : selectedFood.getAttrs().entrySet()) {
            SpecGroup.SpecOption specOption = entry.getValue();
            if (specOption != null && StringUtils2.isNotEmpty(specOption.subtitle)) {
                return specOption.subtitle;
            }
        }

        return "";
    }

    /**
     * Sums prices from getAllSelectedItems, which gathers only ingredient-group options and
     * SpecGroupStore group options, so spec and attribute prices are not added here; null entries
     * add nothing. Example: options priced 2.0 and 1.5 give 3.5.
     */
    public double getTotalPrice() {
        double price = 0;
        for (SpecGroup.SpecOption specOption : getAllSelectedItems()) {
            if (specOption != null) {
                price += specOption.price;
            }
        }
        return price;
    }

    /**
     * Builds the summary as a fixed label, then spec skuIds, attribute skuIds, and each non-empty
     * group as name（ids）, with the parts joined by " / ". Every part ends with a trailing " / ",
     * which the trim calls remove before each bracket closes and once more at the very end.
     */
    public String getSelectedText() {
        StringBuilder sb = new StringBuilder();
        sb.append("已选：").append(joinSpecNames(selectedFood.getSpecs()));
        sb.append(joinSpecNames(selectedFood.getAttrs()));
        for (Map.Entry<String, Map<String, SpecGroup.SpecOption>> entry : selectedFood.getIngredientGroups().entrySet()) {
            Map<String, SpecGroup.SpecOption> group = entry.getValue();
            if (group != null && !group.isEmpty()) {
                // Example: group "Sauce" with options a and b appends "Sauce（a / b / ",
                // trimTrailingSlash cuts this to "Sauce（a / b", and then "） / " is added.
                sb.append(entry.getKey()).append("（").append(joinSpecNames(group)); trimTrailingSlash(sb); sb.append("）").append(" / ");
            }
        }
        if (selectedFood instanceof SpecGroupStore) {
            Map<String, Map<String, List<SpecGroup.SpecOption>>> specGroups = ((SpecGroupStore) selectedFood).getGroups();
            for (Map.Entry<String, Map<String, List<SpecGroup.SpecOption>>> entry : specGroups.entrySet()) {
                Map<String, List<SpecGroup.SpecOption>> group = entry.getValue();
                if (group != null && !group.isEmpty()) {
                    // Grouped options are joined with "、" instead of " / ", so
                    // trimTrailingSeparator strips the last one before the bracket closes.
                    sb.append(entry.getKey()).append("（").append(joinGroupedNames(group)); trimTrailingSeparator(sb); sb.append("）").append(" / ");
                }
            }
        }
        // Drops the separator left by the last part; with nothing selected, only the label
        // remains.
        trimTrailingSlash(sb);
        return sb.toString();
    }

    /**
     * Joins the skuIds of non-null options, not display names, each followed by " / "; an empty
     * map yields an empty builder.
     */
    private StringBuilder joinSpecNames(Map<String, SpecGroup.SpecOption> options) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, SpecGroup.SpecOption> entry : options.entrySet()) {
            SpecGroup.SpecOption option = entry.getValue();
            if (option != null) {
                sb.append(option.skuId).append(" / ");
            }
        }
        return sb;
    }

    /**
     * Flattens every list in the nested group map into one run of skuIds, each followed by "、".
     */
    private StringBuilder joinGroupedNames(Map<String, List<SpecGroup.SpecOption>> groups) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<SpecGroup.SpecOption>> entry : groups.entrySet()) {
            List<SpecGroup.SpecOption> options = entry.getValue();
            for (SpecGroup.SpecOption option : options) {
                if (option != null) {
                    sb.append(option.skuId).append("、");
                }
            }
        }
        return sb;
    }

    /**
     * Removes one trailing "、" if the text ends with it once whitespace is ignored, then strips
     * every trailing space; text without the separator only loses its trailing spaces.
     */
    private void trimTrailingSeparator(StringBuilder sb) {
        if (sb.toString().trim().endsWith("、")) {
            sb.deleteCharAt(sb.lastIndexOf("、"));
        }
        while (sb.toString().endsWith(" ")) {
            sb.deleteCharAt(sb.lastIndexOf(" "));
        }
    }

    /**
     * Same as trimTrailingSeparator but for "/": "a / b / " becomes "a / b " after the last slash
     * is deleted, then "a / b" after the space loop.
     */
    private void trimTrailingSlash(StringBuilder sb) {
        if (sb.toString().trim().endsWith("/")) {
            sb.deleteCharAt(sb.lastIndexOf("/"));
        }
        while (sb.toString().endsWith(" ")) {
            sb.deleteCharAt(sb.lastIndexOf(" "));
        }
    }

    /**
     * Wraps each attribute entry as its key plus the option's skuId; the LinkedHashSet keeps the
     * map's iteration order, and a null option becomes an empty-string value.
     */
    public HashSet<FoodAttr> getSelectedAttrs() {
        HashSet<FoodAttr> hashSet = new LinkedHashSet<>();
        for (Map.Entry<String, SpecGroup.SpecOption> entry : selectedFood.getAttrs().entrySet()) {
            hashSet.add(new FoodAttr(entry.getKey(), getValueName(entry.getValue())));
        }
        return hashSet;
    }

    /**
     * Spec counterpart of getSelectedAttrs, with the same ordering and null handling.
     */
    public HashSet<FoodSpec> getSelectedSpecs() {
        HashSet<FoodSpec> hashSet = new LinkedHashSet<>();
        for (Map.Entry<String, SpecGroup.SpecOption> entry : selectedFood.getSpecs().entrySet()) {
            hashSet.add(new FoodSpec(entry.getKey(), getValueName(entry.getValue())));
        }
        return hashSet;
    }

    /**
     * Every ingredient group gets an entry even when its option map is null or empty; such a group
     * maps to an empty set, which lets isSelectionComplete fail a named group with nothing chosen.
     */
    public Map<String, HashSet<FoodSpec>> getSelectedSpecGroups() {
        Map<String, HashSet<FoodSpec>> map = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, SpecGroup.SpecOption>> entry : selectedFood.getIngredientGroups().entrySet()) {
            String key = entry.getKey();
            HashSet<FoodSpec> hashSet = new LinkedHashSet<>();
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                for (Map.Entry<String, SpecGroup.SpecOption> entryValue : entry.getValue().entrySet()) {
                    hashSet.add(new FoodSpec(entryValue.getKey(), getValueName(entryValue.getValue())));
                }
            }
            map.put(key, hashSet);
        }
        return map;
    }

    private String getValueName(SpecGroup.SpecOption specOption) {
        return specOption != null ? specOption.skuId : "";
    }

    /**
     * Collects ingredient-group options, then all options from SpecGroupStore groups; null option
     * maps are skipped but null options are kept in the list, which is why getTotalPrice checks
     * each element.
     */
    public List<SpecGroup.SpecOption> getAllSelectedItems() {
        List<SpecGroup.SpecOption> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, SpecGroup.SpecOption>> entry : selectedFood.getIngredientGroups().entrySet()) {
            Map<String, SpecGroup.SpecOption> value = entry.getValue();
            if (value != null) {
                for (Map.Entry<String, SpecGroup.SpecOption> entryValue : value.entrySet()) {
                    list.add(entryValue.getValue());
                }
            }
        }
        if (selectedFood instanceof SpecGroupStore) {
            Map<String, Map<String, List<SpecGroup.SpecOption>>> specGroups = ((SpecGroupStore) selectedFood).getGroups();
            for (Map.Entry<String, Map<String, List<SpecGroup.SpecOption>>> entry : specGroups.entrySet()) {
                Map<String, List<SpecGroup.SpecOption>> groups = entry.getValue();
                if (groups != null) {
                    for (Map.Entry<String, List<SpecGroup.SpecOption>> groupEntry : groups.entrySet()) {
                        list.addAll(groupEntry.getValue());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Checks specs, attributes, named ingredient groups and named SpecGroupStore groups in that
     * order, returning false at the first empty value or empty named group and true only when all
     * pass; an empty selection counts as complete.
     */
    public boolean isSelectionComplete() {
        for (FoodSpec foodSpec : getSelectedSpecs()) {
            if (StringUtils2.isEmpty(foodSpec.getValue())) {
                return false;
            }
        }
        for (FoodAttr foodAttr : getSelectedAttrs()) {
            if (StringUtils2.isEmpty(foodAttr.getValue())) {
                return false;
            }
        }
        // groups without a name are not checked
        for (Map.Entry<String, HashSet<FoodSpec>> entry : getSelectedSpecGroups().entrySet()) {
            if (StringUtils2.isEmpty(entry.getKey())) {
                continue;
            }
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                return false;
            }
            for (FoodSpec foodSpec : entry.getValue()) {
                if (StringUtils2.isEmpty(foodSpec.getValue())) {
                    return false;
                }
            }
        }
        if (selectedFood instanceof SpecGroupStore) {
            Map<String, Map<String, List<SpecGroup.SpecOption>>> specGroups = ((SpecGroupStore) selectedFood).getGroups();
            for (Map.Entry<String, Map<String, List<SpecGroup.SpecOption>>> entry : specGroups.entrySet()) {
                if (StringUtils2.isEmpty(entry.getKey())) {
                    continue;
                }
                Map<String, List<SpecGroup.SpecOption>> groups = entry.getValue();
                // A named outer group needs a non-empty inner map.
                if (groups == null || groups.isEmpty()) {
                    return false;
                }
                for (Map.Entry<String, List<SpecGroup.SpecOption>> groupEntry : groups.entrySet()) {
                    // Inner entries with an empty key pass even with no options; only a keyed
                    // entry with a null or empty list fails.
                    boolean hasKey = !StringUtils2.isEmpty(groupEntry.getKey());
                    boolean noItems = groupEntry.getValue() == null || groupEntry.getValue().isEmpty();
                    if (hasKey && noItems) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "SelectedFoodDelegate{" +
                "selectedFood=" + selectedFood +
                '}';
    }
}
