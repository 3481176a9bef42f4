/*
 * Holds one food item in search results as loaded from JSON, with nested types for promotion
 * activities, a discount tag and an image watermark. Many getters normalize raw fields as they
 * read them: string fields go through StringUtils2.nullToEmpty, colors are parsed through
 * ColorUtils2, and boxed ids become strings. Price getters compare originalPrice with price to
 * decide whether the item is on offer and which price to show as the original. The display theme
 * is not part of the JSON and is either supplied through setTheme or created lazily with fixed
 * values on the first getTheme call. As in the other model classes, each method first defers to
 * the static $ipChange hook when AndroidInstantRuntime supports its key.
 */
package me.ele.search.biz.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class SearchFood {
    /**
     * Checked at the top of every method in this class; a supported key sends the call to
     * ipc$dispatch and skips the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * Matches the initial value of stock, so a stock equal to this constant means no stock figure
     * was set.
     */
    public static final int INVALID_STOCK = -1;
    @SerializedName("activities")
    public List<Activity> activities;
    @SerializedName("cartLink")
    public String cartLink;
    @SerializedName("description")
    public String description;
    @SerializedName("discountTag")
    public DiscountTag discountTag;
    @SerializedName("foodId")
    public String foodId;
    @SerializedName("imageMark")
    public ImageMark imageMark;
    @SerializedName("imagePath")
    public String imagePath;
    /**
     * Boxed so a missing value stays null; getItemId converts it to text.
     */
    @SerializedName("itemId")
    public Long itemId;
    @SerializedName("monthSales")
    public int monthSales;
    @SerializedName("multiSpec")
    public boolean multiSpec;
    @SerializedName("name")
    public String name;
    @SerializedName("originalPrice")
    public double originalPrice;
    @SerializedName("price")
    public double price;
    @SerializedName("priorTag")
    public String priorTag;
    @SerializedName("reason")
    public String reason;
    @SerializedName("satisfyRate")
    public int satisfyRate;
    @SerializedName("scheme")
    public String scheme;
    @SerializedName("skuId")
    public Long skuId;
    @SerializedName("spotPrice")
    public double spotPrice;
    /**
     * Transient, so Java serialization and Gson both skip it, and it is filled only through
     * setTheme or the lazy default in getTheme.
     */
    public transient SearchTheme theme;
    /**
     * Starts at INVALID_STOCK, so when the object is built through its constructor and the JSON
     * has no "stock" key, the value stays -1 instead of 0.
     */
    @SerializedName("stock")
    public int stock = -1;

    /**
     * A promotion entry on the item; its JSON key "reasonType" lands in the field type under both
     * Gson and fastjson.
     */
    public static class Activity implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("background")
        public Background background;
        @SerializedName("iconColor")
        public String iconColor;
        @SerializedName("tips")
        public String tips;
        @SerializedName("reasonType")
        @JSONField(name = "reasonType")
        public int type;

        /**
         * Both getters return the nullToEmpty form of their string, unlike the outer Gradient in
         * SearchDeliveryMode, which returns raw values.
         */
        public static class Background {
            private static transient IpChange $ipChange;
            @SerializedName("rgbFrom")
            public String rgbFrom;
            @SerializedName("rgbTo")
            public String rgbTo;

            public String getRgbFrom() {
                if (AndroidInstantRuntime.support($ipChange, "4840")) {
                    return (String) $ipChange.ipc$dispatch("4840", new Object[]{this});
                }
                return StringUtils2.nullToEmpty(this.rgbFrom);
            }

            public String getRgbTo() {
                if (AndroidInstantRuntime.support($ipChange, "4849")) {
                    return (String) $ipChange.ipc$dispatch("4849", new Object[]{this});
                }
                return StringUtils2.nullToEmpty(this.rgbTo);
            }
        }

        /**
         * Parses on each call; iconColor is stored as the raw JSON string.
         */
        public int getIconColor() {
            if (AndroidInstantRuntime.support($ipChange, "4772")) {
                return ((Integer) $ipChange.ipc$dispatch("4772", new Object[]{this})).intValue();
            }
            return ColorUtils2.parseColor(this.iconColor);
        }

        public String getTips() {
            if (AndroidInstantRuntime.support($ipChange, "4780")) {
                return (String) $ipChange.ipc$dispatch("4780", new Object[]{this});
            }
            return StringUtils2.nullToEmpty(this.tips);
        }

        public int getType() {
            if (AndroidInstantRuntime.support($ipChange, "4787")) {
                return ((Integer) $ipChange.ipc$dispatch("4787", new Object[]{this})).intValue();
            }
            return this.type;
        }

        public Background getBackground() {
            if (AndroidInstantRuntime.support($ipChange, "4762")) {
                return (Background) $ipChange.ipc$dispatch("4762", new Object[]{this});
            }
            return this.background;
        }
    }

    public static class DiscountTag implements Serializable {
        @SerializedName("background")
        @Nullable
        public GradientColor background;
        @SerializedName("border")
        public String border;
        @SerializedName("color")
        public String color;
        @SerializedName("text")
        public String text;

        public static class GradientColor {
            @SerializedName("rgbFrom")
            public String rgbFrom;
            @SerializedName("rgbTo")
            public String rgbTo;
        }
    }

    /**
     * Wraps only the watermark URL; getWatermarkImage on the outer class reads through it and
     * handles a missing ImageMark.
     */
    public static class ImageMark {
        private static transient IpChange $ipChange;
        @SerializedName("watermarkImage")
        public String watermarkImage;

        public void setWatermarkImage(String watermarkImage2) {
            if (AndroidInstantRuntime.support($ipChange, "4696")) {
                $ipChange.ipc$dispatch("4696", new Object[]{this, watermarkImage2});
                return;
            }
            this.watermarkImage = watermarkImage2;
        }
    }

    /**
     * Creates the default theme on first use and stores it in theme, so later calls return the
     * same instance until setTheme replaces it.
     */
    public SearchTheme getTheme() {
        if (AndroidInstantRuntime.support($ipChange, "5030")) {
            return (SearchTheme) $ipChange.ipc$dispatch("5030", new Object[]{this});
        }
        if (this.theme == null) {
            // Anonymous default whose three getters each return a fixed string and ignore the
            // item's own data.
            this.theme = new SearchTheme() {
                private static transient IpChange $ipChange;

                @Override // me.ele.search.biz.model.SearchTheme
                public String getDefaultColor() {
                    if (AndroidInstantRuntime.support($ipChange, "4723")) {
                        return (String) $ipChange.ipc$dispatch("4723", new Object[]{this});
                    }
                    return "2395ff";
                }

                @Override // me.ele.search.biz.model.SearchTheme
                public String getPriceColor() {
                    if (AndroidInstantRuntime.support($ipChange, "4732")) {
                        return (String) $ipChange.ipc$dispatch("4732", new Object[]{this});
                    }
                    return "ff5339";
                }

                @Override // me.ele.search.biz.model.SearchTheme
                public String getThirdTabName() {
                    if (AndroidInstantRuntime.support($ipChange, "4742")) {
                        return (String) $ipChange.ipc$dispatch("4742", new Object[]{this});
                    }
                    return "商家";
                }
            };
        }
        return this.theme;
    }

    public void setFoodId(String foodId2) {
        if (AndroidInstantRuntime.support($ipChange, "5050")) {
            $ipChange.ipc$dispatch("5050", new Object[]{this, foodId2});
            return;
        }
        this.foodId = foodId2;
    }

    public void setImagePath(String imagePath2) {
        if (AndroidInstantRuntime.support($ipChange, "5053")) {
            $ipChange.ipc$dispatch("5053", new Object[]{this, imagePath2});
            return;
        }
        this.imagePath = imagePath2;
    }

    public void setName(String name2) {
        if (AndroidInstantRuntime.support($ipChange, "5056")) {
            $ipChange.ipc$dispatch("5056", new Object[]{this, name2});
            return;
        }
        this.name = name2;
    }

    public void setPrice(double price2) {
        if (AndroidInstantRuntime.support($ipChange, "5060")) {
            $ipChange.ipc$dispatch("5060", new Object[]{this, Double.valueOf(price2)});
            return;
        }
        this.price = price2;
    }

    public void setDescription(String description2) {
        if (AndroidInstantRuntime.support($ipChange, "5047")) {
            $ipChange.ipc$dispatch("5047", new Object[]{this, description2});
            return;
        }
        this.description = description2;
    }

    public void setReason(String reason2) {
        if (AndroidInstantRuntime.support($ipChange, "5062")) {
            $ipChange.ipc$dispatch("5062", new Object[]{this, reason2});
            return;
        }
        this.reason = reason2;
    }

    /**
     * Writes originalPrice even though the method name says origin; getOriginPrice may still
     * report price instead if price is larger.
     */
    public void setOriginPrice(double originPrice) {
        if (AndroidInstantRuntime.support($ipChange, "5058")) {
            $ipChange.ipc$dispatch("5058", new Object[]{this, Double.valueOf(originPrice)});
            return;
        }
        this.originalPrice = originPrice;
    }

    public void setActivities(List<Activity> activities2) {
        if (AndroidInstantRuntime.support($ipChange, "5044")) {
            $ipChange.ipc$dispatch("5044", new Object[]{this, activities2});
            return;
        }
        this.activities = activities2;
    }

    public void setScheme(String scheme2) {
        if (AndroidInstantRuntime.support($ipChange, "5067")) {
            $ipChange.ipc$dispatch("5067", new Object[]{this, scheme2});
            return;
        }
        this.scheme = scheme2;
    }

    public void setMonthSales(int monthSales2) {
        if (AndroidInstantRuntime.support($ipChange, "5055")) {
            $ipChange.ipc$dispatch("5055", new Object[]{this, Integer.valueOf(monthSales2)});
            return;
        }
        this.monthSales = monthSales2;
    }

    public void setSatisfyRate(int satisfyRate2) {
        if (AndroidInstantRuntime.support($ipChange, "5064")) {
            $ipChange.ipc$dispatch("5064", new Object[]{this, Integer.valueOf(satisfyRate2)});
            return;
        }
        this.satisfyRate = satisfyRate2;
    }

    public void setStock(int stock2) {
        if (AndroidInstantRuntime.support($ipChange, "5072")) {
            $ipChange.ipc$dispatch("5072", new Object[]{this, Integer.valueOf(stock2)});
            return;
        }
        this.stock = stock2;
    }

    /**
     * Uses String.valueOf on the boxed Long, so 123L gives "123" and a null skuId gives the
     * four-letter string "null", not null or "".
     */
    public String getSkuId() {
        if (AndroidInstantRuntime.support($ipChange, "5027")) {
            return (String) $ipChange.ipc$dispatch("5027", new Object[]{this});
        }
        return String.valueOf(this.skuId);
    }

    public void setSkuId(Long skuId2) {
        if (AndroidInstantRuntime.support($ipChange, "5070")) {
            $ipChange.ipc$dispatch("5070", new Object[]{this, skuId2});
            return;
        }
        this.skuId = skuId2;
    }

    /**
     * The setter's name differs from the field it writes; isSkuFood reads the same multiSpec flag
     * back.
     */
    public void setSkuFood(boolean skuFood) {
        if (AndroidInstantRuntime.support($ipChange, "5069")) {
            $ipChange.ipc$dispatch("5069", new Object[]{this, Boolean.valueOf(skuFood)});
            return;
        }
        this.multiSpec = skuFood;
    }

    public void setImageMark(ImageMark imageMark2) {
        if (AndroidInstantRuntime.support($ipChange, "5052")) {
            $ipChange.ipc$dispatch("5052", new Object[]{this, imageMark2});
            return;
        }
        this.imageMark = imageMark2;
    }

    public void setPriorTag(String priorTag2) {
        if (AndroidInstantRuntime.support($ipChange, "5061")) {
            $ipChange.ipc$dispatch("5061", new Object[]{this, priorTag2});
            return;
        }
        this.priorTag = priorTag2;
    }

    /**
     * A missing imageMark leaves url as the empty string, so no NullPointerException occurs, and a
     * present mark with a null URL is passed through nullToEmpty as well.
     */
    public String getWatermarkImage() {
        if (AndroidInstantRuntime.support($ipChange, "5035")) {
            return (String) $ipChange.ipc$dispatch("5035", new Object[]{this});
        }
        ImageMark imageMark2 = this.imageMark;
        String url = "";
        if (imageMark2 != null) {
            url = imageMark2.watermarkImage;
        }
        return StringUtils2.nullToEmpty(url);
    }

    public boolean isSkuFood() {
        if (AndroidInstantRuntime.support($ipChange, "5039")) {
            return ((Boolean) $ipChange.ipc$dispatch("5039", new Object[]{this})).booleanValue();
        }
        return this.multiSpec;
    }

    public void setTheme(SearchTheme theme2) {
        if (AndroidInstantRuntime.support($ipChange, "5073")) {
            $ipChange.ipc$dispatch("5073", new Object[]{this, theme2});
            return;
        }
        this.theme = theme2;
    }

    /**
     * Reads foodId, not itemId or skuId, and passes it through nullToEmpty.
     */
    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "4970")) {
            return (String) $ipChange.ipc$dispatch("4970", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.foodId);
    }

    public String getImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "4974")) {
            return (String) $ipChange.ipc$dispatch("4974", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.imagePath);
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "4990")) {
            return (String) $ipChange.ipc$dispatch("4990", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.name);
    }

    /**
     * True only when originalPrice is strictly above price, for example 20.0 against 15.0; equal
     * prices, such as 15.0 and 15.0, give false.
     */
    public boolean isSpecialOffer() {
        if (AndroidInstantRuntime.support($ipChange, "5041")) {
            return ((Boolean) $ipChange.ipc$dispatch("5041", new Object[]{this})).booleanValue();
        }
        return this.originalPrice > this.price;
    }

    /**
     * Returns the larger of originalPrice and price, so with originalPrice 10.0 and price 12.0 the
     * result is 12.0, and the shown original is never below the current price.
     */
    public double getOriginPrice() {
        if (AndroidInstantRuntime.support($ipChange, "4998")) {
            return ((Double) $ipChange.ipc$dispatch("4998", new Object[]{this})).doubleValue();
        }
        double d = this.originalPrice;
        double d2 = this.price;
        if (d < d2) {
            return d2;
        }
        return d;
    }

    /**
     * Unlike getName or getScheme, this and the next getter return the raw field, so null is
     * possible.
     */
    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "4964")) {
            return (String) $ipChange.ipc$dispatch("4964", new Object[]{this});
        }
        return this.description;
    }

    public String getReason() {
        if (AndroidInstantRuntime.support($ipChange, "5016")) {
            return (String) $ipChange.ipc$dispatch("5016", new Object[]{this});
        }
        return this.reason;
    }

    /**
     * Same String.valueOf conversion as getSkuId, so a null itemId becomes the string "null".
     */
    public String getItemId() {
        if (AndroidInstantRuntime.support($ipChange, "4980")) {
            return (String) $ipChange.ipc$dispatch("4980", new Object[]{this});
        }
        return String.valueOf(this.itemId);
    }

    public double getPrice() {
        if (AndroidInstantRuntime.support($ipChange, "5006")) {
            return ((Double) $ipChange.ipc$dispatch("5006", new Object[]{this})).doubleValue();
        }
        return this.price;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object, and
     * the result is null when no "activities" key was loaded.
     */
    public List<Activity> getActivities() {
        if (AndroidInstantRuntime.support($ipChange, "4951")) {
            return (List) $ipChange.ipc$dispatch("4951", new Object[]{this});
        }
        return this.activities;
    }

    public String getScheme() {
        if (AndroidInstantRuntime.support($ipChange, "5023")) {
            return (String) $ipChange.ipc$dispatch("5023", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.scheme);
    }

    public int getMonthSales() {
        if (AndroidInstantRuntime.support($ipChange, "4985")) {
            return ((Integer) $ipChange.ipc$dispatch("4985", new Object[]{this})).intValue();
        }
        return this.monthSales;
    }

    public int getSatisfyRate() {
        if (AndroidInstantRuntime.support($ipChange, "5018")) {
            return ((Integer) $ipChange.ipc$dispatch("5018", new Object[]{this})).intValue();
        }
        return this.satisfyRate;
    }

    public String getPriorTag() {
        if (AndroidInstantRuntime.support($ipChange, "5012")) {
            return (String) $ipChange.ipc$dispatch("5012", new Object[]{this});
        }
        return this.priorTag;
    }

    /**
     * Returned raw with no nullToEmpty pass, so callers must handle a null link, as with
     * getPriorTag above.
     */
    public String getCartLink() {
        if (AndroidInstantRuntime.support($ipChange, "4956")) {
            return (String) $ipChange.ipc$dispatch("4956", new Object[]{this});
        }
        return this.cartLink;
    }
}
