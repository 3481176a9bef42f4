/*
 * Gson model of popup content read from snake_case JSON keys. Its getters turn integer flags into
 * a view visibility or a boolean and read highlighted title and description from an optional map.
 */
package me.ele.order.biz.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SvipPopupInfo {
    @SerializedName("hongbao_image")
    private String hongbaoImage;
    @SerializedName("title")
    private String title;
    @SerializedName("desc_text")
    private String descText;
    @SerializedName("popup_type")
    private int popupType;
    @SerializedName("svip_scheme")
    private String svipScheme;
    /**
     * Only the keys title and desc_text are read; a missing map or key yields null.
     */
    @SerializedName("highlight_map")
    private Map<String, String> highlightMap;
    @SerializedName("show_vip_button")
    private int showVipButton;
    @SerializedName("is_available")
    private int isAvailable;

    public String getTitle() {
        return title;
    }

    public String getHighlightTitle() {
        return highlightMap == null ? null : highlightMap.get("title");
    }

    public String getHighlightDescText() {
        return highlightMap == null ? null : highlightMap.get("desc_text");
    }
    /**
     * Only 1 shows the button; any other value, including the default 0 when the key is absent,
     * gives GONE.
     */
    public int getVisibility() {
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
     * Same rule as the button flag: 1 is true, anything else false.
     */
    public boolean isAvailable(){
        return isAvailable == 1;
    }

    public int getPopupType() {
        return popupType;
    }

}
