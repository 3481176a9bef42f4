/*
 * Holds two request bodies that Gson turns into JSON. The first carries a mobile number, a code, a
 * validate token and a force flag. The second carries a binding token, a validate code and token,
 * and a float location. Neither class reads its fields back: they are filled by setters or the
 * constructor and then serialized.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface BindingApi {
    /**
     * Built with the implicit no-arg constructor and filled one field at a time. Any setter left
     * uncalled leaves its String null and force false.
     */
    class ValidateParams {
        @SerializedName("code")
        private String code;

        @SerializedName("force")
        private boolean force;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("validate_token")
        private String validateToken;

        static {
            ReportUtil.addClassCallTime(2024158551);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setValidateToken(String token) {
            this.validateToken = token;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }

    class BindingParams {
        static {
            ReportUtil.addClassCallTime(-809170122);
        }


        @SerializedName("binding_token")
        private String bindingToken;

        @SerializedName("validate_code")
        private String validateCode;

        @SerializedName("validate_token")
        private String validateToken;

        /**
         * Latitude and longitude are floats here, so coordinates keep about seven significant
         * digits, unlike the doubles in LocationParams.
         */
        @SerializedName("latitude")
        private float latitude;

        @SerializedName("longitude")
        private float longitude;

        /**
         * Argument order matters: the second argument goes to validate_code and the third to
         * validate_token, so swapping them sends each value under the other key.
         */
        public BindingParams(String token, String code, String validate, float lat, float lng) {
            this.bindingToken = token;
            this.validateCode = code;
            this.validateToken = validate;
            this.latitude = lat;
            this.longitude = lng;
        }

    }
}
