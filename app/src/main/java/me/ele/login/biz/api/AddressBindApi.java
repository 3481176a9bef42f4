/*
 * Declares the endpoint that binds an anonymous address to a user. The path segment and the body
 * key come from the USER_ID and ADDRESS_ID constants, so the path template and the JSON name stay
 * in step.
 */
package me.ele.login.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.POST;
import me.ele.PathParam;

import retrofit2.ab;

@ApiService
public interface AddressBindApi {

    String USER_ID = "user_id";
    String ADDRESS_ID = "address_id";

    /**
     * Concatenation yields /v1/users/{user_id}/addresses/bind_anonymous.
     */
    @POST("/v1/users/{" + USER_ID + "}/addresses/bind_anonymous")
    ab<Void> bindAnonymousAddress(@PathParam(USER_ID) long userId, @Body AddressIdBody body);

    class AddressIdBody {

        @SerializedName(ADDRESS_ID)
        private long addressId;

        public AddressIdBody(long id) {
            addressId = id;
        }
    }
}
