/*
 * Answers the "getNetWorkInfo" node action with the current Wi-Fi SSID and BSSID in a JSON object.
 * Only the callback variant of invoke does any work. Any exception while reading the connection
 * info is swallowed, so the callback always gets success, with an empty object when nothing could
 * be read.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import p.r.o.x.y.PrivacyLocation;
import me.ele.newretail.pack.action.BaseNodeAction;

public class NetWorkInfoAction extends BaseNodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, final String s, final Object o) {}

    @Override
    public void invoke(NodeEvent nodeEvent, final String s, final Object o, NodeActionCallback nodeActionCallback) {
        JSONObject result = new JSONObject();
        try {
            Context context = nodeEvent.context.context;
            WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
            WifiInfo connectionInfo = PrivacyLocation.getConnectionInfo(wifiManager);
            if (connectionInfo != null) {
                String ssid = connectionInfo.getSSID();
                // The SSID can come back wrapped in double quotes; the quotes are stripped so a
                // quoted "Home" is stored as Home.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                String bssid = connectionInfo.getBSSID();
                result.put("ssid", ssid);
                result.put("bssid", bssid);
            }
        } catch(Throwable e) {}
        nodeActionCallback.success(nodeEvent, result);
    }


    @Override
    public String name() {
        return "getNetWorkInfo";
    }
}
