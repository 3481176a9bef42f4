/*
 * Builds the string map for a sign request: the operation, merchant and user ids, a fixed source,
 * and a return scheme made from AlipayPayApi's authority followed by "://sign".
 */
package me.ele.pay.sign;

import java.util.HashMap;

import me.ele.pay.thirdparty.AlipayPayApi;

public class SignParams extends HashMap<String, String> {
    
    public SignParams(SignOperation operation, String merchantId, String userId) {
        put("operation", operation.getValue());
        put("merchantId", merchantId);
        put("userId", userId);
        put("source", "APP");
        put("appScheme",AlipayPayApi.getAuthority()+"://sign");
    }

    public enum SignOperation {
        /**
         * Each constant carries its lowercase wire value, which getValue returns for the operation
         * entry.
         */
        QUERY("query"), OPEN("open"), CLOSE("close");

        private String value;

        SignOperation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
