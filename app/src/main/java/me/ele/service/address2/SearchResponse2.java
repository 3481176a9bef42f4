/*
 * Gson reads the totalPoiList, filterItems and noticeInfo keys into a list of results, a list of
 * District filter items and a PoiTitle notice. Each has a getter and a setter. Lists are returned
 * as stored, not copied, and stay null when their key is missing.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResponse2 implements Serializable {

    @SerializedName("totalPoiList")
    private List<PoiSearchResult> poiSearchResults;

    @SerializedName("filterItems")
    private List<District> keyWordFilterItems;

    @SerializedName("noticeInfo")
    private PoiTitle noticeInfo;

    public List<PoiSearchResult> getPoiSearchResults() {
        return poiSearchResults;
    }

    public void setPoiSearchResults(List<PoiSearchResult> poiSearchResults) {
        this.poiSearchResults = poiSearchResults;
    }

    /**
     * The getter's name differs from the field and setter names, but all three refer to the same
     * filterItems data.
     */
    public List<District> getFilterItems() {
        return keyWordFilterItems;
    }

    public void setKeyWordFilterItems(List<District> keyWordFilterItems) {
        this.keyWordFilterItems = keyWordFilterItems;
    }

    public PoiTitle getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(PoiTitle noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
