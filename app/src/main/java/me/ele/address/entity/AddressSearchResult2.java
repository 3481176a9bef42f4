/*
 * A serializable search-result model whose annotated fields Gson binds to the JSON keys of the
 * same names. The nested PopupInfo holds a title and content pair.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.address2.PoiSearchResult;

public class AddressSearchResult2 implements Serializable {

    @SerializedName("addressDetail")
    public String addressDetail;

    @SerializedName("poiInfoList")
    public List<PoiSearchResult> poiInfoList;

    @SerializedName("poiShowType")
    public String poiShowType;

    @SerializedName("poiRecommendText")
    public String poiRecommendText;

    @SerializedName("searchKeywords")
    public String searchKeywords;

    @SerializedName("phoneNum")
    public String phoneNum;

    @SerializedName("name")
    public String name;

    @SerializedName("popupInfo")
    public PopupInfo popupInfo;

    @SerializedName("toastText")
    public String toastText;

    public String traceId;

    /**
     * This class is also Serializable, so a filled popupInfo does not stop Java serialization of
     * the outer object.
     */
    public static class PopupInfo implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;
    }
}
