/*
 * Declares the checkout endpoints for requesting a verification code, submitting an order and
 * fetching a cart's remarks, plus the request bodies they send. MakeOrderBody is made through
 * create(), which fixes the location, device and channel fields and returns a Builder bound to
 * that same body. The Builder's setters write straight into it, and build() hands it back.
 * VerifyCodeBody is the plain two-field body for verifyCode.
 */
package me.ele.booking.biz.api;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.GeoUtils;
import me.ele.Header;
import me.ele.Header2;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.model.DeviceStats;
import me.ele.booking.biz.model.PaymentValidation;
import me.ele.booking.ui.checkout.view.AnonymousView;
import me.ele.component.verification.VerifyResponse;
import me.ele.component.verification.VerifyType;

import retrofit2.ab;

@ApiService
public interface CheckoutApi2 {
    /**
     * The cart id fills the {cart_id} path segment, and the body carries the sig and the
     * verification type.
     */
    @POST("/booking/v1/carts/{cart_id}/verify_code")
    @Header2("Is-Https: true")
    ab<VerifyResponse> verifyCode(@PathParam("cart_id") String cartId, @Body VerifyCodeBody body);

    /**
     * Both ids fill path segments, the MakeOrderBody is sent as the body, and shard goes out as
     * the X-Shard header.
     */
    @POST("/booking/v3/users/{user_id}/carts/{cart_id}/orders")
    @Header2({"Is-Https: true", "Eleme-Pref: make_order"})
    ab<PaymentValidation> submitOrder(@PathParam("user_id") String userId, @PathParam("cart_id") String cartId, @Body MakeOrderBody body, @Header("X-Shard") String shard);

    /**
     * Unlike the two calls above, sig travels as a query parameter, and the reply is read as an
     * array of string arrays.
     */
    @ApiPath("/booking/v1/users/{user_id}/carts/{cart_id}/remarks")
    ab<String[][]> getRemarks(@PathParam("user_id") String userId, @PathParam("cart_id") String cartId, @QueryParam("sig") String sig);

    /**
     * Names on the wire come from the SerializedName values, not the Java names. The flags
     * is_ninja, bind_mobile and cancel_disposable_tableware are sent as ints, not booleans.
     */
    class MakeOrderBody {

        @SerializedName("restaurant_id")
        private Long restaurantId;
        @SerializedName("sig")
        private String sig;
        @SerializedName("is_ninja")
        private int ninja;
        @SerializedName("description")
        private String description;
        @SerializedName("come_from")
        private String comeFrom = "android";
        @SerializedName("invoice_id")
        private long invoiceId;
        @SerializedName("address_id")
        private Long addressId;
        @SerializedName("geohash")
        private String geohash;
        @SerializedName("gps_geohash")
        private String gpsGeohash;
        @SerializedName("validation_token")
        private String validationToken;
        @SerializedName("validation_code")
        private String validationCode;
        @SerializedName("bind_mobile")
        private int bindMobile;
        @SerializedName("number_of_meals")
        private String numberOfMeals;
        @SerializedName("t_device_info")
        private DeviceStats tDeviceInfo;
        @SerializedName("channel")
        private String channel;
        @SerializedName("cancel_disposable_tableware")
        private int cancelDisposableTableware;
        @SerializedName("bdwm_cheetfrom")
        private String bdwmCheetFrom;
        @SerializedName("bdwm_cheetinfo")
        private String bdwmCheetInfo;

        /**
         * Private, so bodies come only from create(). latLng must hold at least two values; a null
         * or shorter array throws here, before any body exists.
         */
        private MakeOrderBody(String restaurantId, String sig, Long addressId, String geohash, double[] latLng) {
            this.sig = sig;
            this.addressId = addressId;
            this.geohash = geohash;
            // The first two entries are encoded into gps_geohash, which is separate from the
            // geohash the caller passed in.
            this.gpsGeohash = GeoUtils.encode(latLng[0], latLng[1]);

            this.tDeviceInfo = DeviceStats.create(BaseApplication.get());
            this.channel = ChannelUtils.getChannel(BaseApplication.get());

            // A restaurant id that fails to parse, such as "abc" or null, throws
            // NumberFormatException, which this catch covers. The failure is logged, restaurantId
            // stays null and the body is still built.
            try {
                this.restaurantId = Long.parseLong(restaurantId);
            } catch (IllegalArgumentException e) {
                Crashlytics.logException(new Throwable("NumberFormatException: MakeOrderBody Builder"));
            }

        }

        /**
         * Everything the constructor sets is fixed at this point; the remaining fields can only be
         * filled through the returned Builder.
         */
        public static Builder create(String restaurantId, String sig, Long AddressId, String geohash, double[] latLng) {
            MakeOrderBody body = new MakeOrderBody(restaurantId, sig, AddressId, geohash, latLng);
            return body.new Builder();
        }

        /**
         * An inner, non-static class, so each Builder writes into the one MakeOrderBody that made
         * it. Setters called after build() therefore still change the body that build() returned.
         */
        public class Builder {

            private Builder() {
            }

            /**
             * Returns the enclosing instance itself, so calling build() twice yields the same
             * object.
             */
            public MakeOrderBody build() {
                return MakeOrderBody.this;
            }

            public Builder setDescription(String description) {
                MakeOrderBody.this.description = description;
                return this;
            }

            public Builder setInvoiceId(long invoiceId) {
                MakeOrderBody.this.invoiceId = invoiceId;
                return this;
            }

            public Builder setValidationToken(String token) {
                MakeOrderBody.this.validationToken = token;
                return this;
            }

            public Builder setValidationCode(String code) {
                MakeOrderBody.this.validationCode = code;
                return this;
            }

            /**
             * true becomes 1 and false becomes 0; if this is never called, the field stays 0.
             */
            public Builder setBindMobile(boolean bindMobile) {
                MakeOrderBody.this.bindMobile = bindMobile ? 1 : 0;
                return this;
            }

            public Builder setNumberOfMeals(String numberOfMeals) {
                MakeOrderBody.this.numberOfMeals = numberOfMeals;
                return this;
            }

            /**
             * The int sent as is_ninja comes from AnonymousView rather than from a direct 1/0
             * mapping.
             */
            public Builder setNinja(boolean isNinja) {
                MakeOrderBody.this.ninja = AnonymousView.getAnonymousValue(isNinja);
                return this;
            }

            public Builder setCancelDisposableTableware(boolean cancelDisposableTableware) {
                MakeOrderBody.this.cancelDisposableTableware = cancelDisposableTableware ? 1 : 0;
                return this;
            }

            public Builder setBdwmCheetFrom(String bdwmCheetFrom){
                MakeOrderBody.this.bdwmCheetFrom = bdwmCheetFrom;
                return this;
            }

            public Builder setBdwmCheetInfo(String bdwmCheetInfo){
                MakeOrderBody.this.bdwmCheetInfo = bdwmCheetInfo;
                return this;
            }
        }
    }

    /**
     * Sent by verifyCode; both fields can be set only through the constructor.
     */
    class VerifyCodeBody {
        @SerializedName("sig")
        private String sig;
        @SerializedName("veri_type")
        private VerifyType verifyType;

        public VerifyCodeBody(String sig, VerifyType verifyType) {
            this.sig = sig;
            this.verifyType = verifyType;
        }
    }
}
