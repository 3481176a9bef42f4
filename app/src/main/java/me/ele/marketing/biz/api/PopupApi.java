/*
 * Describes a popup as received from the server, plus a POST that reports a popup back by its
 * unique_id and show_strategy values. Popup also carries a local prefetch flag with no serialized
 * name. WebPreloader clears that flag when the popup's H5 page fails to load.
 */
package me.ele.marketing.biz.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ApiService;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;

import retrofit2.ab;

@ApiService
public interface PopupApi {

    /**
     * The two query values match the popup's getId and getStrategy, which are read from the same
     * unique_id and show_strategy names.
     */
    @POST("/marketing/v1/users/{user_id}/popups/callback")
    ab<Void> popupCallback(@PathParam("user_id") String userId,
                           @QueryParam("unique_id") String uniqueId,
                           @QueryParam("show_strategy") int showStrategy);

    class Popup implements Serializable {

        @SerializedName("scheme")
        private String scheme;
        @SerializedName("h5_url")
        private String h5Url;
        @SerializedName("image_hash")
        private String imageHash;
        @SerializedName("weak_hint")
        private String hint;
        @SerializedName("popup_type")
        private PopupType popupType;
        @SerializedName("show_strategy")
        private int strategy;
        @SerializedName("unique_id")
        private String id;

        /**
         * Starts true. Gson can build the object through the implicit no-argument constructor,
         * which runs this initializer. The flag stays true until setPrefetchSuccess(false) is
         * called, as the preloader does on a load error.
         */
        private boolean isPrefetchSuccess = true;

        public boolean isPrefetchSuccess() {
            return isPrefetchSuccess;
        }

        public void setPrefetchSuccess(boolean prefetchSuccess) {
            isPrefetchSuccess = prefetchSuccess;
        }

        public String getId() {
            return id;
        }

        public PopupType getPopupType() {
            return popupType;
        }

        public String getImageHash() {
            return imageHash;
        }

        public String getScheme() {
            // A missing scheme comes back as an empty string rather than null. The other getters
            // return stored values unchanged, so those may be null.
            return scheme == null ? "" : scheme;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getHint() {
            return hint;
        }

        public int getStrategy() {
            return strategy;
        }
    }

    /**
     * Gson maps h5 and image to these constants. Any other popup_type value leaves popupType null.
     */
    enum PopupType {

        @SerializedName("h5")
        H5,
        @SerializedName("image")
        IMAGE
    }
}
