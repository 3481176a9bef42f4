/*
 * Groups the nested models that parts of a search response are parsed into; the outer class has no
 * fields or behaviour of its own. Some classes map JSON keys with @SerializedName, others rely on
 * matching field names, and CategoryFilter keeps private fields with getters only. Getters hand
 * back the stored values and lists themselves. Absent data therefore reads as null, or as 0 or
 * false for primitives, and changing a returned list changes the model. BrandFilter.getLabel is
 * the one getter that wraps its value, through StringUtils2.nullToEmpty.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class SearchResponse {

    /**
     * Keyword tip holding tipsText, boldKeyword and an integer rewriteType, each returned as
     * received with no null handling.
     */
    public static class KeywordSearchTips {
        @SerializedName("boldKeyword")
        public String boldKeyword;
        @SerializedName("rewriteType")
        public int rewriteType;
        @SerializedName("tipsText")
        public String tipsText;

        public String getTipsText() {
            return tipsText;
        }

        /**
         * Returns boldKeyword; there is no separate keyword field.
         */
        public String getKeyword() {
            return boldKeyword;
        }

        public int getRewriteType() {
            return rewriteType;
        }
    }

    public static class BrandFilter {

        @SerializedName("icon")
        public String icon;
        @SerializedName("isSearchFilter")
        public boolean isSearchFilter;
        @SerializedName("bubbleText")
        public String bubbleText;
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("label")
        public String label;
        @SerializedName("type")
        public String type;
        @SerializedName("values")
        public List<String> values;

        public List<String> getValues() {
            return values;
        }

        /**
         * The only getter in this class that passes its value through StringUtils2.nullToEmpty;
         * getIcon and getType return null when their fields are null.
         */
        public String getLabel() {
            return StringUtils2.nullToEmpty(label);
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public boolean isSearchFilter() {
            return isSearchFilter;
        }
    }

    /**
     * A brand matched by the keyword: its banner picture, the link the banner opens and its background.
     */
    public static class KeywordBrand {
        public String banner;
        public String bannerUrl;
        public BackGround backGround;

        public String getBanner() {
            return banner;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public BackGround getBackGround() {
            return backGround;
        }

        /**
         * The brand's background colour, as RRGGBB with or without '#'.
         */
        public static class BackGround {
            /**
             * Kept as a string; turning it into a colour is left to the caller.
             */
            public String rgbFrom;

            public String getRgbFrom() {
                return rgbFrom;
            }
        }
    }

    /**
     * One shop of a brand, with its texts as the server formats them.
     */
    public static class BrandShop {
        public String shopId;
        public String shopName;
        public String title;
        public String logoUrl;
        public String buttonText;
        public String buttonJumpUrl;
        /**
         * These are strings, not numbers, so no unit conversion happens here.
         */
        public String deliveryFee;
        public String deliveryTime;
        public String distance;
        public String monthTotal;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTitle() {
            return title;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonJumpUrl() {
            return buttonJumpUrl;
        }

        public String getDeliveryFee() {
            return deliveryFee;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getDistance() {
            return distance;
        }

        public String getMonthTotal() {
            return monthTotal;
        }
    }

    /**
     * The shops of one brand and the link to all of them.
     */
    public static class BrandRestaurantResult {
        public String linkUrl;
        /**
         * brandShopList holds BrandShop entries in the order parsed; linkUrl is separate from each
         * shop's buttonJumpUrl.
         */
        public List<BrandShop> brandShopList;

        public String getLinkUrl() {
            return linkUrl;
        }

        public List<BrandShop> getBrandShopList() {
            return brandShopList;
        }
    }

    /**
     * A ranking board matched by the keyword, with its foods.
     */
    public static class KeywordBoardInfo {
        public String boardId;
        public String boardMainTitle;
        public String boardBackImage;
        public String boardUrl;
        /**
         * An int, so it reads as 0 when the key is absent.
         */
        public int boardPosition;
        public List<BoardItemInfo> boardItemInfoList;

        public String getBoardId() {
            return boardId;
        }

        public String getBoardMainTitle() {
            return boardMainTitle;
        }

        public String getBoardBackImage() {
            return boardBackImage;
        }

        public String getBoardUrl() {
            return boardUrl;
        }

        public int getBoardPosition() {
            return boardPosition;
        }

        public List<BoardItemInfo> getBoardItemInfoList() {
            return boardItemInfoList;
        }
    }

    /**
     * One food on a ranking board; prices are in yuan.
     */
    public static class BoardItemInfo {
        public String shopId;
        public String shopLogo;
        public String foodId;
        public String foodName;
        public String foodImage;
        public String foodDescription;
        public String foodScheme;
        /**
         * Stored as a double, so an amount such as 12.5 keeps its fraction; formatting for display
         * is up to the caller.
         */
        public double price;
        public double originPrice;

        public String getShopId() {
            return shopId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getFoodName() {
            return foodName;
        }

        public String getFoodImage() {
            return foodImage;
        }

        public String getFoodDescription() {
            return foodDescription;
        }

        public String getFoodScheme() {
            return foodScheme;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginPrice() {
            return originPrice;
        }
    }

    /**
     * A coupon ad card: its shop coupon, the list position it goes to, its exposure link and ad ids.
     */
    public static class CouponBaoAdInfo {
        /**
         * Plain public fields with no accessors; couponBaoAdShop is null when its key is absent.
         */
        public CouponBaoAdShop couponBaoAdShop;
        public int position;
        public String expo;
        public String pid;
        public String targetUrl;
    }

    public static class CouponBaoAdShop {
        public String sessionId;
        /**
         * couponId is a long while the amount and condition are strings, so the amount arrives as
         * text rather than a number.
         */
        public long couponId;
        public String couponAmount;
        public String couponCondition;
        public int couponType;
        public String couponSource;
        public String planId;
        public String shopName;
        public String shopLogo;
        /**
         * Items of the coupon shop, each made of an image and a link.
         */
        public List<CouponBaoAdItem> couponBaoAdItemList;
    }

    public static class CouponBaoAdItem {
        public String itemImage;
        public String itemLink;
    }

    /**
     * Topic entry with text fields only and no accessors; heatText is a string, not a count.
     */
    public static class TopicItem {
        public String icon;
        public String title;
        public String subtitle;
        public String desc;
        public String heatText;
    }

    /**
     * A red packet offered on the search page: its picture, background colour and the ids to claim it.
     */
    public static class Hongbao {
        /**
         * bgColor is a string as received; nothing here checks or parses it.
         */
        public String image;
        public String bgColor;
        public String sn;
        public String activityId;
        public String redPacketUrl;

        public String getImage() {
            return image;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getSn() {
            return sn;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getRedPacketUrl() {
            return redPacketUrl;
        }
    }

    /** One restaurant category a search can be narrowed to, with its ids and icon. */
    public static class CategoryFilter {
        /**
         * Private with getters only, so only a parser that writes private fields directly, as Gson
         * does, can fill this class.
         */
        private String categoryName;
        private String iconHash;
        /**
         * A list of ids per entry, boxed as Integer, so an element can be null.
         */
        private List<Integer> categoryIds;

        public String getCategoryName() {
            return categoryName;
        }

        public String getIconHash() {
            return iconHash;
        }

        public List<Integer> getCategoryIds() {
            return categoryIds;
        }
    }

    /**
     * The brand block at the top of a result: the brand's food categories, its signature meals and
     * an optional banner. Filled from JSON by field name.
     */
    public static class BrandTop {
        public List<SearchFoodCategory> foodCategory;
        public List<SearchFood> searchSignMeal;
        /**
         * showBanner is false when absent, and the getters for bannerImageUrl and bannerSchema do
         * not consult it.
         */
        public boolean showBanner;
        public String bannerImageUrl;
        public String bannerSchema;

        public List<SearchFoodCategory> getFoodCategory() {
            return foodCategory;
        }

        public List<SearchFood> getSearchSignMeal() {
            return searchSignMeal;
        }

        public boolean isShowBanner() {
            return showBanner;
        }

        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public String getBannerSchema() {
            return bannerSchema;
        }
    }
}
