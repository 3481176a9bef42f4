/*
 * Holds the request body for a checkout call, with each annotated field written under its
 * @SerializedName key when Gson serializes it. The static builder() creates the body with the
 * geohash, user, GPS position and payment SDK version, then returns an inner Builder bound to that
 * one instance. Every Builder method writes straight into the enclosing body and returns the same
 * Builder, so calls can be chained in any order. build() hands back that same object, so setters
 * called afterwards still change it.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils;
import me.ele.booking.biz.model.TyingProduct;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.pay.util.PaymentSdk;
import me.ele.service.booking.model.Invoice;
import me.ele.service.cart.ComboItem;
import me.ele.service.shopping.model.FoodEntity;

public class Checkout2Body {

    /**
     * Encodes the anonymousPhone(boolean) choice as the int sent under is_ninjia: true becomes 1
     * and false becomes 0.
     */
    private static final int ANONYMOUS_PHONE = 1;
    private static final int NOT_ANONYMOUS_PHONE = 0;
    /**
     * No Builder method sets comeFrom, so every body is sent with "android".
     */
    @SerializedName("come_from")
    private String comeFrom = "android";
    /**
     * Starts as an empty string; sig() replaces it with whatever is passed, null included.
     */
    @SerializedName("sig")
    private String sig = "";
    @SerializedName("restaurant_id")
    private String shopId;
    @SerializedName("geohash")
    private String geohash;
    @SerializedName("entities")
    private List<List<FoodEntity>> entityLists;
    @SerializedName("packages")
    private List<List<ComboItem>> comboLists;
    @SerializedName("entities_with_ingredient")
    private List<List<FoodEntity>> ingredientList;

    @SerializedName("payment_sdk_version")
    private String paymentSdkVersion;
    @SerializedName("merchant_coupon_action")
    private String couponAction;
    /**
     * Empty until cartId() is called; that setter stores its argument unchanged.
     */
    @SerializedName("cart_id")
    private String cartId = "";
    @SerializedName("user_id")
    private String userId;
    @SerializedName("description")
    private String remark;
    @SerializedName("business_type")
    private int businessType;
    @SerializedName("gps_latitude")
    private double gpsLat;
    @SerializedName("gps_longitude")
    private double gpsLon;
    @SerializedName("tying_entities")
    private List<TyingProduct> tyingProducts;
    @SerializedName("tying_sku_rank_id")
    private String tyingFoodRankId;
    @SerializedName("tying_sku_entities")
    private List<List<FoodEntity>> tyingFoods;
    /**
     * Boxed so it can hold a value, but payMethodId() stores -1 in place of null.
     */
    @SerializedName("paymethod_id")
    private Long payMethodId;
    @SerializedName("use_gift_cash")
    private int useGiftMoney;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address_select_by")
    private String addressSelectBy;
    @SerializedName("address_id")
    private long addressId;
    @SerializedName("hongbao_action")
    private String hongbaoAction;

    @SerializedName("sub_channel")
    private String subChannel;

    @SerializedName("extraInfo")
    private String extraInfo;

    @SerializedName("is_ninjia")
    private int anonymousPhone;

    @SerializedName("additional_actions")
    private List<Integer> additionalActions;

    @SerializedName("isPindan")
    private boolean isPindan;

    /**
     * greeting, userPhone and lastOrderPhoneType are public and are filled only by setGiverPhone.
     */
    public String greeting;

    /**
     * number_of_meals, cancel_disposable_tableware and persistMode are always written together by
     * setDinnerware.
     */
    private String number_of_meals;
    private Integer cancel_disposable_tableware;
    private int persistMode;

    /**
     * Copied from an Invoice by setInvoice and left null when that call is skipped or receives
     * null.
     */
    private String invoiceHeader;
    private String invoiceTaxNumber;
    private Long invoiceId;

    public String userPhone;

    public int lastOrderPhoneType;


    /**
     * Private, so instances come only from builder(). The payment SDK version is read once, here,
     * when the body is created.
     */
    private Checkout2Body(String geohash, String userId, double lat, double lon) {
        this.userId = userId;
        this.geohash = geohash;
        this.gpsLat = lat;
        this.gpsLon = lon;
        this.paymentSdkVersion = PaymentSdk.getVersion();
    }


    /**
     * Uses the qualified inner-class creation form, so the returned Builder writes into this
     * particular body.
     */
    public static Builder builder(String geohash, String userId, double lat, double lon) {
        Checkout2Body body = new Checkout2Body(geohash, userId, lat, lon);
        return body.new Builder();
    }

    /**
     * Keeps no state of its own; every setter assigns through Checkout2Body.this.
     */
    public class Builder {
        private Builder() {
        }

        public Builder anonymousPhone(boolean anonymousPhone) {
            Checkout2Body.this.anonymousPhone = anonymousPhone ? ANONYMOUS_PHONE : NOT_ANONYMOUS_PHONE;
            return this;
        }

        public Builder setGiverPhone(GiverPhone giverPhone) {
            // An order phone type of -1 is treated like a null GiverPhone. In that case the three
            // giver fields keep their earlier values, which are null and 0 if nothing was set
            // before.
            if (giverPhone != null && -1 != giverPhone.getOrderPhoneType()) {
                Checkout2Body.this.lastOrderPhoneType = giverPhone.getOrderPhoneType();
                Checkout2Body.this.userPhone = giverPhone.getUserPhone();
                Checkout2Body.this.greeting = giverPhone.getGreeting();
            }
            return this;
        }

        public Builder setDinnerware(String number, boolean cancel, int persistMode) {
            Checkout2Body.this.number_of_meals = number;
            // The boolean is turned into an Integer, so true sends 1 and false sends 0.
            Checkout2Body.this.cancel_disposable_tableware = cancel ? 1 : 0;
            Checkout2Body.this.persistMode = persistMode;
            return this;
        }

        public Builder setInvoice(Invoice invoiceInfo) {
            // A null invoice leaves the invoice fields as they were and does not clear them.
            if (invoiceInfo == null) {
                return this;
            }
            Checkout2Body.this.invoiceHeader = invoiceInfo.getInvoicePayTo();
            Checkout2Body.this.invoiceTaxNumber = invoiceInfo.getTaxNumber();
            Checkout2Body.this.invoiceId = invoiceInfo.getId();
            return this;
        }

        public Builder additionActions(List<Integer> additionActions) {
            // Stores the caller's list reference, so later changes to that list appear in the
            // body. The list setters below work the same way.
            Checkout2Body.this.additionalActions = additionActions;
            return this;
        }

        public Builder foodList(List<List<FoodEntity>> entities) {
            Checkout2Body.this.entityLists = entities;
            return this;
        }

        public Builder comboList(List<List<ComboItem>> comboItems) {
            Checkout2Body.this.comboLists = comboItems;
            return this;
        }

        public Builder ingredientsLists(List<List<FoodEntity>> ingredientsList) {
            Checkout2Body.this.ingredientList = ingredientsList;
            return this;
        }

        public Builder tyingFoodList(List<List<FoodEntity>> foodEntities) {
            Checkout2Body.this.tyingFoods = foodEntities;
            return this;
        }

        public Builder couponAction(String couponAction) {
            // A null action is replaced with "1", while any non-null string, including an empty
            // one, is kept as given.
            Checkout2Body.this.couponAction = couponAction == null ? "1" : couponAction;
            return this;
        }

        public Builder hongbaoAction(String hongbaoState) {
            // Uses the same null-to-"1" default as couponAction.
            Checkout2Body.this.hongbaoAction = hongbaoState == null ? "1" : hongbaoState;
            return this;
        }

        public Builder tyingProductList(List<TyingProduct> tyingProducts) {
            Checkout2Body.this.tyingProducts = tyingProducts;
            return this;
        }

        public Builder sig(String sig) {
            Checkout2Body.this.sig = sig;
            return this;
        }

        public Builder payMethodId(Long payMethodId) {
            // For example, payMethodId(null) stores -1L and payMethodId(7L) stores 7L.
            Checkout2Body.this.payMethodId = (payMethodId == null) ? -1L : payMethodId;
            return this;
        }

        public Builder useGiftMoney(boolean useGiftMoney) {
            Checkout2Body.this.useGiftMoney = useGiftMoney ? 1 : 0;
            return this;
        }

        public Builder remark(String remark) {
            Checkout2Body.this.remark = remark;
            return this;
        }

        public Builder tyingFoodRankId(String tyingFoodRankId) {
            Checkout2Body.this.tyingFoodRankId = tyingFoodRankId;
            return this;
        }

        public Builder businessType(int businessType) {
            Checkout2Body.this.businessType = businessType;
            return this;
        }

        public Builder phone(String phone) {
            Checkout2Body.this.phone = phone;
            return this;
        }

        public Builder setAddress(long addressId, boolean selectByUser) {
            Checkout2Body.this.addressId = addressId;
            // The flag is sent as the string "user" or "system" instead of a boolean.
            Checkout2Body.this.addressSelectBy = selectByUser ? "user" : "system";
            return this;
        }

        public Builder subChannel(String subChannel) {
            // A value rejected by StringUtils.isNotEmpty is ignored, so the field keeps any sub
            // channel set earlier instead of being cleared.
            if (StringUtils.isNotEmpty(subChannel)) {
                Checkout2Body.this.subChannel = subChannel;
            }
            return this;
        }

        /**
         * Returns the enclosing instance itself, not a copy, so repeated build() calls return the
         * same object.
         */
        public Checkout2Body build() {
            return Checkout2Body.this;
        }

        public Builder extraInfo(String extraInfo) {
            Checkout2Body.this.extraInfo = extraInfo;
            return this;
        }

        public Builder cartId(String cartId) {
            Checkout2Body.this.cartId = cartId;
            return this;
        }

        public Builder isPindan(boolean isPindan) {
            Checkout2Body.this.isPindan = isPindan;
            return this;
        }

        public Builder shopId(String shopId) {
            Checkout2Body.this.shopId = shopId;
            return this;
        }
    }
}
