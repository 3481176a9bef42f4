/*
 * Holds one entrance parsed by Gson: title, colours, image hashes, link, optional food and shop
 * lists, and a URL-encoded JSON string "more" that getMore decodes into a caller-chosen type.
 * Besides plain getters, it derives a zero-based position and uses a transient last-click time to
 * decide whether the icon text shows today. It also treats two business flags as not belonging to
 * an entrance. The nested static classes are further small Gson shapes, and EntranceTitle splits a
 * bonus title around its highlighted part.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.List;

import me.ele.StringUtils;
import me.ele.base.GsonProvider;
import me.ele.shopping.ui.search.SearchItem;

public class Entrance implements Serializable, SearchItem {

    private static final long serialVersionUID = 5235186960550001433L;

    @SerializedName("background")
    private String background;

    @SerializedName("business_flag")
    private int businessFlag;

    @SerializedName("description_color")
    private String descriptionColor;

    @SerializedName("name_color")
    private String titleColor;

    @SerializedName("position")
    private int position;

    @SerializedName("foods")
    private List<FoodItem> foods;

    /**
     * Despite the field name, this holds the JSON "image_hash" value. Likewise descriptionUrl,
     * titleUrl and iconUrl hold their own "*_hash" keys.
     */
    @SerializedName("image_hash")
    private String imageUrl;

    @SerializedName("is_in_serving")
    private boolean isAvailable;

    @SerializedName("is_personalized")
    private boolean isImageCustomized;

    @SerializedName("name")
    private String title;

    @SerializedName("more")
    private String more;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("description_image_hash")
    private String descriptionUrl;

    @SerializedName("title_image_hash")
    private String titleUrl;

    @SerializedName("restaurants")
    private List<ShopEntry> shops;

    @SerializedName("icon_hash")
    private String iconUrl;

    @SerializedName("link")
    private String url;

    @SerializedName("icon_text")
    private String iconText;


    private int sortIndex;

    /**
     * 0 means no click recorded, which makes isIconTextShown return true.
     */
    private transient long lastClickedTime;

    /**
     * Converts the 1-based JSON position to a 0-based index, clamped at 0: position 3 gives 2, and
     * 0 or any negative value gives 0.
     */
    public int getPosition() {
        return position - 1 >= 0 ? position - 1 : 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getDescription() {
        return description;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackground() {
        return background;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<FoodItem> getFoods() {
        return foods;
    }

    public List<ShopEntry> getShops() {
        return shops;
    }

    public boolean isImageCustomized() {
        return isImageCustomized;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    public String getIconText() {
        return iconText;
    }

    /**
     * Shows the icon text when no click is recorded or when the last click fell on an earlier
     * calendar day. A click at 23:59 hides it until midnight.
     */
    public boolean isIconTextShown() {
        return lastClickedTime == 0 || isDifferentDay(System.currentTimeMillis(), lastClickedTime);
    }

    public void setLastClickedTime(Long time) {
        // A null time clears the record to 0, so the icon text shows again.
        this.lastClickedTime = time == null ? 0 : time;
    }

    /**
     * Returns false only for business flags 12 and 15; every other value, including an absent flag
     * that stays 0, returns true.
     */
    public boolean isBelongToEntrance() {
        return businessFlag != 12 && businessFlag != 15;
    }

    private boolean isDifferentDay(long time1, long time2) {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        // Comparing yyyyMMdd strings compares calendar days in the default time zone, not 24-hour
        // spans.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

        String dayOne = fmt.format(time1);
        String dayTwo = fmt.format(time2);

        return !dayOne.equals(dayTwo);
    }

    /**
     * URL-decodes "more" as UTF-8, then parses it with the shared Gson into clz, for example
     * TopInfo. A null string, a bad encoding or malformed JSON is caught, its stack trace is
     * printed, and null is returned.
     */
    public <T> T getMore(Class<T> clz) {
        T entrance = null;
        try {
            entrance = GsonProvider.getGson().fromJson(URLDecoder.decode(more,"utf-8"), clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entrance;
    }

    public static class TopInfo {
        @SerializedName("top")
        private int top;

        public int getTop() {
            return top;
        }
    }

    public static class PopulationInfo {
        @SerializedName("population")
        private int population;

        public int getPopulation() {
            return population;
        }
    }

    public static class Promotion {
        @SerializedName("hongbaos")
        private List<Hongbao> hongbaos;

        @SerializedName("delivery_card_expr")
        private DeliveryCardExpr deliveryCardExpr;

        public List<Hongbao> getHongbaos() {
            return hongbaos;
        }

        public DeliveryCardExpr getDeliveryCardExpr() {
            return deliveryCardExpr;
        }

        public static class Hongbao {
            @SerializedName("name")
            private String name;

            @SerializedName("amount")
            private String amount;

            @SerializedName("sum_condition")
            private String sumCondition;

            @SerializedName("expire_info")
            private String expireInfo;

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }

            public String getSumCondition() {
                return sumCondition;
            }

            public String getExpireInfo() {
                return expireInfo;
            }
        }

        public static class DeliveryCardExpr {
            @SerializedName("name")
            private String name;

            @SerializedName("times")
            private String times;

            @SerializedName("expire_info")
            private String expireInfo;

            public String getName() {
                return name;
            }

            public String getTimes() {
                return times;
            }

            public String getExpireInfo() {
                return expireInfo;
            }
        }
    }

    public static class ThirdTitle {
        @SerializedName("third_title")
        private String thirdTitle;
        @SerializedName("third_title_color")
        private String thirdTitleColor;

        public String getThirdTitle() {
            return thirdTitle;
        }

        public String getThirdTitleColor() {
            return thirdTitleColor;
        }


    }

    /**
     * Splits the bonus title into prefix, highlight and suffix pieces. If bonusTitle, its text or,
     * for the prefix and highlight, its highlight is missing or empty, each piece is "".
     */
    public static class EntranceTitle {
        @SerializedName("title")
        private TextHighlight title;

        public TextHighlight getTitle() {
            return title;
        }

        public TextHighlight getBonusTitle() {
            return bonusTitle;
        }

        @SerializedName("bonus_title")
        private TextHighlight bonusTitle;

        public String getBonusPrefix() {
            if (this.bonusTitle != null) {
                if (StringUtils.isNotEmpty(this.bonusTitle.getText()) && StringUtils.isNotEmpty(this.bonusTitle.getHighlight())) {
                    String prefix = "";
                    // String.split treats the highlight as a regular expression. For text "Save 5
                    // today" with highlight "5", this gives ["Save ", " today"], so the prefix is
                    // "Save ". A highlight not found yields one field and an empty prefix.
                    String[] fields = this.bonusTitle.getText().split(this.bonusTitle.getHighlight());
                    if (fields.length >= 2) {
                        prefix = fields[0];
                    }
                    return prefix;
                }
                return "";
            } else {
                return "";
            }
        }

        /**
         * A null highlight returns the whole text as the suffix.
         */
        public String getBonusSuffix() {
            if (this.bonusTitle != null) {
                if (StringUtils.isNotEmpty(this.bonusTitle.getText())) {
                    String suffix = this.bonusTitle.getText();
                    if (this.bonusTitle.getHighlight() == null) {
                        return suffix;
                    }
                    // For "Save 5 today" with highlight "5", the parts are ["Save ", " today"].
                    // The code removes the first "Save " and then the first "5", leaving " today".
                    // Both replaceFirst calls also take their argument as a regular expression.
                    String[] parts = this.bonusTitle.getText().split(this.bonusTitle.getHighlight());
                    if (parts.length >= 2) {
                        suffix = this.bonusTitle.getText().replaceFirst(parts[0], "").replaceFirst(this.bonusTitle.getHighlight(), "");
                    } else if (parts.length == 1) {
                        suffix = this.bonusTitle.getText();
                    } else {
                        suffix = "";
                    }
                    return suffix;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }

        /**
         * Returns the highlight only when both text and highlight are non-empty, matching the
         * guard in getBonusPrefix.
         */
        public String getBonusHighlight() {
            String highlightText = "";
            if (this.bonusTitle != null) {
                if (StringUtils.isNotEmpty(this.bonusTitle.getText()) && StringUtils.isNotEmpty(this.bonusTitle.getHighlight())) {
                    highlightText = this.bonusTitle.getHighlight();
                }
            }
            return highlightText;
        }

        public static class TextHighlight {
            @SerializedName("text")
            private String text;

            @SerializedName("highlight")
            private String highlight;

            public String getText() {
                return text;
            }

            public String getHighlight() {
                return highlight;
            }
        }
    }
}
