/*
 * Holds a POI search response that Gson maps from JSON: the result list, district filter items and
 * a notice title, each under a JSON key that differs from its field name.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PoiSearchResponse implements Serializable {

    @SerializedName("totalPoiList")
    private List<PoiSearchResult> poiSearchResults;

    /**
     * JSON key "filterItems" fills this field.
     */
    @SerializedName("filterItems")
    private List<District> keyWordFilterItems;

    @SerializedName("noticeInfo")
    private Title noticeInfo;


    public List<PoiSearchResult> getPoiSearchResults() {
        return poiSearchResults;
    }

    public void setPoiSearchResults(List<PoiSearchResult> poiSearchResults) {
        this.poiSearchResults = poiSearchResults;
    }

    /**
     * Pairs with setKeyWordFilterItems although the names differ; both use the same field.
     */
    public List<District> getFilterItems() {
        return keyWordFilterItems;
    }

    public void setKeyWordFilterItems(List<District> keyWordFilterItems) {
        this.keyWordFilterItems = keyWordFilterItems;
    }

    public Title getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(Title noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
