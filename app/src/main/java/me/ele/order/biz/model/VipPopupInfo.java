/*
 * Gson-parsed popup content: title, description, image and scheme strings, integer flags turned
 * into a boolean or an Android visibility, and a highlight map read by fixed keys.
 */
package me.ele.order.biz.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VipPopupInfo {

    @SerializedName("show_vip_button")
    private int showVipButton;

    @SerializedName("is_available")
    private int available;

    @SerializedName("hongbao_image")
    private String hongbaoImage;

    @SerializedName("title")
    private String title;

    @SerializedName("desc_text")
    private String descText;

    @SerializedName("popup_type")
    private  int popupType;

    @SerializedName("svip_scheme")
    private String svipScheme;

    @SerializedName("highlight_map")
    private Map<String, String> highlightMap;

    public String getTitle() {
        return title;
    }

    /**
     * Looks up the title key in highlight_map and returns null when the map is absent or has no
     * such key.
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
     * Maps showVipButton to a View visibility constant: 1 gives VISIBLE and any other value gives
     * GONE, so a missing key hides the button.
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
     * Only 1 counts as available; a missing key leaves 0, which returns false.
     */
    public boolean isAvailable() {
        return available == 1;
    }

    public int getPopupType() {
        return popupType;
    }
}
