/*
 * Holds one shop info entry bound from JSON by fastjson, with nested tracking data; getBizParams
 * reaches the tab's bizParams map without the caller checking each level for null.
 */
package me.ele.shopdetailv2.info;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ShopInfoItem {
    @JSONField(name = "id")
    public int           itemId;
    @JSONField(name = "title")
    public String        title;
    @JSONField(name = "scheme")
    public String        scheme;
    @JSONField(name = "bubble")
    public String        bubble;
    @JSONField(name = "subTitle")
    public String        subTitle;
    @JSONField(name = "subTitleColor")
    public String        subTitleColor;
    @JSONField(name = "subTitleBackground")
    public String        subTitleBackground;
    @JSONField(name = "userTrack")
    public UserTrack2    userTrack;
    @JSONField(name = "enableScrollToTop")
    public boolean       enableScrollToTop;

    /**
     * Returns null when userTrack or its tab is absent; the returned map is also null if the JSON
     * had no bizParams.
     */
    public Map<String, String> getBizParams() {
        if (userTrack == null) {
            return null;
        }

        if (userTrack.tab == null) {
            return null;
        }

        return userTrack.tab.bizParams;
    }

    public static class UserTrack2 {
        @JSONField(name = "tab")
        public TrackParams tab;
    }

    /**
     * The JSON keys spm_c, spm_d and control_name differ from the camelCase fields, so the
     * annotations carry the mapping.
     */
    public static class TrackParams {
        @JSONField(name = "spm_c")
        public String spmC;
        @JSONField(name = "spm_d")
        public String spmD;
        @JSONField(name = "control_name")
        public String controlName;
        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;

    }

}
