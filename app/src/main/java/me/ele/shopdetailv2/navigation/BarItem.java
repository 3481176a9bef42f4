/*
 * Describes one navigation bar entry. fastjson fills each field from the JSON key named in its
 * JSONField annotation, and tracking data nests under userTrack.tab.
 */
package me.ele.shopdetailv2.navigation;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class BarItem {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "subTitle")
    public String subTitle;
    @JSONField(name = "scheme")
    public String scheme;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "subTitleBackground")
    public String subTitleBackground;
    @JSONField(name = "subTitleColor")
    public String subTitleColor;
    @JSONField(name = "userTrack")
    public UserTrack2 userTrack;
    @JSONField(name = "bubble")
    public String bubble;
    @JSONField(name = "enableScrollToTop")
    public boolean enableScrollToTop;

    /**
     * Walks userTrack then tab and returns tab.bizParams. The result is null when either level is
     * absent, so callers must handle null.
     */
    public Map<String, String> getTrackParams() {
        if (userTrack == null) {
            return null;
        }
        if (userTrack.tab == null) {
            return null;
        }
        return userTrack.tab.bizParams;
    }


    /**
     * Wrapper whose only field is the tab tracking info under the key tab.
     */
    public static class UserTrack2 {
        @JSONField(name = "tab")
        public TrackInfo tab;
    }

    /**
     * The snake-case keys control_name, spm_c and spm_d map onto camel-case fields.
     */
    public static class TrackInfo {
        @JSONField(name = "control_name")
        public String controlName;

        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;

        @JSONField(name = "spm_d")
        public String spmD;

        @JSONField(name = "spm_c")
        public String spmC;

    }
}
