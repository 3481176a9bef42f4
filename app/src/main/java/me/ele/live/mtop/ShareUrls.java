/*
 * Resolves live-sharing URLs. The share, item-detail and market URLs come from the tblive
 * namespace of OrangeConfig, falling back to LiveUrls constants. buildLiveUrl wraps a deep link
 * for a live id in a wake-up page URL whose prefix an experiment can replace.
 */
package me.ele.live.mtop;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class ShareUrls {
    private static final String NAMESPACE = "tblive";
    private static final String KEY_SHARE_URL = "shareUrl";
    private static final String KEY_ITEM_DETAIL_URL = "itemDetailUrl";
    private static final String KEY_MARKET_URL = "marketUrl";

    public static String getShareUrl() {
        return getOrangeConfig(NAMESPACE, KEY_SHARE_URL, LiveUrls.LAUNCH_URL);
    }

    private static final String WAKEUP_URL_PREFIX = "https://h5.shop-cn.example/wakeup/?open=external&jumpUrl=";

    public static String buildLiveUrl(String id) {
        // The whole deep link is URL-encoded as the jumpUrl value, so its '?' becomes %3F and '='
        // becomes %3D.
        String liveUrl = "shopapp://taobaoLive?id=" + id;

        return getWakeupPrefix() + encodeUrl(liveUrl);
    }


    private static String getWakeupPrefix() {
        Map<String, Object> defaultMap = new HashMap<>();
        defaultMap.put("url", WAKEUP_URL_PREFIX);

        // The experiment's url value is URL-decoded before use. A missing or non-String value
        // falls back to the built-in prefix.
        Map<String, Object> result = JarvisTools.activatedExprimentByCode("live_share_url", defaultMap);

        if (result.get("url") != null && result.get("url") instanceof String) {
            return URLDecoder.decode((String) result.get("url"));
        }

        return WAKEUP_URL_PREFIX;
    }

    public static String encodeUrl(String source) {
        // Returns "" for null input, and also if encoding throws. Java always supports UTF-8, so
        // that catch is not expected to run. Form encoding turns spaces into '+'.
        if (source == null) {
            return "";
        }
        String result = "";
        try {
            result = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getItemDetailUrl(long itemId) {
        // For itemId 7, the result is the configured URL followed by ?id=7.
        return getOrangeConfig(NAMESPACE, KEY_ITEM_DETAIL_URL, LiveUrls.DETAIL_URL) + "?id=" + itemId;
    }

    public static String getMarketUrl() {
        return getOrangeConfig(NAMESPACE, KEY_MARKET_URL, LiveUrls.MARKET_URL);
    }

    private static String getOrangeConfig(@NonNull String namespace, @NonNull String key, String DefaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, DefaultValue);
    }
}
