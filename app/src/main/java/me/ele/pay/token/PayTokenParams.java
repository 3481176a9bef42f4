/*
 * Builds the request map for fetching a pay token, with a fixed token type and an account type of
 * 1.
 */
package me.ele.pay.token;

import java.util.HashMap;

public class PayTokenParams extends HashMap<String, Object> {

    public PayTokenParams(String requestId, String busiOrderNo, String requestUid, String partnerId) {
        put("busiOrderNo", busiOrderNo);
        put("requestId", requestId);
        put("partnerId", partnerId);
        put("requestUid", requestUid);
        put("tokenType", "PAY_TOKEN");
        put("accountType", 1);
    }
}
