/*
 * Plain Gson model: the "title" and "entrances" keys fill two fields, which the getters return
 * with no defaults.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of home-page entrances.
 */
public class EntranceSection implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("entrances")
    private List<SearchEntry> entrances;

    public String getTitle() {
        return title;
    }

    /**
     * Null, not an empty list, when the key is absent.
     */
    public List<SearchEntry> getEntrances() {
        return entrances;
    }
}
