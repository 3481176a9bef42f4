/*
 * Reads the connected Wi-Fi network's SSID and BSSID through the PrivacyLocation wrapper and
 * returns them to the caller as a JSON object. Only the four-argument invoke does any work. The
 * callback always gets success, even when the object is empty.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import p.r.o.x.y.PrivacyLocation;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class GetNetWorkInfoAction extends CallbackNodeAction {


    /**
     * The variant without a callback is a no-op, so results arrive only through the callback form.
     */
    @Override
    public void invoke(NodeEvent event, String action, Object data) {

    }

    @Override
    public void invoke(NodeEvent event, String action, Object data, NodeActionCallback callback) {

        JSONObject params = new JSONObject();

        try {
            WifiManager wifiManager = (WifiManager) event.context.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = PrivacyLocation.getConnectionInfo(wifiManager);
            if (wifiInfo != null) {
                String ssidInfo = wifiInfo.getSSID();
                // Android wraps names that decode as UTF-8 in double quotes; they are stripped
                // only when both ends have one, so "\"Home\"" becomes "Home".
                if (ssidInfo.startsWith("\"") && ssidInfo.endsWith("\"")) {
                    ssidInfo = ssidInfo.substring(1, ssidInfo.length() - 1);
                }
                params.put("ssid", ssidInfo);
                params.put("bssid", wifiInfo.getBSSID());
            }
        } catch (Throwable ignored) {
        }
        // Any throwable is swallowed first, so a missing service, null info or failed read still
        // reports success, with an empty object.
        callback.success(event, params);
    }

    @Override
    public String name() {
        return "getNetWorkInfo";
    }
}
