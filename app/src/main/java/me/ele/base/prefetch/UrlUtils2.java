/*
 * Builds and inspects URLs for the web container. appendCurrentLocation gets the device
 * coordinates and passes them to appendLocation. appendLocation adds latitude and longitude query
 * parameters only when isAppendHost finds the Orange switch on and the URL starting with a
 * whitelisted prefix. isWebUrl and extractWebUrl tell plain http/https pages apart from hybrid
 * ones, using the _ariver_appid and _wml_code query checks. extractWebUrl also unwraps the url
 * parameter of eleme web/windvane links. Nothing is cached, and the Orange config is read again on
 * every check.
 */
package me.ele.base.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;

public class UrlUtils2 {
    private static final String TAG = "WindVane";

    private static final String SIMPLE_NAME = UrlUtils2.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-1273399392);
    }

    /**
     * @param url 当前URL
     * @return 返回带有经纬度的链接
     */
    public static String appendCurrentLocation(String url) {
        if (url == null) {
            return null;
        }
        // Without an AddressManager instance the URL is returned as given instead of failing.
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager == null) {
            return url;
        }
        return appendLocation(url, addressManager.getLatLng());
    }

    /**
     * @param url 当前URL
     * @param location 经纬度
     * @return 返回带有经纬度的链接
     */
    public static String appendLocation(String url, double location[]) {
        if (url == null) {
            return null;
        }
        // Expects {latitude, longitude}. A null array, a wrong length, or a zero in either
        // coordinate counts as no usable fix, so the URL is returned unchanged.
        if (location != null && location.length == 2 && location[0] != 0 && location[1] != 0) {

            // 只有 Orange 开关打开且 URL 命中白名单前缀时才拼接经纬度
            if (!isAppendHost(url)) {
                LogFacade.logLong("WindVane", SIMPLE_NAME, 4, "url append with orange is not enable：" + url);
                return url;
            }


            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            String latitude = String.valueOf(location[0]);
            String longitude = String.valueOf(location[1]);
            // This check comes first because appendQueryParameter only adds, so appending to a URL
            // that already has either key would leave duplicate keys.
            if (uri.getQueryParameter("latitude") == null && uri.getQueryParameter("longitude") == null) {
                builder.appendQueryParameter("latitude", latitude).appendQueryParameter("longitude", longitude);
            } else {
                // 已有经纬度参数时，去掉旧值后重新追加
                Set<String> queryParamKeys = uri.getQueryParameterNames();
                // Clearing first lets the loop below rebuild the query without the old latitude
                // and longitude values.
                builder.clearQuery(); // 必须先清空所有参数

                // Rebuilds the query from the parsed names, so a key repeated in the original
                // query keeps only its first value. Example: ?x=1&latitude=0 becomes
                // ?x=1&latitude=<lat>&longitude=<lng>, with the location keys moved to the end.
                for (String paramKey : queryParamKeys) {
                    if (!TextUtils.equals(paramKey, "latitude") && !TextUtils.equals(paramKey, "longitude")) {
                        builder.appendQueryParameter(paramKey, uri.getQueryParameter(paramKey));
                    }
                }

                builder.appendQueryParameter("latitude", latitude).appendQueryParameter("longitude", longitude);
            }
            url = builder.build().toString();
        }
        return url;
    }

    public static boolean isWebUrl(String url) {
        Uri uri = Uri.parse(url);
        // The scheme match is case-sensitive, so an uppercase HTTP scheme is not treated as a web
        // URL.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return !hasAriverAppId(uri) && !hasWmlCode(uri);
        }
        return false;
    }

    /**
     * @description 如果是hybrid的URL，返回null。只有web类型的URL才返回。
     */
    public static String extractWebUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            if ("eleme".equals(scheme) && ("web".equals(host) || "windvane".equals(host) || "windvane2".equals(host))) {
                url = uri.getQueryParameter("url");
            } else {
                return null;
            }
        }
        if (url == null) {
            return null;
        }
        Uri uri1 = Uri.parse(url);
        if (hasAriverAppId(uri1) || hasWmlCode(uri1)) {
            return null;
        }
        return url;
    }

    public static String getAriverAppId(Uri uri) {
        // getQueryParameter throws on opaque URIs such as mailto:x, so those give null instead.
        return uri.isHierarchical() ? uri.getQueryParameter("_ariver_appid") : null;
    }

    public static String getWmlCode(Uri uri) {
        return uri.isHierarchical() ? uri.getQueryParameter("_wml_code") : null;
    }

    public static boolean hasAriverAppId(Uri uri) {
        return !TextUtils.isEmpty(getAriverAppId(uri));
    }

    public static boolean hasWmlCode(Uri uri) {
        return !TextUtils.isEmpty(getWmlCode(uri));
    }

    /**
     * Orange 的 enableAppend 开关为 "1" 且 URL 以 appendHostList（以 ";" 分隔）中某个前缀开头时返回 true。
     */
    public static boolean isAppendHost(String url) {
        try {
            // Defaults to 0 when the key is missing, so appending stays off unless the config sets
            // exactly 1.
            String isEnable = OrangeConfig.getInstance().getConfig(TAG, "enableAppend", "0");
            if (!TextUtils.equals(isEnable, "1")) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            String whiteList = OrangeConfig.getInstance().getConfig(TAG, "appendHostList", null);
            if (whiteList == null || TextUtils.isEmpty(whiteList)) {
                return false;
            }

            String[] array = whiteList.split(";");
            List<String> list = new ArrayList<>(array.length);
            list.addAll(Arrays.asList(array));

            for (String prefix : list) {
                if (url.startsWith(prefix)) {
                    LogFacade.logLong("WindVane", SIMPLE_NAME, 4, "Url: [" + url + "]" + ", hit prefix: " + prefix);
                    return true;
                }
            }

        } catch (Exception e) {
            // Any exception while reading the config is logged and treated as a miss, so control
            // falls through to the false return below.
            LogFacade.logError(TAG, "appendHostList", e.getMessage(), e);
        }

        LogFacade.logLong("WindVane", SIMPLE_NAME, 4, "Url: [" + url + "]" + ", not hit any prefix");
        return false;
    }

    private static String getHost2(String url) {
        if (url == null) {
            return null;
        }
        // Uri.getHost can also return null when the string has no authority part.
        return Uri.parse(url).getHost();
    }

    private static String getTopDomain(String url) {
        try {
            URL mURL = new URL(url);
            String host = mURL.getHost();
            host = host.toLowerCase();//兼容Mozilla 浏览器的URL大写，如http://WWW.BAIDU.COM/
            Pattern pattern = Pattern
                    .compile("[^\\.]+(\\.com\\.cn|\\.net\\.cn|\\.org\\.cn"
                            + "|\\.gov\\.cn|\\.com|\\.net|\\.cn|\\.org|\\.cc|"
                            + "\\.me|\\.tel|\\.mobi|\\.asia|\\.biz|\\.info|\\.name|\\.tv|\\.hk"
                            + "|\\.公司|\\.中国|\\.网络)");
            Matcher matcher = pattern.matcher(host);
            while (matcher.find()) {
                return matcher.group();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

}
