/*
 * Declares the cart endpoints: creating a cart, reading one, and joining, creating, deleting or
 * cancelling pindan groups on it. Each call returns an ab wrapping the server's cart, except
 * changeNickname, which returns ab<Void>. Request bodies are plain classes whose fields Gson
 * writes under their SerializedName keys. Most calls name the cart through the cart_id path
 * segment and send a sig string taken from the caller. createCart and changeNickname use no path
 * parameter.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.HttpRequest;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.ServerCart;

import retrofit2.ab;

@ApiService
public interface CartApi {

    @POST("/booking/v1/carts")
    ab<ServerCart> createCart(@Body CreateCartBody body);

    /**
     * Reads an existing cart, with sig and geohash sent as query parameters rather than in a body.
     */
    @ApiPath("/booking/v1/carts/{cart_id}")
    ab<ServerCart> getCart(@PathParam("cart_id") String cartId,
                                      @QueryParam("sig") String sig,
                                      @QueryParam("geohash") String geohash);

    @POST("/booking/v1/carts/{cart_id}/pindan")
    ab<ServerCart> pindanAction(@PathParam("cart_id") String cartId, @Body PindanActionBody body);

    @POST("/booking/v1/carts/{cart_id}/pindan_groups")
    ab<ServerCart> createPindanGroup(@PathParam("cart_id") String cartId, @Body CreatePindanGroupBody body);

    /**
     * DELETE is declared through HttpRequest with hasBody set because the sig and owner travel in
     * the body of this DELETE request.
     */
    @HttpRequest(method = "DELETE", path = "/booking/v1/carts/{cart_id}/pindan_groups", hasBody = true)
    ab<ServerCart> deletePindanGroups(@PathParam("cart_id") String cartId, @Body DeletePindanGroupBody body);

    @POST("/booking/v1/carts/{cart_id}/pindan/cancellation")
    ab<ServerCart> cancelPindan(@PathParam("cart_id") String cartId, @Body CancelPindanBody body);

    /**
     * This call carries the cart id inside the body rather than the path. Because it returns
     * ab<Void>, only success or failure of the call matters.
     */
    @POST("/booking/v1/pindan/change_nickname")
    ab<Void> changeNickname(@Body ChangeNicknameBody body);

    /**
     * come_from and is_pindan start as "android" and 1, and the constructor never changes them, so
     * every cart built here is sent with is_pindan set to 1.
     */
    class CreateCartBody {
        @SerializedName("restaurant_id")
        private long restaurantId;

        @SerializedName("geohash")
        private String geohash;

        @SerializedName("owner")
        private String owner;

        @SerializedName("come_from")
        private String comeFrom = "android";

        @SerializedName("entities")
        private List<CartFoodBuilder> entities;

        @SerializedName("is_pindan")
        private int isPindan = 1;

        public CreateCartBody(long restaurantId, List<CartFoodBuilder> entities, String geohash, String owner) {
            this.restaurantId = restaurantId;
            this.entities = entities;
            this.geohash = geohash;
            this.owner = owner;
        }
    }

    /**
     * avatar defaults to an empty string and come_from to the integer 0, unlike the string
     * come_from in CreateCartBody. Neither field has a setter.
     */
    class CreatePindanGroupBody {
        @SerializedName("sig")
        private String sig;

        @SerializedName("owner")
        private String owner;

        @SerializedName("avatar")
        private String avatar = "";

        @SerializedName("come_from")
        private int comeFrom = 0;

        @SerializedName("entities")
        private List<CartFoodBuilder> entities;

        public CreatePindanGroupBody(String sig, String owner, List<CartFoodBuilder> entities) {
            this.sig = sig;
            this.owner = owner;
            this.entities = entities;
        }
    }

    /**
     * Carries the same sig and owner pair used to create a group, here to remove it.
     */
    class DeletePindanGroupBody {
        @SerializedName("sig")
        private String sig;

        @SerializedName("owner")
        private String owner;

        public DeletePindanGroupBody(String sig, String owner) {
            this.sig = sig;
            this.owner = owner;
        }
    }

    /**
     * Only the sig is sent; the cart itself is named by the path of cancelPindan.
     */
    class CancelPindanBody {
        @SerializedName("sig")
        private String sig;

        public CancelPindanBody(String sig) {
            this.sig = sig;
        }
    }

    /**
     * The action string is copied as given, with no check on its value.
     */
    class PindanActionBody {
        @SerializedName("sig")
        private String sig;

        @SerializedName("action")
        private String action;

        public PindanActionBody(String sig, String action) {
            this.sig = sig;
            this.action = action;
        }
    }

    /**
     * Both the old and the new name are sent, alongside cart id and sig.
     */
    class ChangeNicknameBody {
        @SerializedName("cart_id")
        private String cartId;

        @SerializedName("sig")
        private String sig;

        @SerializedName("old_name")
        private String oldName;

        @SerializedName("name")
        private String name;

        public ChangeNicknameBody(String cartId, String sig, String oldName, String name) {
            this.cartId = cartId;
            this.sig = sig;
            this.oldName = oldName;
            this.name = name;
        }
    }
}
