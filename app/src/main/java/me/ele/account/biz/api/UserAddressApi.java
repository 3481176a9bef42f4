/*
 * Declares one POST that binds an anonymous address to a user, with the numeric user id in the
 * path and the address id in the body.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.PathParam;
import me.ele.POST;

import retrofit2.ab;

@ApiService
public interface UserAddressApi {

    String USER_ID = "user_id";
    /**
     * Also serves as the JSON key of AddressBindBody, so renaming it changes the request.
     */
    String ADDRESS_ID = "address_id";

    @POST("/v1/users/{user_id}/addresses/bind_anonymous")
    ab<Void> bindAnonymous(
            @PathParam(USER_ID) long userId,
            @Body AddressBindBody body
    );

    class AddressBindBody {
        @SerializedName(ADDRESS_ID)
        private long addressId;

        public AddressBindBody(long addressId) {
            this.addressId = addressId;
        }
    }
}
