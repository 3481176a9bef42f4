/*
 * Handles the makeCall bridge action by reading phoneNumber from JSON params and starting an
 * ACTION_DIAL intent with a tel: URI from the page's context. Non-object params fail with
 * ERROR_PARAMS.
 */
package me.ele.android.lmagex.bridge.module;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;

public class MakeCallHandler implements ActionHandler<Object> {
    @Override
    public Object invoke(PageContext2 host, Object params, final Map<String, Object> map, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            callback.onFailure(host, "ERROR_PARAMS", null);
            return null;
        }

        String phoneNumber = ((JSONObject) params).getString("phoneNumber");
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call, and
        // a missing phoneNumber yields tel:null.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        host.getContext().startActivity(intent);
        return null;
    }

    @Override
    public String getName() {
        return "makeCall";
    }
}
