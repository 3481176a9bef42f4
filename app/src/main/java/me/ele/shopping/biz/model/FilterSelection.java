/*
 * Holds the chosen sort value and the set of selected tag filters.
 */
package me.ele.shopping.biz.model;

import java.util.HashSet;
import java.util.Set;

public class FilterSelection {

    private long sortValue;
    private Set<String> selectedTags;

    public long getSortValue() {
        return sortValue;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    /**
     * Returns a fresh empty set when none was set, so tags added to that set are not kept.
     */
    public Set<String> getSelectedTags() {
        return selectedTags != null ? selectedTags : new HashSet<String>();
    }

    public void setSelectedTags(Set<String> selectedTags) {
        this.selectedTags = selectedTags;
    }
}
