/*
 * Builds the request map for a pay token.
 */
package me.ele.pay.token;

import java.util.HashMap;

public class TokenParams extends HashMap<String, Object> {

    public TokenParams(String requestId, String busiOrderNo, String requestUid, String partnerId) {
        put("busiOrderNo", busiOrderNo);
        put("requestId", requestId);
        put("partnerId", partnerId);
        put("requestUid", requestUid);
        put("tokenType", "PAY_TOKEN");
        // Stored as a boxed Integer, not a string.
        put("accountType", 1);
    }
}
