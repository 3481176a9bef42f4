/*
 * Static helpers for tracking code: they edit and parse URL query strings, compare dotted version
 * strings, turn JSON config arrays into lists, sets and event filters, build page keys, and merge,
 * filter and derive tracking properties. Whitelists and the length limit are read from
 * FlashSaleOrangeConfig on first use and cached in static fields, so later config changes are not
 * picked up. The debuggable flag and the UC support result are cached the same way. getPageKey
 * relies on isRouterPage, which relies on isExcludedPage. filterProperties, getUtWhitelist and
 * isWhitePage depend on the parse methods, and buildSpmProperties combines countValidSegments with
 * parseStringSet.
 */
package me.ele.taobao.flash.sale.log;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.util.WeexBinaryUtil;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;

public class TrackUtils {
    public static final String GO_KEY = "gokey";
    /**
     * The pattern is quoted so that '?' matches literally; removeParams uses it to repair the "?&"
     * that is left when the first parameter is cut.
     */
    private static final Pattern MULTI_QUERY_PATTERN = Pattern.compile(Pattern.quote("?&"));
    private static final String LOCAL_TMP_DIR = "/data/local/tmp/";
    public static final String PARSE_MANIFEST_URL = "parseManifestUrl";
    public static final String PRELOAD_FIRST_CHUNK = "preloadFirstChunk";
    public static final String H5_PRELOAD_FIRST_CHUNK = "h5PreloadFirstChunk";

    /**
     * Exact class names; isExcludedPage compares getClass().getName() against them, so subclasses
     * of these pages are not excluded.
     */
    private static final Set<String> excludedPageClasses = new HashSet<String>() {{
        add("com.taobao.tao.welcome.Welcome");
        add("com.taobao.tao.TBMainActivity");
    }};

    /**
     * Removes at most one occurrence of each named parameter. The "?name=" form is tried first,
     * then "&name=". Blank URLs, blank names and an empty params array leave the input unchanged.
     */
    public static String removeParams(String url, String... params) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        if (params == null || params.length == 0) {
            return url;
        }
        for (int i = 0; i < params.length; ++i) {
            String param = params[i];
            if (!StringUtils.isBlank(param)) {
                String queryParam = String.format("?%s=", param);
                int queryParamIndex = url.indexOf(queryParam);
                int nextParamIndex;
                // true when the parameter directly follows '?', which is then kept
                boolean first = true;
                if (queryParamIndex < 0) {
                    queryParamIndex = url.indexOf(String.format("&%s=", param));
                    first = false;
                }
                // When neither prefix is found the URL is left as it is for this name.
                if (queryParamIndex >= 0) {
                    nextParamIndex = url.length();
                    // Both prefixes have the same length, so queryParam.length() skips "name=" in
                    // either case. The scan stops at the next '&', which is kept and stays at the
                    // start of the remaining tail.
                    for (int j = queryParamIndex + queryParam.length(); j < url.length(); ++j) {
                        if (url.charAt(j) == '&') {
                            nextParamIndex = j;
                            break;
                        }
                    }
                    if (first) {
                        // For "x?a=1&b=2" with name "a" this keeps "x?" and appends "&b=2", giving
                        // "x?&b=2"; the cleanup below turns that into "x?b=2". With "x?a=1" alone
                        // the result is "x?".
                        url = url.substring(0, queryParamIndex + 1) + url.substring(nextParamIndex, url.length());
                    } else {
                        // The leading '&' is cut together with the pair, so "x?b=2&a=1&c=3"
                        // becomes "x?b=2&c=3".
                        url = url.substring(0, queryParamIndex) + url.substring(nextParamIndex, url.length());
                    }
                }
            }
        }
        if (url.contains("?&")) {
            url = MULTI_QUERY_PATTERN.matcher(url).replaceFirst("?");
        }

        return url;
    }

    /**
     * The result is the difference of the first unequal numeric parts, not just -1 or 1: "1.2"
     * against "1.10" gives 2 - 10 = -8. A null on either side gives 0, and a string that is not a
     * version gives 1.
     */
    public static int compareVersion(String left, String right) {
        if (left == null || right == null)
            return 0;
        if (!isVersion(left) || !isVersion(right))
            return 1;

        try {
            String[] leftArr = left.split("\\.");
            String[] rightArr = right.split("\\.");
            int count = Math.max(leftArr.length, rightArr.length);
            for (int i = 0; i < count; i++) {
                // A missing part counts as 0, so "1.0" and "1" compare equal.
                int l = (i < leftArr.length) ? Integer.parseInt(leftArr[i]) : 0;
                int r = (i < rightArr.length) ? Integer.parseInt(rightArr[i]) : 0;
                if (l != r)
                    return l - r;
            }
            return 0;
        } catch (Throwable e) {
        }
        // Reached when a part is too large for an int and Integer.parseInt throws.
        return 1;
    }

    /**
     * Accepts digits separated by single dots, such as "10.2.3". It rejects "1.", ".1" and "1..2".
     * A null argument throws, so compareVersion checks for null first.
     */
    public static boolean isVersion(String str) {
        return str.matches("^\\d+(\\.\\d+)*$");
    }

    public static boolean areBothNumeric(String str1, String str2) {
        try {
            // null 或空字符串直接返回 false
            if (str1 == null || str2 == null || str1.trim().isEmpty() || str2.trim().isEmpty()) {
                return false;
            }

            // 尝试转换为 double，宽容处理
            Double.parseDouble(str1.trim());
            Double.parseDouble(str2.trim());

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The check pos > 0 means a URL that starts with '?' is returned whole rather than as an empty
     * string.
     */
    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        final int pos = url.indexOf('?');
        return pos > 0 ? url.substring(0, pos) : url;
    }

    /**
     * The url must not be null. The query must not start with '?' or '&', because the separator is
     * added here.
     */
    public static String appendQuery(String url, String query) {
        return url.contains("?") ? url + "&" + query : url + "?" + query;
    }

    /**
     * 32 uppercase hex characters from a random UUID, then '|', then the current time in
     * milliseconds.
     */
    public static String createUniqueId() {
        return UUID.randomUUID().toString().toUpperCase().replace("-", "") + "|" + System.currentTimeMillis();
    }

    private static final String PACKAGE_VERSION_SEPARATOR = ",";

    /**
     * Returns "" for an empty URL, for no version found, or for any exception; otherwise it
     * returns the text before the first comma.
     */
    public static String getResourceVersion(String url) {
        String packageVersion = "";
        try {
            //获取zcache版本号
            if (!TextUtils.isEmpty(url)) {
                String packageUrl = WeexBinaryUtil.getResourceVersionForUrl(url);
                if (!TextUtils.isEmpty(packageUrl)) {
                    // For a non-empty string, split always returns at least one element, so
                    // urlList[0] is the text before the first comma, or the whole string if there
                    // is none.
                    String[] urlList = packageUrl.split(PACKAGE_VERSION_SEPARATOR);
                    if (urlList != null && urlList.length >= 1) {
                        packageVersion = urlList[0];
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.log("ETUtils", "readZCacheVersion, e:" + e.getMessage());
        }

        return packageVersion;
    }

    /**
     * Blank input, including null, is returned as it is. UTF-8 is always available, so the catch
     * leaves the result unchanged only in theory.
     */
    public static String urlDecode(String str) {
        if (StringUtils.isBlank(str)) {
            return str;
        }

        String result = str;
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Unlike urlDecode, blank input and null become "" here rather than being returned unchanged.
     */
    public static String urlEncode(String str) {
        if (StringUtils.isBlank(str)) {
            return "";
        }

        String result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline. A null str throws.
     */
    public static String base64Encode(String str) {
        return new String(Base64.encode(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP), Charset.forName("UTF-8"));
    }

    /**
     * Non-string elements and blank strings are dropped, and array order is kept. Blank input or
     * malformed JSON gives an empty list rather than null.
     */
    public static List<String> parseStringList(String json) {
        if (StringUtils.isBlank(json)) {
            return new ArrayList<>();
        }

        try {
            List<String> list = new ArrayList<>();
            JSONArray array = JSONArray.parseArray(json);
            // noinspection ConstantConditions
            for (Object obj : array) {
                if (obj instanceof String && StringUtils.isNotBlank((String) obj)) {
                    list.add((String) obj);
                }
            }

            return list;
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same filtering as parseStringList, but duplicates collapse and order is lost.
     */
    public static Set<String> parseStringSet(String json) {
        if (StringUtils.isBlank(json)) {
            return new HashSet<>();
        }

        try {
            Set<String> set = new HashSet<>();
            JSONArray array = JSONArray.parseArray(json);
            // noinspection ConstantConditions
            for (Object obj : array) {
                if (obj instanceof String && StringUtils.isNotBlank((String) obj)) {
                    set.add((String) obj);
                }
            }

            return set;
        } catch (JSONException e) {
            return new HashSet<>();
        }
    }

    /**
     * Each JSON object with an EVENTID key becomes one EVENTID key becomes one EventFilterConfig.
     * Objects without it are skipped, and non-object array elements are ignored.
     */
    public static List<EventFilterConfig> parseEventList(String json) {
        if (StringUtils.isBlank(json)) {
            return new ArrayList<>();
        }

        try {
            List<EventFilterConfig> list = new ArrayList<>();
            JSONArray array = JSONArray.parseArray(json);
            // noinspection ConstantConditions
            for (Object obj : array) {
                if (obj instanceof JSONObject) {
                    if (!((JSONObject) obj).containsKey(LogField.EVENTID.name())) {
                        continue;
                    }
                    EventFilterConfig config = new EventFilterConfig();
                    // remove takes the three known keys out of the parsed object, so only the
                    // other keys are left for args. For {"EVENTID":"e","ARG1":"a","k":"v"} this
                    // gives eventid "e", arg1 "a" and args {k=v}.
                    Object value = ((JSONObject) obj).remove(LogField.EVENTID.name());
                    if (value instanceof String) {
                        config.eventid = (String) value;
                    }
                    value = ((JSONObject) obj).remove(LogField.ARG1.name());
                    if (value instanceof String) {
                        config.arg1 = (String) value;
                    }
                    value = ((JSONObject) obj).remove(LogField.PAGE.name());
                    if (value instanceof String) {
                        config.eventName = (String) value;
                    }

                    // Map<String, String> args 中不包含eventid, arg1, page属性
                    config.args = new HashMap<>();
                    // Values that are not strings, such as numbers or nested objects, are left out
                    // of args.
                    for (String key : ((JSONObject) obj).keySet()) {
                        value = ((JSONObject) obj).get(key);
                        if (value instanceof String) {
                            config.args.put(key, (String) value);
                        }
                    }
                    list.add(config);
                }
            }

            return list;
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Both switches default to "1", and in that case the method returns false. It returns true as
     * soon as either switch holds any other value.
     */
    public static boolean isLBehaviorEnabled() {
        String lBehaviorSwitch = FlashSaleOrangeConfig.getString("LBehavior", "lbehavior_switch", "1");
        String utSwitch = FlashSaleOrangeConfig.getString("LBehavior", "uef_switch", "1");
        return !"1".equals(lBehaviorSwitch) || !"1".equals(utSwitch);
    }

    /**
     * Gives "className@hexIdentityHash__", or only "hexIdentityHash__" for a String. Unlike
     * getPageKey, it never adds a router index.
     */
    public static String describeObject(Object obj) {
        if (obj == null) {
            return "";
        }

        String pageKey = obj instanceof String ? "" : obj.getClass().getName() + "@";
        pageKey += Integer.toHexString(System.identityHashCode(obj)) + "__";
        return pageKey;
    }

    /**
     * Built like describeObject; router pages get "###" plus the tracker's router index when that
     * index is above 0, for example "p.A@1f2e__###2".
     */
    public static String getPageKey(Object obj) {
        if (obj == null) {
            return "";
        }

        String pageKey = obj instanceof String ? "" : obj.getClass().getName() + "@";
        pageKey += Integer.toHexString(System.identityHashCode(obj)) + "__";
        if (isRouterPage(obj)) {
            try {
                // Any tracker exception is swallowed, and the key is returned without the router
                // suffix.
                int routerIndex = UTAnalytics.getInstance().getDefaultTracker().getCurrentRouterIndex(obj);
                if (routerIndex > 0) {
                    pageKey += "###" + routerIndex;
                }
            } catch (Exception e) {
            }
        }

        return pageKey;
    }

    /**
     * A null object is never excluded.
     */
    public static boolean isExcludedPage(Object obj) {
        if (obj == null) {
            return false;
        }

        String pageClass = obj.getClass().getName();
        return excludedPageClasses.contains(pageClass);
    }

    /**
     * properties1 is changed in place and returned; a new map is created only when it is null. A
     * blank value in properties2 deletes that key from properties1, and blank keys are ignored.
     */
    public static Map<String, String> mergeProperties(Map<String, String> properties1, Map<String, String> properties2) {
        // 如果第一个配置为null，新建一个
        if (properties1 == null) {
            properties1 = new HashMap<>();
        }

        // 如果第二个配置为null或空，直接返回第一个配置
        if (properties2 == null || properties2.isEmpty()) {
            return properties1;
        }

        // 遍历第二个配置的所有项，添加或覆盖到第一个配置中
        for (Map.Entry<String, String> entry : properties2.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() != null ? String.valueOf(entry.getValue()) : null;

            if (StringUtils.isNotBlank(key)) {
                // 只添加那些key和value都不为null的项
                if (StringUtils.isNotBlank(value)) {
                    properties1.put(key, value);
                } else {
                    // 如果value为null，从第一个配置中删除该key
                    properties1.remove(key);
                }
            }
        }

        return properties1;
    }

    /**
     * Excluded pages and tracker errors both give false, so getPageKey adds no router suffix for
     * them.
     */
    public static boolean isRouterPage(Object obj) {
        if (obj == null) {
            return false;
        }

        if (isExcludedPage(obj)) {
            return false;
        }

        try {
            return UTAnalytics.getInstance().getDefaultTracker().isPageWithRouter(obj);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getPageKey already ends in "__" or "###n", so a plain page becomes "…__" + "__" + argument1.
     */
    public static String buildPageKey(Object pageObj, String argument1) {
        return getPageKey(pageObj) + "__" + argument1;
    }

    /**
     * Keeps the first two dot-separated terms: "a.b.c.d" becomes "a.b". A name without a dot comes
     * back whole, and a blank name gives "ALSC_Page".
     */
    public static String getPagePrefix(String page) {
        if (StringUtils.isBlank(page)) {
            return "ALSC_Page";
        }

        String[] terms = page.split("\\.");
        if (terms.length >= 2) {
            return terms[0] + "." + terms[1];
        } else {
            return page;
        }
    }

    /**
     * Returns null for blank input or when splitting leaves nothing (for example "&&"). Otherwise
     * it returns an ordered map in which a later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> parseQuery(String string) {
        if (StringUtils.isBlank(string)) {
            return null;
        }

        // Decoding happens before splitting, so an encoded '&' or '=' inside a value acts as a
        // separator.
        string = TrackUtils.urlDecode(string);
        String[] params = string.split("&");
        if (params.length <= 0) {
            return null;
        }

        Map<String, String> queryParams = new LinkedHashMap<>();
        for (String param : params) {
            if (StringUtils.isNotBlank(param)) {
                // split drops trailing empty strings, so "k=" gives one element and maps k to "".
                // "k=a=b" maps k to "a" only, and "=v" is skipped because its key is blank.
                String[] pair = param.split("=");
                if (pair.length >= 1 && StringUtils.isNotBlank(pair[0])) {
                    if (pair.length == 1) {
                        queryParams.put(pair[0], "");
                    } else {
                        if (pair[1] == null) {
                            pair[1] = "";
                        }

                        queryParams.put(pair[0], pair[1]);
                    }
                }
            }
        }

        return queryParams;
    }

    /**
     * Returns a new HashMap with oversized values removed. Null or empty input is returned as it
     * is.
     */
    public static Map<String, String> filterProperties(Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            return properties;
        }

        // The whitelist and the limit are read once, on the first non-empty call, and then reused;
        // -1 marks a limit that has not been loaded yet.
        if (lengthWhitelist == null) {
            lengthWhitelist = loadLengthWhitelist();
        }

        if (propertyValueLengthLimit == -1) {
            propertyValueLengthLimit = loadLengthLimit();
        }

        Map<String, String> result = new HashMap<>();
        String value;
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            value = entry.getValue();
            // With the default limit of 200, a value of 201 characters is dropped unless its key
            // is whitelisted. Whitelisted keys are kept even when their value is null, and other
            // null values are dropped.
            if ((value != null && value.length() <= propertyValueLengthLimit) || lengthWhitelist.contains(entry.getKey())) {
                result.put(entry.getKey(), value);
            }
        }

        return result;
    }

    /**
     * The default allows only "et_router_url" to exceed the length limit.
     */
    private static List<String> loadLengthWhitelist() {
        String json = FlashSaleOrangeConfig.getString("LBehavior", "lbehavior_property_value_length_whitelist", "[\"et_router_url\"]");
        return parseStringList(json);
    }

    private static int loadLengthLimit() {
        return FlashSaleOrangeConfig.getInt("LBehavior", "lbehavior_property_value_length_limit", 200);
    }

    /**
     * Parsed once and cached. An empty or malformed config is cached as an empty list, because the
     * field is then no longer null.
     */
    public static List<EventFilterConfig> getUtWhitelist() {
        if (utWhitelist == null) {
            String json = FlashSaleOrangeConfig.getString("LBehavior", "uef_taobao_ut_whitelist", "[{\"ARG1\":\"Page_OrderList_Click_firstTaborder\",\"EVENTID\":\"2101\",\"firstTab\":\"sg\"},{\"ARG1\":\"Page_MyTaobao_Button-AllOrder\",\"EVENTID\":\"2101\"},{\"ARG1\":\"Page_MyTaobao_Button-WaitToPay\",\"EVENTID\":\"2101\"},{\"ARG1\":\"Page_MyTaobao_Button-WaitToShiping\",\"EVENTID\":\"2101\"},{\"ARG1\":\"Page_MyTaobao_Button-WaitToConfirm\",\"EVENTID\":\"2101\"},{\"ARG1\":\"Page_MyTaobao_Button-WaitToRate\",\"EVENTID\":\"2101\"},{\"ARG1\":\"Page_MyTaobao_Button-RefundOrderList\",\"EVENTID\":\"2101\"}]");
            utWhitelist = parseEventList(json);
        }

        return utWhitelist;
    }

    /**
     * Called on every isWhitePage call, but it reads config only while the cache is still null.
     */
    private static void loadPageWhitelist() {
        if (pageWhitelist == null) {
            String json = FlashSaleOrangeConfig.getString("LBehavior", "uef_taobao_page_whitelist", "[\"a2141.7631731\"]");
            pageWhitelist = parseStringList(json);
        }
    }

    /**
     * Exact, case-sensitive match against the cached list; a blank page or an empty list gives
     * false.
     */
    public static boolean isWhitePage(String page) {
        loadPageWhitelist();

        if (StringUtils.isBlank(page) || pageWhitelist == null || pageWhitelist.isEmpty()) {
            return false;
        }
        return pageWhitelist.contains(page);
    }

    private static List<String> lengthWhitelist;
    private static List<EventFilterConfig> utWhitelist;
    private static List<String> pageWhitelist;
    /**
     * -1 is the "not loaded" marker that filterProperties checks.
     */
    private static int propertyValueLengthLimit = -1;

    /**
     * Fills each "%s" with the next parameter and uses "-" once params run out, and extra params
     * are ignored. "%s/%s" with ("a") gives "a/-".
     */
    public static String formatWithDefaults(String source, String... params) {
        int count = countOccurrences(source, "%s");
        String[] resultParams = new String[count];
        for (int i = 0; i < count; ++i) {
            if (i >= params.length) {
                resultParams[i] = "-";
            } else {
                resultParams[i] = params[i];
            }
        }

        return String.format(source, (Object[]) resultParams);
    }

    /**
     * Counts non-overlapping matches: "%s%s" gives 2. A null source or an empty target gives 0.
     */
    private static int countOccurrences(String source, String what) {
        if (source == null || what == null || what.isEmpty()) {
            return 0;
        }

        int count = 0;
        int index = 0;
        int length = what.length();
        while ((index = source.indexOf(what, index)) != -1) {
            count++;
            index += length;
        }

        return count;
    }

    /**
     * @param str eg: a.a2141.b.c.d
     */
    public static int countValidSegments(String str) {
        // Counts only the leading run of valid segments and stops at the first invalid one:
        // "a.b.null.c" gives 2. Trailing empty segments are dropped by split, so "a.b." also gives
        // 2.
        if (StringUtils.isBlank(str)) {
            return 0;
        }
        String[] segments = str.split("\\.");
        int validCount = 0;
        for (String segment : segments) {
            if (isValidSegment(segment)) {
                validCount++;
            } else {
                break;
            }
        }
        return validCount;
    }

    /**
     * 判断单个 segment 是否有效
     *
     * @param segment 需要判断的字符串
     * @return true 表示有效，false 表示无效
     */
    private static boolean isValidSegment(String segment) {
        if (StringUtils.isBlank(segment)) {
            return false;
        }
        // The check ignores surrounding spaces and case, so " NULL " and "NaN" are invalid, while
        // "00" is valid.
        String s = segment.trim();
        String lower = s.toLowerCase();
        return !"null".equals(lower)
                && !"undefined".equals(lower)
                && !"nan".equals(lower)
                && !"-".equals(lower)
                && !"0".equals(lower);
    }

    /**
     * Returns null when there is no candidate and no "spm-url" key. It also returns null when
     * neither the candidate nor the existing "spm-url" yields a value. Otherwise it returns a
     * single-entry map.
     */
    public static Map<String, String> buildSpmProperties(String spmCandidate, Map<String, String> properties) {
        if (StringUtils.isBlank(spmCandidate) && (properties == null || !properties.containsKey("spm-url"))) {
            return null;
        }
        Set<String> setAuto = parseStringSet(FlashSaleOrangeConfig.getString("LTracker", "spm_url_switch_list", ""));

        // At least three leading valid segments are needed, so "a.b.c" qualifies and "a.b" does
        // not.
        boolean isValidSpm = countValidSegments(spmCandidate) > 2;
        String inputSpm = (properties != null) ? properties.get("spm-url") : null;
        String curSpmCnt = (properties != null) ? properties.get("spm-cnt") : null;
        String keysSpmAuto = FlashSaleOrangeConfig.getString("LTracker", "auto_tran_spmurl_name", "auto-spm-url");
        // When the first two segments of "spm-cnt" appear in the configured set, the value is
        // written under "spm-url" instead of the configured default key name.
        if (StringUtils.isNotBlank(curSpmCnt)) {
            String[] parts = curSpmCnt.split("\\.");
            if (parts.length >= 2 && setAuto.contains(parts[0] + "." + parts[1])) {
                keysSpmAuto = "spm-url";
            }
        }

        Map<String, String> result = new HashMap<>();
        // The candidate wins over the existing "spm-url": candidate "a.b" with spm-url "x.y.z"
        // gives {auto-spm-url=x.y.z}, while candidate "a.b.c" gives {auto-spm-url=a.b.c}.
        if (isValidSpm) {
            result.put(keysSpmAuto, spmCandidate);
        } else if (StringUtils.isNotBlank(inputSpm)) {
            result.put(keysSpmAuto, inputSpm);
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * The app key is the runtime environment name.
     */
    public static String getAppKey() {
        return AppServices.getIPRuntime().getEnvName();
    }

    /**
     * 检查线上指定目录下是否有对应的文件
     */
    public static boolean existsInTmp(String name) {
        // Only the presence of the named file under /data/local/tmp/ is checked; its contents are
        // not read.
        File file = new File(LOCAL_TMP_DIR, name);
        return file.exists();
    }

    /**
     * 获取线上配置的开关
     *
     * @param name         配置开关的名称
     * @param defaultValue 文件不存在/读取值失败时，默认值
     */
    public static long readLongFromTmp(String name, long defaultValue) {
        // A missing file gives the default right away.
        File file = new File(LOCAL_TMP_DIR, name);
        if (!file.exists()) {
            return defaultValue;
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            // Only the first line is read. An empty file (readLine returns null), surrounding
            // spaces or a non-number make parseLong throw, and the default is returned.
            long value = Long.parseLong(raf.readLine());
            raf.close();
            return value;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Both are null until first computed and then hold the cached answer.
     */
    private static Boolean ucSupported;
    private static Boolean debuggable = null;

    /**
     * The application is checked before the cache. When a value is cached, it is returned without
     * reading the flag again.
     */
    public static boolean isDebuggable() {
        Application application = AppServices.getIPRuntime().getApplication();
        if (application == null) {
            debuggable = false;
            return debuggable;
        }

        if (null != debuggable) {
            return debuggable;
        }

        // Double-checked under the class lock, so concurrent first callers compute the flag once.
        synchronized (TrackUtils.class) {
            if (null != debuggable) {
                return debuggable;
            }

            debuggable = isAppDebuggable(application);
            return debuggable;
        }
    }

    /**
     * True exactly when the runtime reports the online environment.
     */
    public static boolean isEnabledByEnv() {
        return AppServices.getIPRuntime().isOnline();
    }

    /**
     * A null context counts as debuggable, and a failure while reading ApplicationInfo counts as
     * not debuggable.
     */
    private static boolean isAppDebuggable(Context context) {
        if (context == null) {
            return true;
        }

        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // ignore
            return false;
        }
    }

    /**
     * The config switch is read on every call. When it is off, support is still probed (and any
     * alarm is raised), but the method returns true regardless.
     */
    public static boolean checkUcSupport(String campaignCode, String imageStage) {
        boolean isNeedProcessUCSupport = FlashSaleOrangeConfig.getBoolean("isNeedProcessUCSupport", false);
        if (!isNeedProcessUCSupport) {
            initUcSupport(campaignCode, imageStage);
            return true;
        }
        
        // When the switch is on, the cached probe result is returned, so the probe and its alarm
        // happen at most once per process.
        if (null != ucSupported) {
            return ucSupported;
        }

        initUcSupport(campaignCode, imageStage);
        return ucSupported;
    }

    /**
     * Runs the WVCore probe only while ucSupported is null. campaignCode and imageStage are used
     * only in the alarm text.
     */
    private static void initUcSupport(String campaignCode, String imageStage) {
        if (null != ucSupported) {
            return;
        }

        // On failure the alarm is sent only once, because later calls return at the null check
        // above.
        ucSupported = WVCore.getInstance().isUCSupport();
        if (!ucSupported) {
            AppMonitor.Alarm.commitFail("ucNotSupport",
                    "ucUnSupport",
                    "campaign=" + campaignCode,
                    "",
                    "uc没有初始化,当前阶段是" + imageStage);
        }
    }

    /**
     * Needs an explicit http or https scheme, a non-blank host and, if a port is given, a port in
     * 1..65535.
     */
    public static boolean isValidHttpUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }

        String trimmedUrl = url.trim();
        // Patterns.WEB_URL also matches text without a scheme, such as "example.com". That text
        // then fails in new URL and returns false, so a scheme is required.
        if (!Patterns.WEB_URL.matcher(trimmedUrl).matches()) {
            return false;
        }

        try {
            URL url1 = new URL(trimmedUrl);
            String protocol = url1.getProtocol();
            if (protocol == null || (!protocol.equalsIgnoreCase("http") && !protocol.equalsIgnoreCase("https"))) {
                return false;
            }

            String host = url1.getHost();
            if (host == null || host.trim().isEmpty()) {
                return false;
            }

            // getPort returns -1 when the URL has no explicit port, and that case is accepted.
            int port = url1.getPort();
            if (port != -1 && (port < 1 || port > 65535)) {
                return false;
            }

            // 使用URL构造函数验证URL格式是否正确
            url1.toURI();
            return true;
        } catch (Exception e) {
            // 如果URL构造函数抛出异常，说明URL格式不正确
            return false;
        }
    }
}
