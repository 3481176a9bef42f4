/*
 * Gson-mapped, serializable holder of a category name, its id list and a show-all flag, exposed
 * only through getters.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplexCategory implements Serializable {
    @SerializedName("category_name")
    protected String name;

    @SerializedName("complex_category_ids")
    protected List<String> ids;

    /**
     * Stays false when the JSON omits this key.
     */
    @SerializedName("is_show_all_category")
    protected boolean requestAll;

    public List<String> getIds() {
        // Null when the JSON omits this key.
        return ids;
    }

    public String getName() {
        return name;
    }

    public boolean isRequestAll() {
        return requestAll;
    }
}
