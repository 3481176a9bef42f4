/*
 * A named group of FilterContent options read by Gson, with its own type and a parent string,
 * exposed only through getters.
 */
package me.ele.newretail.search.filter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterListModel {

    /**
     * Named value for type; no comparison with it is made inside this class.
     */
    public static final String TYPE_SEARCH = "search";

    @SerializedName("filterList")
    private List<FilterContent> filterList;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("parent")
    private String parent;

    /**
     * Returns the parsed list itself, which is null when the JSON has no filterList.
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

    /**
     * Prints the nested options through FilterContent.toString.
     */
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
