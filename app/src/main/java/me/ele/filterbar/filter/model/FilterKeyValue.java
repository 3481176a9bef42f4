/*
 * Holds one filter key with its integer value as a serializable pair, which Gson writes as
 * filter_key and filter_value. Value-based equality lets pairs be compared and used in hash-based
 * collections.
 */
package me.ele.filterbar.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterKeyValue implements Serializable {

    @SerializedName("filter_key")
    private String filterKey;

    @SerializedName("filter_value")
    private int filterValue;

    public FilterKeyValue(String filterKey, int filterValue) {
        this.filterValue = filterValue;
        this.filterKey = filterKey;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public int getFilterValue() {
        return filterValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterKeyValue keyValue = (FilterKeyValue) o;

        if (filterValue != keyValue.filterValue) return false;
        // Both fields must match, and a null key equals only another null key.
        return filterKey != null ? filterKey.equals(keyValue.filterKey) : keyValue.filterKey == null;

    }

    @Override
    public int hashCode() {
        int result = filterValue;
        // For example, value 2 with a null key gives 31 * 2 + 0 = 62. The setters change both
        // hashed fields, so a pair must not be changed while it sits in a HashSet or serves as a
        // HashMap key.
        result = 31 * result + (filterKey != null ? filterKey.hashCode() : 0);
        return result;
    }

    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
