/*
 * Holds two endpoint path constants and two parameter maps for app authorization. AuthorizeParams
 * starts every map with a fixed scope and app type and lets callers add the client id, package
 * name and signature. ScopedTokenParams pairs a scope with a validation token.
 */
package me.ele.account.biz.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public interface AuthApi {
    String APP_AUTHORIZE_PATH = "/app_authorize";
    String APP_VALIDATE_TOKEN_PATH = "/app_validate_token";

    /**
     * Values are typed Object because app_type is stored as the Integer 2 while the other entries
     * are strings.
     */
    class AuthorizeParams extends HashMap<String, Object> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-954149410);
        }

        public AuthorizeParams() {
            put("scope", "user_basic_info");
            put("app_type", 2);
        }

        /**
         * Each setter is a plain put, so calling it again replaces the earlier value and passing
         * null stores a null entry; a key never set is simply absent from the map.
         */
        public void setClientId(String clientId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25100")) {
                change.ipc$dispatch("25100", new Object[]{this, clientId});
                return;
            }
            put("client_id", clientId);
        }

        public void setPackageName(String packageName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25104")) {
                change.ipc$dispatch("25104", new Object[]{this, packageName});
                return;
            }
            put("package_name", packageName);
        }

        public void setApkSignature(String sig) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25090")) {
                change.ipc$dispatch("25090", new Object[]{this, sig});
                return;
            }
            put("apk_sig", sig);
        }
    }

    class ScopedTokenParams extends HashMap<String, String> {
        static {
            ReportUtil.addClassCallTime(1340904332);
        }

        public ScopedTokenParams(String scope, String validateToken) {
            put("scope", scope);
            put("validate_token", validateToken);
        }
    }
}
