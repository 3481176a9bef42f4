/*
 * Adds the device's latitude and longitude to a URL's query when a remote switch is on and the URL
 * starts with one of the configured prefixes. It also sorts links into plain http(s) web pages and
 * links that carry an ariver appId or a wml code. appendCurrentLocation fetches coordinates and
 * hands them to appendCoordinates, which asks isAppendHostMatched before rewriting anything.
 * extractWebUrl unwraps eleme web and windvane jump links and applies the same appId and wml-code
 * test to the inner address.
 */
package me.ele.base.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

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
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;

public class UrlHelper {

    private final static String CLASS_TAG =UrlHelper.class.getSimpleName();
    private static final String TAG = "WindVane";

    /**
     * 在url后面附加上当前的定位信息
     */
    public static String appendCurrentLocation(String url) {
        if (url == null) {
            return null;
        }
        // With no AddressService available, the URL is returned unchanged.
        AddressService locationService = BaseApplication.getInstance(AddressService.class);
        if (locationService == null) {
            return url;
        }
        double[] location = locationService.getLatLng();
        return appendCoordinates(url, location);
    }

    /**
     * 在url后面附加上给定的定位信息
     */
    public static String appendCoordinates(String url, double[] location) {
        if (url == null) {
            return null;
        }
        // Coordinates are added only when the array holds exactly two entries and both are
        // non-zero. For example, {31.2, 0} leaves the URL as it was.
        if (location != null && location.length == 2 && location[0] != 0 && location[1] != 0) {
            //灰度orange开关控制主域名
            if (!isAppendHostMatched(url)) {
                LogUtil2.log(TAG, CLASS_TAG, Log.INFO, "url append with orange is not enable：" + url);
                return url;
            }
            Uri uri = Uri.parse(url);
            String lat = String.valueOf(location[0]);
            String lng = String.valueOf(location[1]);
            Uri.Builder uriBuilder = uri.buildUpon();
            if (uri.getQueryParameter("latitude") != null || uri.getQueryParameter("longitude") != null) {
                Set<String> parameters = uri.getQueryParameterNames();
                uriBuilder.clearQuery();
                for (String parameter : parameters) {
                    if (!TextUtils.equals(parameter, "latitude") && !TextUtils.equals(parameter, "longitude")) {
                        uriBuilder.appendQueryParameter(parameter, uri.getQueryParameter(parameter));
                    }
                }
                uriBuilder.appendQueryParameter("latitude", lat).appendQueryParameter("longitude", lng);
            } else {
                uriBuilder.appendQueryParameter("latitude", lat).appendQueryParameter("longitude", lng);
            }
            url = uriBuilder.build().toString();
        }
        return url;
    }

    /**
     * 判断一个url字符串不包含wml code和ariver appId，也不是其他自定义scheme的地址
     */
    public static boolean isPlainHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return !UrlHelper.hasAriverAppId(uri) && !UrlHelper.hasWmlCode(uri);
        }
        return false;
    }

    /**
     * @param url 自定义scheme的web跳转地址 还是 http or https 开头的跳转的网页地址
     * @return 不包含 ariver appId 或 wml code的 web 地址
     */
    public static String extractWebUrl(String url) {
        if (url == null) {
            return null;
        }
        String web;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        // http and https links are taken as they are. eleme links with the authority web, windvane
        // or windvane2 yield their decoded "url" parameter. Any other link yields null.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            web = url;
        } else if ("eleme".equals(scheme) && ("web".equals(authority)
                || "windvane".equals(authority) || "windvane2".equals(authority))) {
            web = uri.getQueryParameter("url");
        } else {
            return null;
        }
        if (web == null) {
            return null;
        }
        // The inner target is parsed again, so a wrapper whose embedded URL carries _ariver_appid
        // or _wml_code also yields null.
        uri = Uri.parse(web);
        if (UrlHelper.hasAriverAppId(uri) || UrlHelper.hasWmlCode(uri)) {
            return null;
        }
        return web;
    }

    /**
     * 从web跳转或者http等地址中获得包含的ariver appId
     *
     * @return null或者ariver appId
     */
    public static String getAriverAppId(Uri uri) {
        // An opaque URI such as "mailto:x" makes Uri.getQueryParameter throw, so only hierarchical
        // URIs are queried.
        return uri.isHierarchical() ? uri.getQueryParameter("_ariver_appid") : null;
    }

    /**
     * 从web跳转或者http等地址中获得包含的wmlcode
     *
     * @return null或者wml code
     */
    public static String getWmlCode(Uri uri) {
        return uri.isHierarchical() ? uri.getQueryParameter("_wml_code") : null;
    }

    /**
     * @return 地址中是否包含 ariver appId
     */
    public static boolean hasAriverAppId(Uri uri) {
        // A parameter that is present but empty counts as absent.
        return !TextUtils.isEmpty(getAriverAppId(uri));
    }

    /**
     * @return 地址中是否包含 wml code
     */
    public static boolean hasWmlCode(Uri uri) {
        return !TextUtils.isEmpty(getWmlCode(uri));
    }

    /**
     * 判断命中灰度，默认不开启配置中心开关不开启添加。
     * 如果开启，需要在配置列表前缀中匹配上才可以添加
     *
     * @param url 原始的url
     * @return true，url前缀在灰度列表中
     */
    public static boolean isAppendHostMatched(String url) {
        try {
            String enableOrange = OrangeConfig.getInstance().getConfig("WindVane", "enableAppend", "0");
            // The switch must be exactly "1". When it is missing, the default "0" keeps appending
            // off.
            if (!TextUtils.equals(enableOrange, "1")) {
                return false;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            //key匹配每个符合前缀
            String urlListConfig = OrangeConfig.getInstance().getConfig("WindVane", "appendHostList", null);
            if (urlListConfig == null || TextUtils.isEmpty(urlListConfig)) {
                return false;
            }
            String[] urlArray = urlListConfig.split(";");
            List<String> urlList = new ArrayList<>(urlArray.length);
            urlList.addAll(Arrays.asList(urlArray));
            for (String prefix : urlList) {
                if (url.startsWith(prefix)) {
                    LogUtil2.log(TAG, CLASS_TAG, Log.INFO, "Url: [" + url + "], hit prefix: " + prefix);
                    return true;
                }
            }
        } catch (Exception e) {
            //有解析key/value异常，直接回传默认不命中
            LogUtil2.logError2(TAG, "appendHostList", e.getMessage(), e);
        }
        LogUtil2.log(TAG, CLASS_TAG, Log.INFO, "Url: [" + url + "], not hit any prefix");
        return false;
    }

    /**
     * 从url中取出主机地址
     */
    private static String extractHost(String url) {
        if (url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * 从url中取出顶级域名
     */
    private static String extractDomain(String url) {
        try {
            URL urlStr = new URL(url);
            String host = urlStr.getHost().toLowerCase();
            Pattern
                    p =
                    Pattern.compile(""
                            + "[^\\.]+(\\.com\\.cn|\\.net\\.cn|\\.org\\.cn|\\.gov\\.cn|\\.com|\\.net|\\.cn|\\.org|\\.cc|\\.me|\\.tel|\\.mobi|\\.asia|\\.biz|\\.info|\\.name|\\.tv|\\.hk|\\.公司|\\.中国|\\.网络)");
            Matcher m = p.matcher(host);
            if (m.find()) {
                return m.group();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
