/*
 * Declares two form-posted calls, token validation and app authorization, each sent to a URL
 * passed per call, with a HashMap subclass whose entries are the request fields.
 * ValidateTokenParams is complete at construction. AuthorizeParams starts with a fixed scope and
 * app_type and gets client_id, package_name and apk_sig only through its setters, so those must be
 * called before appAuthorize for the fields to be sent.
 */
package me.ele.account.biz.api;

import java.util.HashMap;

import me.ele.FieldMap;
import me.ele.FormUrlEncoded;
import me.ele.ApiService;
import me.ele.POST;
import me.ele.Url;

import retrofit2.ab;

import me.ele.account.biz.model.ResultCode;
import me.ele.account.biz.model.OauthApp;

@ApiService
public interface AppAuthApi {

    /**
     * Neither path is attached to a method, so the full address reaches each call only through its
     * url argument.
     */
    String APP_VALIDATE_TOKEN_PATH = "/app_validate_token";
    String APP_AUTHORIZE_PATH = "/app_authorize";

    @FormUrlEncoded
    @POST
    ab<ResultCode> appValidateToken(
            @Url String url,
            @FieldMap ValidateTokenParams params
    );

    @FormUrlEncoded
    @POST
    ab<OauthApp> appAuthorize(
            @Url String url,
            @FieldMap AuthorizeParams params
    );

    class ValidateTokenParams extends HashMap<String, Object> {

        public ValidateTokenParams(String scope, String validateToken) {
            put("scope", scope);
            put("validate_token", validateToken);
        }
    }

    class AuthorizeParams extends HashMap<String, Object> {

        public AuthorizeParams() {
            put("scope", "user_basic_info");
            put("app_type", 2);
        }

        public void setClientId(String clientId) {
            put("client_id", clientId);
        }

        public void setPackageName(String packageName) {
            put("package_name", packageName);
        }

        public void setApkSignature(String apkSignature) {
            put("apk_sig", apkSignature);
        }
    }

}
