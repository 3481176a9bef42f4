package device.probe;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public final class WifiScanner {

    private static transient IpChange $ipChange;

    public static String getWifiScanJson(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{context});
        }
        JSONArray jsonArray = new JSONArray();
        if (context == null) {
            return jsonArray.toString();
        }
        String result = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            Method declaredMethod = wifiManager.getClass().getDeclaredMethod(new String(StringDecoder.decode("")), new Class[0]);
            List<ScanResult> list = declaredMethod != null ? (List) PrivacyApi.invoke(declaredMethod, wifiManager) : null;
            if (list == null || list.size() <= 0) {
                return jsonArray.toString();
            }
            Collections.sort(list, new SignalStrengthComparator());
            // at most the ten strongest networks
            for (int i = 0; i < list.size() && i < 10; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ss", ValueSanitizer.sanitize(((ScanResult) list.get(i)).SSID));
                    jsonObject.put("", ValueSanitizer.sanitize(((ScanResult) list.get(i)).BSSID));
                    jsonArray.put(jsonObject);
                } catch (JSONException ignored) {
                }
            }
            result = jsonArray.toString();
        } catch (Throwable ignored) {
        }
        return result == null ? "[]" : result.trim();
    }

    public static final class SignalStrengthComparator implements Comparator<Object> {
        private static transient IpChange $ipChange;

        SignalStrengthComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "")) {
                return ((Integer) ipChange.ipc$dispatch("", new Object[]{this, first, second})).intValue();
            }
            int firstLevel = Math.abs(((ScanResult) first).level);
            int secondLevel = Math.abs(((ScanResult) second).level);
            if (firstLevel > secondLevel) {
                return 1;
            }
            return firstLevel == secondLevel ? 0 : -1;
        }
    }
}
