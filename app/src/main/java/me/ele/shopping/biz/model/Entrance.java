/*
 * Holds one entrance item that Gson reads from JSON, mapping each snake_case key onto a field
 * through SerializedName, and stays Serializable so whole instances can be handed on through Java
 * serialization. Most fields are only read after parsing, and four of them can be replaced by
 * setters. The "more" string carries a second, URL-encoded JSON document whose shape varies by
 * entrance. A caller picks one of the nested payload classes and passes it to getMore, which
 * decodes and parses the string anew on every call and keeps no result.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

import me.ele.base.GsonProvider;

public class Entrance implements Serializable {
    /**
     * A fixed serial version keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 5235186960550001433L;
    @SerializedName("is_personalized")
    private boolean isImageCustomized;

    @SerializedName("business_flag")
    private int businessFlag;

    @SerializedName("description_image_hash")
    private String descriptionUrl;

    @SerializedName("icon_hash")
    private String iconUrl;

    @SerializedName("image_hash")
    private String imageUrl;

    @SerializedName("link")
    private String url;

    @SerializedName("name_color")
    private String titleColor;

    @SerializedName("title_image_hash")
    private String titleUrl;

    @SerializedName("position")
    private int position;

    @SerializedName("name")
    private String title;

    @SerializedName("description_color")
    private String descriptionColor;

    @SerializedName("id")
    private String id;

    @SerializedName("description")
    private String description;

    @SerializedName("background")
    private String background;

    @SerializedName("more")
    private String more;

    // Turns the 1-based position into a 0-based index, never below 0.
    public int getPosition() {
        // For example, 3 gives 2, while 1, 0 or a negative value each give 0.
        if (position - 1 >= 0) {
            return position - 1;
        } else {
            return 0;
        }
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

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public boolean isImageCustomized() {
        return isImageCustomized;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    public boolean isBelongToEntrance() {
        // Returns true for every flag except 12, 15 and 25, so an absent flag, read as 0, counts
        // as belonging.
        return !((businessFlag == 12) || (businessFlag == 15)
                || (businessFlag == 25));
    }

    /**
     * Only image URL, link, title and description have setters, so those four can be overwritten
     * after parsing.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses the URL-encoded JSON held in "more" into the given payload type. A missing or
     * malformed payload is printed and gives null.
     */
    public <T> T getMore(Class<T> clz) {
        // Stays null unless both decoding and parsing succeed.
        T payload = null;
        try {
            // The string is percent-decoded first, with '+' turned into a space, and only then
            // read as JSON. For example, %7B%22third_title%22%3A%22x%22%7D becomes
            // {"third_title":"x"}, which fills a ThirdTitle. Keys that the target class lacks are
            // ignored.
            payload = GsonProvider.getGson().fromJson(URLDecoder.decode(more, "utf-8"), clz);
        } catch (Exception e) {
            // The broad catch covers a null "more", an unknown charset, bad percent escapes and
            // JSON that does not fit the target class.
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * The payload of a red-package entrance: at most one discount and a list of tickets.
     */
    public static class RedPackageInfo implements Serializable {
        @SerializedName("discount")
        private Discount discount;

        @SerializedName("tickets")
        private List<Ticket> tickets;

        public Discount getDiscount() {
            return discount;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        public static class Ticket implements Serializable {
            @SerializedName("name")
            private String name;

            @SerializedName("description")
            private String description;

            @SerializedName("amount")
            private String amount;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getAmount() {
                return amount;
            }
        }

        public static class Discount implements Serializable {
            @SerializedName("name")
            private String name;

            @SerializedName("description")
            private String description;

            /**
             * Count is likewise a string, not a number.
             */
            @SerializedName("count")
            private String count;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getCount() {
                return count;
            }
        }
    }

    /**
     * The payload of a super VIP entrance (business flag 21).
     */
    public static class EntranceDetail implements Serializable {
        @SerializedName("title")
        private DetailText title;

        @SerializedName("subtitle")
        private DetailText subtitle;

        @SerializedName("hongbao_description")
        private String hongbaoDescription;

        @SerializedName("current_progress")
        private int currentProgress;

        @SerializedName("total_progress")
        private int totalProgress;

        @SerializedName("promotion_image")
        private String promotionImageUrl;

        public DetailText getTitle() {
            return title;
        }

        public DetailText getSubtitle() {
            return subtitle;
        }

        public String getHongbaoDescription() {
            return hongbaoDescription;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public int getTotalProgress() {
            return totalProgress;
        }

        public String getPromotionImageUrl() {
            return promotionImageUrl;
        }

        public static class DetailText implements Serializable {
            @SerializedName("text")
            private String text;

            /**
             * Filled from the "highlight" key and kept beside the full text.
             */
            @SerializedName("highlight")
            private String highlightText;

            public String getText() {
                return text;
            }

            public String getHighlightText() {
                return highlightText;
            }
        }
    }

    /**
     * The optional third line of a favorable cell, read with getMore.
     */
    public static class ThirdTitle implements Serializable {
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
}
