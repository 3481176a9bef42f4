/*
 * Membership promotion data from JSON, with accessors shaped for the view.
 */
package me.ele.order.biz.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VipPromotion {

    @SerializedName("title")
    private String title;

    @SerializedName("highlight_map")
    private Map<String, String> highlightMap;

    @SerializedName("is_available")
    private int available;

    @SerializedName("desc_text")
    private String descText;

    @SerializedName("show_vip_button")
    private int showVipButton;

    @SerializedName("hongbao_image")
    private String hongbaoImage;

    @SerializedName("popup_type")
    private int popupType;

    @SerializedName("svip_scheme")
    private String svipScheme;

    public String getTitle() {
        return title;
    }

    /**
     * Looks up the title key in highlightMap. It returns null both when the map is absent and when
     * the key is missing.
     */
    public String getHighlightTitle() {
        return highlightMap == null ? null : highlightMap.get("title");
    }

    /**
     * Same lookup as getHighlightTitle, using the desc_text key.
     */
    public String getHighlightDescText() {
        return highlightMap == null ? null : highlightMap.get("desc_text");
    }

    /**
     * Turns the flag into an Android visibility constant. Exactly 1 gives View.VISIBLE; anything
     * else, including 0 or 2, gives View.GONE.
     */
    public int getVipButtonVisibility() {
        return showVipButton == 1 ? View.VISIBLE : View.GONE;
    }

    public String getDescText() {
        return descText;
    }

    public String getHongbaoImage() {
        return hongbaoImage;
    }

    public String getSvipScheme() {
        return svipScheme;
    }

    /**
     * Needs exactly 1, so any other value, including 2, reads as unavailable.
     */
    public boolean isAvailable() {
        return available == 1;
    }

    public int getPopupType() {
        return popupType;
    }
}
