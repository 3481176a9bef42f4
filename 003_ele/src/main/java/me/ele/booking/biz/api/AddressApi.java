/*
 * Declares the address endpoints: a nearby place search, plus list, add, update and delete for a
 * user's addresses, anonymous variants of add and update, and a cart-scoped address list.
 * Annotations name each path and where each argument goes, and AddressRequestBody turns a
 * DeliverAddress into the JSON body sent when adding or updating.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.BodyParam;
import me.ele.DeletePath;
import me.ele.FixedHeader;
import me.ele.HeaderParam;
import me.ele.PathParam;
import me.ele.Poi;
import me.ele.PostPath;
import me.ele.QueryParam;
import me.ele.UpdateMethod;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.ab;

@ApiService
public interface AddressApi {
    /**
     * These match the {user_id} and {address_id} placeholders written in the paths below.
     */
    String USER_ID_PARAM = "user_id";
    String ADDRESS_ID_PARAM = "address_id";

    @ApiPath("/bgs/poi/search_poi_nearby")
    ab<List<Poi>> searchNearbyPoi(@QueryParam("limit") int limit,
                                             @QueryParam("longitude") double longitude,
                                             @QueryParam("latitude") double latitude,
                                             @QueryParam("category") String category);

    @DeletePath("/member/v1/users/{user_id}/addresses/{address_id}")
    ab<Void> deleteAddress(@PathParam(USER_ID_PARAM) String userId, @PathParam(ADDRESS_ID_PARAM) long addressId);

    /**
     * The extras[] query is written into the path itself, so every call to this and the other
     * paths that include it carries is_brand_member without a parameter.
     */
    @UpdateMethod("/member/v1/users/{user_id}/addresses/{address_id}?extras[]=is_brand_member")
    ab<DeliverAddress> updateAddress(@PathParam(USER_ID_PARAM) String userId, @PathParam(ADDRESS_ID_PARAM) long addressId, @BodyParam AddressRequestBody address);

    @PostPath("/member/v1/users/{user_id}/addresses?extras[]=is_brand_member")
    ab<DeliverAddress> addAddress(@PathParam(USER_ID_PARAM) String userId, @BodyParam AddressRequestBody addr);

    @PostPath("/v1/users/anonymous/addresses?extras[]=is_brand_member")
    ab<DeliverAddress> addAnonymousAddress(@BodyParam AddressRequestBody addr);

    @UpdateMethod("/v1/users/anonymous/addresses/{address_id}?extras[]=is_brand_member")
    ab<DeliverAddress> updateAnonymousAddress(@PathParam(ADDRESS_ID_PARAM) long addressId, @BodyParam AddressRequestBody addr);

    @FixedHeader(value = "Eleme-Pref:address_list")
    @ApiPath("/member/v1/users/{user_id}/addresses?extras[]=is_brand_member")
    ab<List<DeliverAddress>> getAddressList(@PathParam(USER_ID_PARAM) String userId);

    /**
     * Unlike the other endpoints, this one also sends a sig query value and an X-Shard header
     * supplied by the caller.
     */
    @ApiPath("booking/v1/users/{user_id}/carts/{cart_id}/addresses")
    ab<List<DeliverAddress>> getCartAddresses(
            @PathParam("user_id") String userId,
            @PathParam("cart_id") String cartId,
            @QueryParam("sig") String sig,
            @HeaderParam("X-Shard") String shard);


    /**
     * Gson's SerializedName maps each field to its JSON key; need_info starts as true and nothing
     * here changes it.
     */
    class AddressRequestBody {

        @SerializedName("st_geohash")
        private String stGeohash;
        @SerializedName("geohash")
        private String geohash;
        @SerializedName("name")
        private String name;
        @SerializedName("sex")
        private int sex;
        @SerializedName("address")
        private String address;
        @SerializedName("address_detail")
        private String addressDetail;
        @SerializedName("phone")
        private String phone;
        @SerializedName("tag_type")
        private int tagType;
        @SerializedName("poi_type")
        private int poiType;
        @SerializedName("need_info")
        private boolean needInfo = true;

        public AddressRequestBody(DeliverAddress addr) {
            // The address's single geohash fills both st_geohash and geohash.
            stGeohash = addr.getGeoHash();
            geohash = addr.getGeoHash();
            name = addr.getName();
            // A null gender leaves sex at 0 and a null PoiType leaves poi_type at 0, the int
            // defaults; an address with neither set is sent with sex 0 and poi_type 0.
            DeliverAddress.Gender gender = addr.getGender();
            if (gender != null) {
                sex = gender.getValue();
            }
            address = addr.getAddress();
            addressDetail = addr.getAddressDetail();
            phone = addr.getPhone();
            tagType = addr.getTagCode();
            DeliverAddress.PoiType addrPoiType = addr.getPoiType();
            if (addrPoiType != null) {
                poiType = addrPoiType.getCode();
            }
        }

    }

}
