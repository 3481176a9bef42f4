/*
 * Gson holder for the JSON poiList array; getPois returns null when the key is absent.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoiList {

    @SerializedName("poiList")
    private List<PoiSearchResult> pois;

    public List<PoiSearchResult> getPois() {
        return pois;
    }
}
