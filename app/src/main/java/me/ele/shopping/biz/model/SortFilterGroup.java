/*
 * Holds sort filters from two JSON lists, inside and outside, and keeps nulls from callers.
 * Missing lists read as empty, and the first inside filter serves as the default.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class SortFilterGroup {

    @SerializedName("inside_sort_filter")
    private List<SortFilter> insideSortFilters;

    @SerializedName("outside_sort_filter")
    private List<SortFilter> outsideSortFilters;

    /**
     * A missing list gives a new empty list, so changes made to it are not kept; the outside
     * getter works the same way.
     */
    public List<SortFilter> getInsideSortFilters() {
        return insideSortFilters == null ? new ArrayList<SortFilter>() : insideSortFilters;
    }

    public List<SortFilter> getOutsideSortFilters() {
        return outsideSortFilters == null ? new ArrayList<SortFilter>() : outsideSortFilters;
    }

    /**
     * Null when the inside list is null or empty.
     */
    @Nullable
    public SortFilter getDefaultSortFilter() {
        return CollectionUtils.isNotEmpty(insideSortFilters) ? insideSortFilters.get(0) : null;
    }

    /**
     * Builds a new list with the inside filters first, then the outside ones.
     */
    public List<SortFilter> getAllSortFilters() {
        List<SortFilter> sortFilters = new ArrayList<>();
        sortFilters.addAll(getInsideSortFilters());
        sortFilters.addAll(getOutsideSortFilters());
        return sortFilters;
    }

    /**
     * One sort or filter choice; isFilter tells which of the two it is.
     */
    public static class SortFilter {

        @SerializedName("name")
        private String displayName;

        @SerializedName("is_filter")
        private boolean filterFlag;

        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private int value;

        @SerializedName("image_hash")
        private String imageHash;

        /**
         * A null name or key reads as "", while value and image hash are returned as stored.
         */
        public String getDisplayName() {
            return displayName == null ? "" : displayName;
        }

        public boolean isFilter() {
            return filterFlag;
        }

        public String getKey() {
            return key == null ? "" : key;
        }

        @Nullable
        public String getImageHash() {
            return imageHash;
        }

        public int getValue() {
            return value;
        }
    }
}
