/*
 * Gson wrapper for the poiList array of search results; getPoiList returns null when that key is
 * missing.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoiListResult {

    @SerializedName("poiList")
    private List<PoiSearchResult> poiList;

    public List<PoiSearchResult> getPoiList() {
        return poiList;
    }

}
