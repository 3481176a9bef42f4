/*
 * Builds the string map for a sign request: the operation, the merchant and user it is for, the
 * APP source and the scheme to come back to.
 */
package me.ele.pay.c.sign;

import java.util.HashMap;

import me.ele.pay.thirdparty.AlipayPayApi;

public class SignParams extends HashMap<String, String> {

    public enum SignOperation {
        /**
         * Each constant carries the lowercase string that is sent as the operation value.
         */
        QUERY("query"), OPEN("open"), CLOSE("close");
        private String value;

        SignOperation(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public SignParams(SignOperation operation, String merchantId, String userId) {
        put("operation", operation.getValue());
        put("merchantId", merchantId);
        put("userId", userId);
        put("source", "APP");
        put("appScheme", AlipayPayApi.getAlipayAuthority() + "://sign");//app scheme
    }
}
