/*
 * Pairs a filter key with an integer value that Gson stores as "filter_key" and "filter_value",
 * and compares instances by both fields.
 */
package me.ele.filterbar.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterItem2 implements Serializable {
    @SerializedName("filter_key")
    private String filterKey;
    @SerializedName("filter_value")
    private int filterValue;

    public FilterItem2(String filterKey, int filterValue) {
        this.filterValue = filterValue;
        this.filterKey = filterKey;
    }

    public String getFilterKey() {
        return this.filterKey;
    }

    public int getFilterValue() {
        return this.filterValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FilterItem2 that = (FilterItem2) obj;

        if (filterValue != that.filterValue) return false;
        // Null keys equal only null keys, so ("a",1) equals ("a",1) but not (null,1).
        return filterKey != null ? filterKey.equals(that.filterKey) : that.filterKey == null;

    }

    @Override
    public int hashCode() {
        int result = filterValue;
        // A null key adds 0, so (null,5) hashes to 31*5 = 155.
        result = 31 * result + (filterKey != null ? filterKey.hashCode() : 0);
        return result;
    }

    /**
     * Both setters change fields that equals and hashCode use, so changing an item already in a
     * hash set leaves it unfindable.
     */
    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
