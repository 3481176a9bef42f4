/*
 * Declares the booking checkout endpoints: checkout of one cart by id, checkout of all carts, and
 * a request for an svip renew popup. Each call POSTs a body and passes the caller's X-Shard
 * header, and the two checkout calls also carry a fixed "Eleme-Pref: check_out" header.
 * CheckoutBody is assembled only through builder(...), which constructs the body with its required
 * fields and returns an inner CheckoutBodyBuilder bound to that same instance. The setters write
 * straight into that body and build returns it, so one builder always yields one body.
 */
package me.ele.booking.biz.api;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.Header2;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.SkuQuantity;
import me.ele.service.booking.model.RenewScheme;
import me.ele.service.shopping.model.CartFoodBuilder;

import retrofit2.ab;

@ApiService
public interface CheckoutApi {

    /**
     * The cart id is placed in the path, and the body also carries the restaurant, address and
     * user.
     */
    @POST("/booking/v1/carts/{cart_id}/checkout")
    @Header2("Eleme-Pref: check_out")
    ab<CheckoutInfo> checkoutCart(@PathParam("cart_id") String carId, @Body CheckoutBody body, @Header("X-Shard") String shard);

    /**
     * Sends a CartSigBody instead of a CheckoutBody and gets a RenewScheme back.
     */
    @POST("/booking/v1/carts/{cart_id}/svip_renew_popup")
    ab<RenewScheme> getSvipRenewPopup(@PathParam("cart_id") String carId, @Body CartSigBody body, @Header("X-Shard") String shard);

    /**
     * Has no cart id in the path, so the body alone describes what is checked out.
     */
    @POST("/booking/v1/carts/checkout")
    @Header2("Eleme-Pref: check_out")
    ab<CheckoutInfo> checkoutAllCarts(@Body CheckoutBody body, @Header("X-Shard") String shard);

    class CheckoutBody {
        @SerializedName("user_id")
        private long userId;
        @SerializedName("restaurant_id")
        private String restaurantId;
        @SerializedName("description")
        private String description;
        @SerializedName("geohash")
        private String geohash;
        /**
         * No builder setter touches this field, so every body is sent with "android".
         */
        @SerializedName("come_from")
        private String comeFrom = "android";
        @SerializedName("address_id")
        private long addressId;
        /**
         * Boxed so that it stays null when setPaymethodId is never called; the setter itself maps
         * null to -1.
         */
        @SerializedName("paymethod_id")
        private Long paymethodId;
        @SerializedName("deliver_time")
        private String deliverTime;
        @SerializedName("address_select_by")
        private String addressSelectBy;//: system/user
        @SerializedName("merchant_coupon_id")
        private String merchantCouponId;
        @SerializedName("merchant_coupon_action")
        private Integer merchantCouponAction;
        @SerializedName("hongbao_sn")
        private String hongbaoSn;
        @SerializedName("hongbao_action")
        private Integer hongbaoAction;
        @SerializedName("entities")
        private List<List<CartFoodBuilder>> entities;
        @SerializedName("additional_actions")
        private List<Integer> additionalActions;
        @SerializedName("bdwm_cheetinfo")
        private String bdwmCheetInfo;
        @SerializedName("bdwm_cheetfrom")
        private String bdwmCheetFrom;
        /**
         * Starts as an empty string rather than null, so a body has a sig even without setSig;
         * setSig(null) still stores null.
         */
        @SerializedName("sig")
        private String sig = "";

        @SerializedName("tying_entities")
        private List<SkuQuantity> tyingEntities;
        @SerializedName("tying_sku_entities")
        private List<List<CartFoodBuilder>> tyingSkuEntities;
        @SerializedName("tying_sku_rank_id")
        private String tyingSkuRankId;

        /**
         * Private, so that a body can only come from builder(...).
         */
        private CheckoutBody(String restaurantId, String geohash, long addressId, String userId) {
            this.restaurantId = restaurantId;
            this.geohash = geohash;
            this.addressId = addressId;
            try {
                // A non-numeric or null userId, for example "abc", makes parseLong throw; the
                // error is logged to Crashlytics and userId stays 0, while "123" gives 123.
                this.userId = Long.parseLong(userId);
            } catch (NumberFormatException e) {
                Crashlytics.logException(new Throwable("NumberFormatException: CheckoutBody Builder"));
            }
        }

        public static CheckoutBodyBuilder builder(String restaurantId, String geohash, long addressId, String
                userId) {
            // The qualified inner-class creation binds the new builder to the body constructed
            // just before it.
            return new CheckoutBody(restaurantId, geohash, addressId, userId).new CheckoutBodyBuilder();
        }

        public class CheckoutBodyBuilder {
            private CheckoutBodyBuilder() {
            }

            public CheckoutBodyBuilder setAdditionalActions(List<Integer> additionalActions) {
                CheckoutBody.this.additionalActions = additionalActions;
                return this;
            }

            public CheckoutBodyBuilder setEntities(List<List<CartFoodBuilder>> entities) {
                CheckoutBody.this.entities = entities;
                return this;
            }

            public CheckoutBodyBuilder setTyingSkuEntities(List<List<CartFoodBuilder>> tyingSkuEntities) {
                CheckoutBody.this.tyingSkuEntities = tyingSkuEntities;
                return this;
            }

            public CheckoutBodyBuilder setTyingEntities(List<SkuQuantity> tyingEntities) {
                CheckoutBody.this.tyingEntities = tyingEntities;
                return this;
            }

            public CheckoutBodyBuilder setSig(String sig) {
                CheckoutBody.this.sig = sig;
                return this;
            }

            public CheckoutBodyBuilder setPaymethodId(Long paymethodId) {
                // The conditional unboxes only a non-null value: setPaymethodId(null) stores -1
                // and setPaymethodId(5L) stores 5.
                CheckoutBody.this.paymethodId = (paymethodId == null ? -1 : paymethodId);
                return this;
            }

            public CheckoutBodyBuilder setMerchantCouponAction(Integer merchantCouponAction) {
                // A null action becomes 1, and any other value is kept as given.
                CheckoutBody.this.merchantCouponAction = (merchantCouponAction == null ? 1 : merchantCouponAction);
                return this;
            }

            public CheckoutBodyBuilder setHongbaoSn(String hongbaoSn) {
                CheckoutBody.this.hongbaoSn = hongbaoSn;
                return this;
            }

            public CheckoutBodyBuilder setHongbaoAction(Integer hongbaoAction) {
                // Same defaulting as the merchant coupon action: null becomes 1.
                CheckoutBody.this.hongbaoAction = (hongbaoAction == null ? 1 : hongbaoAction);
                return this;
            }

            public CheckoutBodyBuilder setDescription(String description) {
                CheckoutBody.this.description = description;
                return this;
            }

            public CheckoutBodyBuilder setDeliverTime(String deliverTime) {
                CheckoutBody.this.deliverTime = deliverTime;
                return this;
            }

            public CheckoutBodyBuilder setMerchantCouponId(String merchantCouponId) {
                CheckoutBody.this.merchantCouponId = merchantCouponId;
                return this;
            }

            public CheckoutBodyBuilder setAddressSelectBy(boolean selectByUser) {
                // true gives "user" and false gives "system"; without this call the field stays
                // null.
                CheckoutBody.this.addressSelectBy = selectByUser ? "user" : "system";
                return this;
            }

            public CheckoutBodyBuilder setBdwmCheetFrom(String bdwmCheetFrom) {
                CheckoutBody.this.bdwmCheetFrom = bdwmCheetFrom;
                return this;
            }

            public CheckoutBodyBuilder setBdwmCheetInfo(String bdwmCheetInfo) {
                CheckoutBody.this.bdwmCheetInfo = bdwmCheetInfo;
                return this;
            }

            public CheckoutBodyBuilder setTyingSkuRankId(String tyingSkuRankId) {
                CheckoutBody.this.tyingSkuRankId = tyingSkuRankId;
                return this;
            }

            public CheckoutBody build() {
                // Returns the enclosing instance rather than a copy, so a setter called after
                // build still changes the returned body, and a second build returns the same
                // object.
                return CheckoutBody.this;
            }
        }

    }

    /**
     * Body for getSvipRenewPopup, which carries the sig together with the cart id that is also in
     * the path.
     */
    class CartSigBody {
        @SerializedName("sig")
        private String sig;
        @SerializedName("cart_id")
        private String cartId;

        public CartSigBody(String sig, String cartId) {
            this.sig = sig;
            this.cartId = cartId;
        }
    }
}
