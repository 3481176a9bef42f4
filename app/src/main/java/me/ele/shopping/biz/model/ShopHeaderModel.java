/*
 * Style model for a header: a LegoComponent whose content is a ShopStyle. Both Gson
 * (@SerializedName) and fastjson (@JSONField) fill it from the same JSON keys. ShopStyle groups a
 * ColorConfig of color and flag strings with a Banner image and its size. ShopStyle's getters
 * create empty nested objects on demand, so getter chains do not hit null. The top-level methods
 * derive the background image, the banner aspect ratio and status-bar visibility from
 * getContent(), with fixed fallbacks when it returns null. MessageNoticeManager reads the location
 * text and the message icon index from ShopStyle colors.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.shopping.biz.legomodel.LegoComponent;

/**
 * Every derived value below starts from getContent(), which is inherited. Each method handles a
 * null content with its own fallback: an empty string, the default ratio, or true.
 */
public class ShopHeaderModel extends LegoComponent<ShopHeaderModel.ShopStyle, Void> {
    private static transient IpChange $ipChange;

    /**
     * Each section can be read through its public field or through its getter. The getter stores a
     * new empty instance in the field when it is missing, so later calls return that same
     * instance.
     */
    public static class ShopStyle {
        private static transient IpChange $ipChange;
        @SerializedName("colors")
        @JSONField(name="colors")
        public ColorConfig colors;
        @SerializedName("images")
        @JSONField(name="images")
        public Banner images;

        /**
         * Holds the top promotion image and its size. The int fields stay 0 when the JSON omits
         * them, and getBannerRatio treats 0 as an unknown size.
         */
        public static class Banner {
            private static transient IpChange $ipChange;
            @SerializedName("top_promotion_background")
            @JSONField(name="top_promotion_background")
            public String topPromotionBackground;
            @SerializedName("ratioWidth")
            @JSONField(name="ratioWidth")
            public int ratioWidth;
            /**
             * The JSON key is "rationHeight" while the field is ratioHeight. Payloads are matched
             * by the key, so changing the annotation changes which value is read.
             */
            @SerializedName("rationHeight")
            @JSONField(name="rationHeight")
            public int ratioHeight;

            public String getTopPromotionBackground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50993")) {
                    return (String) ipChange.ipc$dispatch("50993", new Object[]{this});
                }
                return this.topPromotionBackground;
            }
        }

        /**
         * All values stay as the raw strings from JSON, and callers parse them.
         * MessageNoticeManager parses the location text as a color, and isStatusBarVisible
         * compares the status against "1". A key missing from the JSON leaves its field null, and
         * its getter then returns null.
         */
        public static class ColorConfig {
            private static transient IpChange $ipChange;
            @SerializedName("kingkong_indicator")
            @JSONField(name="kingkong_indicator")
            public String kingkongIndicator;
            @SerializedName("kingkong_indicator_select")
            @JSONField(name="kingkong_indicator_select")
            public String kingkongIndicatorSelect;
            @SerializedName("kingkong_text")
            @JSONField(name="kingkong_text")
            public String kingkongText;
            @SerializedName("location_arrow")
            @JSONField(name="location_arrow")
            public String locationArrow;
            @SerializedName("location_icon")
            @JSONField(name="location_icon")
            public String locationIcon;
            @SerializedName("location_text")
            @JSONField(name="location_text")
            public String locationText;
            @SerializedName("mainEntryCurrentPageIndicatorColor")
            @JSONField(name="mainEntryCurrentPageIndicatorColor")
            public String mainEntryCurrentPageIndicatorColor;
            @SerializedName("message_icon_index")
            @JSONField(name="message_icon_index")
            public String messageIconIndex;
            @SerializedName("search_background")
            @JSONField(name="search_background")
            public String searchBackground;
            @SerializedName("status_bar_status")
            @JSONField(name="status_bar_status")
            public String statusBarStatus;

            public String getKingkongIndicator() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50670")) {
                    return (String) ipChange.ipc$dispatch("50670", new Object[]{this});
                }
                return this.kingkongIndicator;
            }

            public String getKingkongIndicatorSelect() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50680")) {
                    return (String) ipChange.ipc$dispatch("50680", new Object[]{this});
                }
                return this.kingkongIndicatorSelect;
            }

            public String getKingkongText() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50687")) {
                    return (String) ipChange.ipc$dispatch("50687", new Object[]{this});
                }
                return this.kingkongText;
            }

            public String getLocationArrow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50698")) {
                    return (String) ipChange.ipc$dispatch("50698", new Object[]{this});
                }
                return this.locationArrow;
            }

            public String getLocationIcon() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50704")) {
                    return (String) ipChange.ipc$dispatch("50704", new Object[]{this});
                }
                return this.locationIcon;
            }

            public String getLocationText() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50709")) {
                    return (String) ipChange.ipc$dispatch("50709", new Object[]{this});
                }
                return this.locationText;
            }

            public String getSearchBackground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50723")) {
                    return (String) ipChange.ipc$dispatch("50723", new Object[]{this});
                }
                return this.searchBackground;
            }

            public String getStatusBarStatus() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50730")) {
                    return (String) ipChange.ipc$dispatch("50730", new Object[]{this});
                }
                return this.statusBarStatus;
            }

            /**
             * Returned as-is. MessageNoticeManager ignores a null or empty index and compares it
             * case-insensitively with the index it sent last.
             */
            public String getMessageIconIndex() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50717")) {
                    return (String) ipChange.ipc$dispatch("50717", new Object[]{this});
                }
                return this.messageIconIndex;
            }

            public String getMainEntryCurrentPageIndicatorColor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50713")) {
                    return (String) ipChange.ipc$dispatch("50713", new Object[]{this});
                }
                return this.mainEntryCurrentPageIndicatorColor;
            }
        }

        /**
         * Unless patched, this never returns null. The first call on a style without colors
         * installs an empty ColorConfig whose getters all return null.
         */
        public ColorConfig getColors() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50740")) {
                return (ColorConfig) ipChange.ipc$dispatch("50740", new Object[]{this});
            }
            if (this.colors == null) {
                this.colors = new ColorConfig();
            }
            return this.colors;
        }

        public Banner getImages() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50754")) {
                return (Banner) ipChange.ipc$dispatch("50754", new Object[]{this});
            }
            if (this.images == null) {
                this.images = new Banner();
            }
            return this.images;
        }
    }

    @Nullable
    public String getBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50861")) {
            return (String) ipChange.ipc$dispatch("50861", new Object[]{this});
        }
        if (getContent() != null) {
            return getContent().getImages().getTopPromotionBackground();
        }
        return "";
    }

    /**
     * Gives width divided by height, for example 750 and 300 give 2.5. It needs content and both
     * dimensions non-zero. A zero in either dimension, or missing content, falls through to the
     * constant. Only zero is rejected, so a negative dimension yields a negative ratio.
     */
    public float getBannerRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50882")) {
            return ((Float) ipChange.ipc$dispatch("50882", new Object[]{this})).floatValue();
        } else if (!(getContent() == null || getContent().getImages() == null)) {
            ShopStyle.Banner banner = getContent().getImages();
            if (!(banner.ratioHeight == 0 || banner.ratioWidth == 0)) {
                return ((float) banner.ratioWidth) / ((float) banner.ratioHeight);
            }
        }
        // default width/height ratio when the banner size is unknown
        return 0.88235295f;
    }

    /**
     * True when there is no content. Otherwise true only for the exact string "1" (case-sensitive,
     * no trimming). A null status, "0" or " 1" give false.
     */
    public boolean isStatusBarVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50907")) {
            return ((Boolean) ipChange.ipc$dispatch("50907", new Object[]{this})).booleanValue();
        } else if (getContent() != null) {
            return "1".equals(getContent().getColors().getStatusBarStatus());
        } else {
            return true;
        }
    }
}
