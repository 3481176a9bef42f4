/*
 * Holds one food entry of a cart as read from JSON by Gson, where each field is filled from the
 * key named in its SerializedName annotation, and exposes it through the CartItem interface.
 * Picking the item with setPicked also sets the operation code, so the two stay in step unless
 * setOperation is called afterwards. Price totals are worked out from price and quantity rather
 * than read from the stored total fields. Popup queries go to the nested PopupInfo and mostly
 * guard against its absence. The nested classes carry the display pieces for discount lines,
 * selection notes, the popup and coloured text tags.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.SpecFoodItem;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.TagCO;

public class CartFoodItem implements Serializable, CartItem {
    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("icon_hash")
    private String iconHash;

    @SerializedName("highlight")
    private String highLightTitle;

    @SerializedName("discount_description_v2")
    private List<List<DiscountDesc>> discountDescs;

    @SerializedName("discount_total")
    private double discountTotal;

    @SerializedName("exchange_bonus")
    private float exchangeBonus;

    @SerializedName("logo")
    private String tyingItemLogo;

    @SerializedName("selected_description")
    private List<SelectedDesc> selectedDescs;

    @SerializedName("month_sales")
    private int monthSales;

    @SerializedName("marketing_icon")
    private String marketingIcon;

    /**
     * Starts at -1, the same code setPicked(false) gives, so an unpicked item reads the same
     * either way; because a public no-arg constructor exists, Gson keeps this default when the key
     * is missing.
     */
    @SerializedName("operation")
    private int operation = -1;

    @SerializedName("picked")
    private boolean isPicked;

    @SerializedName("id")
    private long id;

    @SerializedName("original_price")
    private double originalPrice;

    @SerializedName("price")
    private double price;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("stock")
    private int stock;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("min_purchase_quantity")
    private int minPurchaseQty;

    @SerializedName("total_discount_amount")
    private double totalDiscountAmount;

    @SerializedName("total_price")
    private double totalPrice;

    @SerializedName("tip_scheme")
    private String scheme;

    /**
     * Starts as the shared immutable empty set, so a JSON payload without attrs leaves an empty
     * set rather than null; the five-argument constructor may still store null here.
     */
    @SerializedName("attrs")
    private Set<FoodAttr> attrs = Collections.EMPTY_SET;

    @SerializedName("name")
    private String name;

    @SerializedName("price_tag")
    private RichTextTag tyingProductPriceTag;

    @SerializedName("new_specs")
    private List<FoodSpec> specs;

    @SerializedName("price_tip_icon")
    protected RichTextTag tipsRichText;

    @SerializedName("sidebar_color")
    private String signatureColor;

    @SerializedName("image_hash")
    protected String imageHash;

    @SerializedName("scheme")
    protected String restaurantScheme;

    @SerializedName("group_id")
    protected String groupId;

    @SerializedName("pop_up")
    private PopupInfo popupInfo;

    @SerializedName("renew_popup")
    private RenewScheme tyingPopupInfo;

    @SerializedName("is_new_svip_user")
    protected boolean isNewVipUser;

    @SerializedName("activities")
    protected List<ServerCartExtras.Extra> activities;

    @SerializedName("is_show")
    private boolean shouldShow;

    public CartFoodItem() {
        super();
    }

    /**
     * Sets only the identity, quantity, specs and attrs; operation stays -1 and every price field
     * stays 0 until the setters run.
     */
    public CartFoodItem(long id, String sku_id, int quantity, List<FoodSpec> specs, Set<FoodAttr> attrs) {
        this.id = id;
        this.skuId = sku_id;
        this.quantity = quantity;
        this.specs = specs;
        this.attrs = attrs;

    }

    public RenewScheme getTyingPopupInfo() {
        return tyingPopupInfo;
    }

    /**
     * Gives 0 when no popup info was received.
     */
    public int getPopupType() {
        return popupInfo != null ? popupInfo.getPopupType() : 0;
    }

    public boolean isGeneralPopupAvailable() {
        return popupInfo != null && popupInfo.isGeneralPopupAvailable();
    }

    /**
     * Unlike its neighbours this does not check for null, so call it only after isPopupAvailable
     * or getPopupInfo shows popup info is present, or it throws NullPointerException.
     */
    public String getPopupContextText() {
        return popupInfo.getContextText();
    }

    public boolean isPopupAvailable() {
        // Available when popup type is 1 or the general flag is set; for example, type 2 with
        // is_available false gives false, and missing popup info gives false.
        return popupInfo != null && (popupInfo.getPopupType() == 1 || popupInfo.isGeneralPopupAvailable());
    }

    @Override
    public String getImageHash() {
        return imageHash;
    }

    @Override
    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public PopupInfo getPopupInfo() {
        return popupInfo;
    }

    public String getSignatureColor() {
        return signatureColor;
    }

    @Override
    public int getMinPurchaseQty() {
        return minPurchaseQty;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getStock() {
        return stock;
    }

    @Override
    public List<ServerCartExtras.Extra> getActivities() {
        return activities;
    }

    /**
     * Turns the numeric id into its decimal text, so id 123 becomes "123".
     */
    @Override
    public String getFoodId() {
        return String.valueOf(id);
    }

    @Override
    public String getSkuId() {
        return skuId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public boolean shouldShow() {
        return shouldShow;
    }

    /**
     * Picking sets operation to 0 and unpicking to -1, overwriting any value given to setOperation
     * before.
     */
    public void setPicked(boolean picked) {
        isPicked = picked;
        if (isPicked) {
            setOperation(0);
        } else {
            setOperation(-1);
        }
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(double totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getExchangeBonus() {
        return exchangeBonus;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public Set<FoodAttr> getAttrs() {
        return attrs;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives a one-element list containing this item; Arrays.asList makes it fixed-size, so add or
     * remove on it throws UnsupportedOperationException.
     */
    @Override
    public List<FoodItem> getSpecFoodList() {
        return Arrays.asList(this);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighlightTitle() {
        return highLightTitle;
    }

    /**
     * Never returns null; when no discount lines came from the server, each call builds a new
     * empty list, so anything added to it is not kept.
     */
    public List<List<DiscountDesc>> getDiscountDescs() {
        if (discountDescs == null) {
            return new ArrayList<>();
        } else {
            return discountDescs;
        }
    }

    public RichTextTag getTyingProductPriceTag() {
        return tyingProductPriceTag;
    }

    public double getDiscountTotal() {
        return discountTotal;
    }

    public String getTyingItemLogo() {
        return tyingItemLogo;
    }

    public List<SelectedDesc> getSelectedDescs() {
        return selectedDescs;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public String getMarketingIcon() {
        return marketingIcon;
    }

    // Equal when id or sku id match and the attribute sets are the same set or hold the same elements.
    @Deprecated
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CartFoodItem)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        CartFoodItem item = (CartFoodItem) o;
        // Matching ids settle it; otherwise the other item's sku id is dereferenced, so it must be
        // non-null whenever the ids differ.
        boolean sameFood = item.getId() == getId() || item.getSkuId().equals(getSkuId());
        // Reference equality covers both sets being null or both being the shared empty default.
        boolean sameAttrs = item.getAttrs() == attrs;
        boolean bothHaveAttrs = item.getAttrs() != null && attrs != null;
        // A size check together with containsAll makes the test two-way for sets: {A,B} against
        // {B,A} matches, {A} against {A,B} fails on size, and a null set against an empty set
        // fails.
        boolean sameAttrCount = bothHaveAttrs && item.getAttrs().size() == attrs.size();
        return sameFood && (sameAttrs || (bothHaveAttrs && sameAttrCount && item.getAttrs().containsAll(attrs)));
    }

    /**
     * Adds the stored discount amount to price times quantity; for example price 10, quantity 3
     * and a discount amount of -5 give 30 + (-5) = 25.
     */
    @Override
    public double getTotalDiscountPrice() {
        return getTotalOriginalPrice() + totalDiscountAmount;
    }

    /**
     * Worked out from the unit price and current quantity, so it follows setQuantity and does not
     * read the total_price field.
     */
    @Override
    public double getTotalOriginalPrice() {
        return this.price * quantity;
    }

    /**
     * This and the overrides below return fixed values, so the item always reports no ingredients,
     * item id, sub foods or discount tag, and never reports sold out, flash sale or multiple
     * specs.
     */
    @Override
    public int getFoodType() {
        return -1;
    }

    @Override
    public List<FoodItem> getIngredients() {
        return null;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public List<SpecFoodItem> getSubSuperFoodList() {
        return null;
    }

    @Override
    public boolean isEmptySpecs() {
        return false;
    }

    @Override
    public String getRestaurantScheme() {
        return restaurantScheme;
    }

    @Override
    public boolean isFlashSell() {
        return false;
    }

    @Override
    public boolean isMultiSpecs() {
        return false;
    }

    public boolean isNewVipUser() {
        return isNewVipUser;
    }

    @Override
    public boolean isSoldOut() {
        return false;
    }

    /**
     * Always true, marking every instance of this class as a tying food.
     */
    @Override
    public boolean isTyingFood() {
        return true;
    }

    public RichTextTag getTipsRichText() {
        return tipsRichText;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public TagCO getDiscountTag() {
        return null;
    }

    /**
     * One coloured text or image piece; getDiscountDescs groups these as a list of lines, each
     * line a list of pieces.
     */
    public static class DiscountDesc implements Serializable {
        @SerializedName("color")
        protected String color;

        @SerializedName("text")
        protected String content;

        @SerializedName("image_hash")
        protected String imageHash;

        public String getImageHash() {
            return imageHash;
        }

        public String getContent() {
            return content;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * One coloured text or image piece for the selected_description list.
     */
    public static class SelectedDesc implements Serializable {
        @SerializedName("color")
        protected String color;

        @SerializedName("image_hash")
        protected String imageHash;

        @SerializedName("text")
        protected String text;

        public String getImageHash() {
            return imageHash;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Popup details; CartFoodItem treats popup type 1 as available on its own and otherwise uses
     * the is_available flag.
     */
    public static class PopupInfo implements Serializable {
        @SerializedName("popup_type")
        protected int popupType;

        @SerializedName("is_available")
        protected boolean isAvailable;

        @SerializedName("context_image_hash")
        protected String imageHash;

        @SerializedName("context_text")
        protected String contextText;

        @SerializedName("button_text")
        protected String actionText;

        public int getPopupType() {
            return popupType;
        }

        public boolean isGeneralPopupAvailable() {
            return isAvailable;
        }

        public String getImageHash() {
            return imageHash;
        }

        public String getContextText() {
            return contextText;
        }

        public String getActionText() {
            return actionText;
        }
    }

    /**
     * Coloured text tag shared by the price tag and the price tip icon.
     */
    public static class RichTextTag implements Serializable {
        /**
         * When reading, Gson accepts either "backgroud" or "background_color"; when writing, it
         * uses only "backgroud".
         */
        @SerializedName(alternate = {"background_color"}, value = "backgroud")
        protected String background;

        /**
         * When reading, Gson accepts either "text" or "content"; when writing, it uses "text".
         */
        @SerializedName(alternate = {"content"}, value = "text")
        protected String text;

        @SerializedName("text_color")
        protected String textColor;

        public String getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }
    }
}
