/*
 * Gson-mapped group of FilterContent entries with name, type and parent strings. Its toString
 * prints the nested list through each entry's own toString.
 */
package me.ele.newretail.filter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterListModel {
    @SerializedName("filterList")
    private List<FilterContent> filterList;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("parent")
    private String parent;

    /**
     * Static, so Gson neither reads nor writes it; it holds the value "search" for comparison with
     * type.
     */
    public static final String SEARCH_TYPE = "search";

    /**
     * Null when the JSON has no filterList field.
     */
    public List<FilterContent> getFilterList() {
        return filterList;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return "FilterListModel{" +
                "filterList=" + filterList +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", parent='" + parent + '\'' +
                '}';
    }
}
