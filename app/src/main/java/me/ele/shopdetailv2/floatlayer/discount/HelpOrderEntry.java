/*
 * Display data for the discount-helper entry, bound by fastjson from keys of the same names:
 * texts, colours, images and the scheme the presenter routes to on click. Fields are left null
 * when their keys are absent.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import com.alibaba.fastjson.annotation.JSONField;

public class HelpOrderEntry {
    @JSONField(name = "background")
    public HelpOrderBackground background;

    @JSONField(name = "touchText")
    public String touchText;

    @JSONField(name = "normalText")
    public String normalText;

    @JSONField(name = "animationImage")
    public String animationImage;

    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "touchArrowIcon")
    public String touchArrowIcon;

    @JSONField(name = "scheme")
    public String scheme;


    /**
     * The two endpoint colours of the entry's background gradient, kept as the strings from the
     * JSON.
     */
    public static class HelpOrderBackground {
        @JSONField(name = "rgbFrom")
        public String rgbFrom;
        @JSONField(name = "rgbTo")
        public String rgbTo;

        public String getRgbFrom() {
            return rgbFrom;
        }

        public String getRgbTo() {
            return rgbTo;
        }

    }

}
