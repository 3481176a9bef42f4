/*
 * Holds the entrance's visual settings and target link, each field filled by fastjson from the
 * JSON key named in its @JSONField annotation. The nested BackgroundGradient carries two color
 * strings, the start and end of a gradient. scheme is the link DiscountEntranceController opens
 * when the entrance is clicked.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * description: define entrance's styles.
 */
public class DiscountEntranceStyle {

    @JSONField(name = "animationImage")
    public String animationImage;

    @JSONField(name = "background")
    public BackgroundGradient background;

    @JSONField(name = "touchArrowIcon")
    public String touchArrowIcon;

    @JSONField(name = "normalText")
    public String normalText;

    @JSONField(name = "touchText")
    public String touchText;

    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "scheme")
    public String scheme;

    public static class BackgroundGradient {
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
