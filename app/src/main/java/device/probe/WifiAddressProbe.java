package device.probe;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import p.r.o.x.y.PrivacyApi;

public final class WifiAddressProbe extends ProviderRegistry.Provider {

    private static transient IpChange $ipChange;

    WifiAddressProbe() {
    }

    // Returns the name of the first matching interface that has a non-loopback IPv4 address, or "".
    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        IpChange ipChange = $ipChange;
        String result = "";

        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, value, str, obj});
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    break;
                }
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = PrivacyApi.getInetAddresses(networkInterface);
                while (true) {
                    if (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        String name = networkInterface.getName();
                        if (!TextUtils.isEmpty(name) && !address.isLoopbackAddress()) {
                            if ((address instanceof Inet4Address) && name.startsWith((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))) {
                                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
                                networkInterface.getName();
                                result = networkInterface.getName();
                                return result;
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            return "";
        }
        return result;
    }
}
