/*
 * Pairs a filter key with an integer value and has no setters. Value-based equality means equal
 * pairs collapse in hash-based collections.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterParam implements Serializable {

    @SerializedName("filter_key")
    private String filterKey;

    @SerializedName("filter_value")
    private int filterValue;

    public FilterParam(String filterKey, int filterValue) {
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

        FilterParam param = (FilterParam) o;

        if (filterValue != param.filterValue) return false;
        // A null key equals only another null key; otherwise the keys are compared with
        // String.equals.
        return filterKey != null ? filterKey.equals(param.filterKey) : param.filterKey == null;

    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier mix: value 2 with a null key hashes to 31 * 2 + 0 = 62.
        int result = filterValue;
        result = 31 * result + (filterKey != null ? filterKey.hashCode() : 0);
        return result;
    }
}
