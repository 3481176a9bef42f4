package device.probe;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONArray;

import p.r.o.x.y.PrivacyApi;

public final class DnsInfo extends ProviderRegistry.Provider {
    private static transient IpChange $ipChange;

    DnsInfo() {
    }

    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            JSONArray jsonArray = new JSONArray();
            Context applicationContext = AppContextHolder.getInstance().getContext().getApplicationContext();
            try {
                DhcpInfo dhcpInfo = PrivacyApi.getDhcpInfo((WifiManager) applicationContext.getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
                jsonArray.put((dhcpInfo.dns1 & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns1 >> 8) & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns1 >> 16) & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns1 >> 24) & 255));
                jsonArray.put((dhcpInfo.dns2 & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns2 >> 8) & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns2 >> 16) & 255)
                        + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                        + ((dhcpInfo.dns2 >> 24) & 255));
            } catch (Throwable e) {
                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            }
            return jsonArray.toString();
        }
        return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
    }
}
