/*
 * Builds the password parameter for a password check. It reads "password" and "token" from the
 * page's map, signs the password with the token through SignUtils.sign, and returns it under
 * "payPassword". If either value is missing, it reports an error instead.
 */
package me.ele.epay.lmagex.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.pay.api2.SignUtils;

public class PayVerifyPwdApi implements Action3 {

    @Override
    public Object invoke(PageContext2 context, Object data, Map jsModel, ActionCallback callback) {
        if (data instanceof Map) {
            Map values = new HashMap();
            String pwd = (String) ((Map) data).get("password");
            String salt = (String) ((Map) data).get("token");

            // An empty or missing password or token goes to onError with errorMsg "params is
            // empty". Nothing is signed in that case.
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(salt)) {
                values.put("errorMsg", "params is empty");
                if (callback != null) {
                    callback.onError(context, values, null);
                }
            } else {
                // The signing only runs when a callback exists, because its result has nowhere
                // else to go.
                if (callback != null) {
                    values.put("payPassword", SignUtils.sign(pwd, salt));
                    callback.onComplete(context, values, null);
                }
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "getVerifyPwdParams";
    }
}
