/*
 * A Gson-mapped cart line for a bundled ("tying") product in a booking, exposed through the
 * CartItem interface. Gson fills each field from the JSON key in its @SerializedName. The item
 * answers the interface's spec and ingredient queries with fixed values, and it presents itself as
 * its own single spec. Popup behaviour is read through the nested PopupInfo, and picking keeps
 * isPicked and operation in step. Line totals come from unit price and quantity rather than from
 * the server's total_price.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.SpecFoodItem;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.TagCO;

/**
 * Gson uses the no-arg constructor when one exists, so fields missing from the JSON keep Java
 * defaults. The exceptions are operation, which starts at -1, and attrs, which starts as an empty
 * set.
 */
public class BookingCartItem implements Serializable, CartItem {
    @SerializedName("discount_description_v2")
    private List<List<DiscountDesc>> discountDescs;
    @SerializedName("selected_description")
    private List<SelectedDesc> selectedDescs;
    @SerializedName("price_tag")
    private RichText2 tyingProductPriceTag;
    @SerializedName("logo")
    private String tyingItemLogo;
    @SerializedName("highlight")
    private String highLightTitle;
    @SerializedName("name")
    private String name;
    @SerializedName("group_id")
    protected String groupId;
    @SerializedName("id")
    private long id;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("month_sales")
    private int monthSales;
    @SerializedName("price_tip_icon")
    protected RichText2 tipsRichText;
    @SerializedName("discount_total")
    private double discountTotal;
    @SerializedName("sidebar_color")
    private String signatureColor;
    @SerializedName("min_purchase_quantity")
    private int minPurchaseQty;
    @SerializedName("exchange_bonus")
    private float exchangeBonus;
    @SerializedName("price")
    private double price;
    @SerializedName("original_price")
    private double originalPrice;
    @SerializedName("stock")
    private int stock;
    @SerializedName("image_hash")
    protected String imageHash;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("picked")
    private boolean isPicked;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("icon_hash")
    private String iconHash;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("total_discount_amount")
    private double totalDiscountAmount;
    @SerializedName("scheme")
    protected String restaurantScheme;
    @SerializedName("is_new_svip_user")
    protected boolean isNewVipUser;
    @SerializedName("marketing_icon")
    private String marketingIcon;
    @SerializedName("tip_scheme")
    private String scheme;
    /**
     * The -1 default is the same value setPicked(false) writes, so a freshly parsed item starts in
     * the unpicked state.
     */
    @SerializedName("operation")
    private int operation = -1;
    /**
     * Collections.emptySet() is immutable, and adding to it throws UnsupportedOperationException.
     * The five-argument constructor replaces it with whatever set it receives, which may be null;
     * equals handles that case.
     */
    @SerializedName("attrs")
    private Set<FoodAttr> attrs = Collections.emptySet();
    @SerializedName("new_specs")
    private List<FoodSpec> specs;
    @SerializedName("is_show")
    private boolean shouldShow;
    @SerializedName("pop_up")
    private PopupInfo popupInfo;
    @SerializedName("activities")
    protected List<ServerCartExtras.Extra> activities;
    @SerializedName("renew_popup")
    private RenewOption tyingPopupInfo; // 联动套餐弹窗信息

    public BookingCartItem() {
    }

    /**
     * Sets only identity and selection. Prices, stock, popup and picked stay at their defaults,
     * and operation stays -1.
     */
    public BookingCartItem(long idIn, String skuIdIn, int quantityIn, List<FoodSpec> specsIn, Set<FoodAttr> attrsIn) {
        id = idIn;
        skuId = skuIdIn;
        quantity = quantityIn;
        specs = specsIn;
        attrs = attrsIn;
    }

    public RenewOption getTyingPopupInfo() {
        return tyingPopupInfo;
    }

    public int getPopupType() {
        // A missing popupInfo yields 0, so callers cannot tell "no popup" apart from a popup whose
        // type is 0.
        return popupInfo != null ? popupInfo.getPopupType() : 0;
    }

    public boolean isGeneralPopupAvailable() {
        return popupInfo != null && popupInfo.isGeneralPopupAvailable();
    }

    // 获取文字内容
    public String getPopupContextText() {
        // Unlike the other popup accessors, this does not check popupInfo for null, so it throws
        // NullPointerException when the popup is absent. Call it only after isPopupAvailable or
        // isGeneralPopupAvailable has returned true.
        return popupInfo.getContextText();
    }

    // 弹窗类型为 1 或通用弹窗有效时可展示
    public boolean isPopupAvailable() {
        // Examples: type 1 with is_available false gives true; type 2 with is_available true gives
        // true; type 2 with is_available false gives false; no popupInfo gives false.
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

    @Override
    public String getFoodId() {
        // The numeric id becomes text, so id 123 gives "123" and an absent id gives "0".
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
     * Picking writes operation 0 and unpicking writes -1. Calling setOperation directly changes
     * operation without touching isPicked.
     */
    public void setPicked(boolean picked) {
        isPicked = picked;
        if (picked) {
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

    @Override
    public List<FoodItem> getSpecFoodList() {
        // The result is a fixed-size list holding only this item, so callers iterating specs see
        // the item as its own single spec. Adding to or removing from the list throws
        // UnsupportedOperationException.
        return Arrays.<FoodItem>asList(this);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighlightTitle() {
        return highLightTitle;
    }

    public List<List<DiscountDesc>> getDiscountDescs() {
        // When the field is absent, a new empty list is returned on each call and is not stored,
        // so additions to it are lost.
        return discountDescs == null ? new ArrayList<List<DiscountDesc>>() : discountDescs;
    }


    public RichText2 getTyingProductPriceTag() {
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


    @Override
    public TagCO getDiscountTag() {
        return null;
    }


    @Override
    public double getTotalDiscountPrice() {
        // totalDiscountAmount is added as-is. With price 10, quantity 3 and total_discount_amount
        // -2 the result is 30 + (-2) = 28; with +2 it is 32.
        return getTotalOriginalPrice() + totalDiscountAmount;
    }

    @Override
    public double getTotalOriginalPrice() {
        // Uses the current unit price, not originalPrice or the server's total_price. For example,
        // price 10 and quantity 3 give 30, and quantity 0 gives 0.
        return price * quantity;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    @Deprecated
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof BookingCartItem))) {
            return false;
        }
        if (o == this) {
            return true;
        }
        BookingCartItem item = (BookingCartItem) o;

        // Two items share identity when either the ids or the skuIds match. For example, ids 5 and
        // 7 with skuId "a" on both count as the same. The || short-circuits, so skuIds are
        // compared only when the ids differ. In that case a null skuId on the other item throws
        // NullPointerException.
        boolean isEqId = (item.getId() == getId() || item.getSkuId().equals(getSkuId())) ? true : false;

        boolean isEqAttrs = false;
        // Reference equality covers both attribute sets being null, or both being the same set
        // object.
        if (item.getAttrs() == this.attrs) {
            isEqAttrs = true;
        } else if (item.getAttrs() != null && this.attrs != null && item.getAttrs().size() == this.attrs.size()) {
            isEqAttrs = item.getAttrs().containsAll(this.attrs);
        }
        return isEqId && isEqAttrs;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getRestaurantScheme() {
        return restaurantScheme;
    }

    @Override
    public int getFoodType() {
        // This item reports -1 as its food type.
        return -1;
    }


    public boolean isNewVipUser() {
        return isNewVipUser;
    }

    @Override
    public List<FoodItem> getIngredients() {
        return null;
    }

    @Override
    public boolean isEmptySpecs() {
        // This override and the three after it return a fixed false, so the item is never treated
        // as spec-less, flash-sale, multi-spec or sold out, whatever its stock value.
        return false;
    }

    @Override
    public boolean isFlashSell() {
        return false;
    }

    @Override
    public boolean isMultiSpecs() {
        return false;
    }

    @Override
    public boolean isSoldOut() {
        return false;
    }

    @Override
    public boolean isTyingFood() {
        // Reports the item as a tying food unconditionally.
        return true;
    }

    public RichText2 getTipsRichText() {
        return tipsRichText;
    }

    @Override
    public List<SpecFoodItem> getSubSuperFoodList() {
        return null;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * One styled fragment of a discount line. The outer field holds these as a list of lists, each
     * inner list being one line.
     */
    public static class DiscountDesc implements Serializable {
        @SerializedName("text")
        protected String content;
        @SerializedName("color")
        protected String color;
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
     * One styled fragment of the text shown for a selected item, with text, colour and image hash.
     */
    public static class SelectedDesc implements Serializable {

        @SerializedName("text")
        protected String text;
        @SerializedName("color")
        protected String color;
        @SerializedName("image_hash")
        protected String imageHash;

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
     * Styled label used for the price tag and price tip icon.
     */
    public static class RichText2 implements Serializable {

        /**
         * Gson accepts either "text" or "content" for this field. If both keys appear, the last
         * one read wins.
         */
        @SerializedName(value = "text", alternate = "content")
        protected String text;
        @SerializedName("text_color")
        protected String textColor;
        /**
         * The key "backgroud" is matched exactly as spelled, and "background_color" is accepted as
         * the alternate name.
         */
        @SerializedName(value = "backgroud", alternate = "background_color")
        protected String background;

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

    /**
     * Popup description from the "pop_up" key. The outer item reads popupType and isAvailable to
     * decide whether the popup can be shown.
     */
    public static class PopupInfo implements Serializable {
        @SerializedName("popup_type")
        protected int popupType; // 弹窗类型
        @SerializedName("is_available")
        protected boolean isAvailable; // 是否有效
        @SerializedName("context_image_hash")
        protected String imageHash; // 图片
        @SerializedName("context_text")
        protected String contextText; // 标题
        @SerializedName("button_text")
        protected String actionText; // 按钮文字

        public int getPopupType() {
            return popupType;
        }

        public boolean isGeneralPopupAvailable() {
            // Exposes the is_available flag, which the outer item treats as the "general popup"
            // condition, separate from popup type 1.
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
}
