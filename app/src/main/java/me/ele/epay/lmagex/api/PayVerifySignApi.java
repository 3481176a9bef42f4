/*
 * Builds the signed parameters for a payment check in two dependent steps. First it derives the
 * prefixed password from "password" and "token". Then it signs that result with the same token and
 * the literal "1". On success the page's callback gets both "payPassword" and "sign". Empty input
 * or a failure in either step goes to onError with a distinct errorMsg, and the method returns
 * early.
 */
package me.ele.epay.lmagex.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.pay.api2.SignUtils;

public class PayVerifySignApi implements Action3 {

    @Override
    public Object invoke(PageContext2 context, Object data, Map jsModel, ActionCallback callback) {
        if (data instanceof Map) {
            Map values = new HashMap();
            String pwd = (String) ((Map) data).get("password");
            String salt = (String) ((Map) data).get("token");

            // Both inputs must be non-empty, because each signing step uses the token.
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(salt)) {
                values.put("errorMsg", "params is empty");
                if (callback != null) {
                    callback.onError(context, values, null);
                }
            } else {
                String signPassword = null;
                // This catch takes any Throwable, including Errors, and reports it as "encrypt
                // error". The early return keeps step two from running on a null signPassword.
                try {
                    signPassword = SignUtils.signWithPrefix(pwd, salt);
                } catch (Throwable t) {
                    values.put("errorMsg", "encrypt error");
                    if (callback != null) {
                        callback.onError(context, values, null);
                    }
                    return null;
                }

                String signCoding = null;
                // Step two takes step one's output as its input, which is why their order is
                // fixed. Only Exceptions are caught here and reported as "sign error", so Errors
                // are not handled at this step.
                try {
                    signCoding = SignUtils.signPassword(signPassword, salt, "1");
                } catch (Exception e) {
                    values.put("errorMsg", "sign error");
                    if (callback != null) {
                        callback.onError(context, values, null);
                    }
                    return null;
                }

                // With no callback, both signatures are computed but then discarded.
                if (callback != null) {
                    values.put("sign", signCoding);
                    values.put("payPassword", signPassword);
                    callback.onComplete(context, values, null);
                }
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "getVerifyPayParams";
    }
}
