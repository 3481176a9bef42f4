/*
 * Builds the common header map for network requests: a URL-encoded traffic source, the service
 * flag and, unless config turns it off, a city header.
 */
package me.ele.base.network;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.HeaderProvider;
import me.ele.base.elder.ServiceFlagHelper;
import me.ele.android.network.log.NetworkLogger;

/**
 * 提供网络请求的公共 Header。
 */
public class NetworkHeaderProvider implements HeaderProvider {
    private static NetworkHeaderProvider INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NetworkHeaderProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetworkHeaderProvider();
        }
        return INSTANCE;
    }

    private NetworkHeaderProvider() {}

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, so one caller's changes never reach another's
        // headers.
        Map<String, String> headers = new HashMap<String, String>();
        String src = "";
        try {
            //编码失败时也要带着空字符串放到 header 中
            src = URLEncoder.encode(LTrafficUtil.getTrafficSrc(), "UTF-8");
        } catch (Throwable t) {
            // The message is logged under "_ltraffic_src" and src keeps its initial value.
            NetworkLogger.error("_ltraffic_src", t.getMessage());
        }
        headers.put("x-ltraffic-src", src);
        headers.put("x-elder-mode", ServiceFlagHelper.getServiceFlag());
        putCityHeader(headers);
        return headers;
    }

    private void putCityHeader(Map<String, String> headers) {
        // The default is true, so the city header is sent unless config sets the flag to false.
        if (NetworkConfigManager.getBoolean("enable_city_id", true)) {
            headers.put("x-secext-city", MtopHelper.getServiceString());
        }
    }
}
