package com.taobao.pha.core.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers shared by the PHA core: errors, colours, sizes, URLs and JSON.
 */
public class CommonUtils {

    /** Width of the design, in rpx, that spans the whole screen. */
    private static final float RPX_SCREEN_WIDTH = 750f;

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIP(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return IPV4.matcher(host).matches() || host.indexOf(':') >= 0;
    }

    public static int getScreenWidth() {
        Context context = PHASDK.context();
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size in px of the system dimension with this name ("status_bar_height" …); 0 when there is
     * none.
     */
    public static int getSystemHeight(String name) {
        Context context = PHASDK.context();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int rpxToPx(int rpx) {
        return Math.round(rpx * getScreenWidth() / RPX_SCREEN_WIDTH);
    }

    public static int pxToRpx(int px) {
        int width = getScreenWidth();
        return width <= 0 ? px : Math.round(px * RPX_SCREEN_WIDTH / width);
    }

    public static float rpxToVw(float rpx) {
        return rpx * 100f / RPX_SCREEN_WIDTH;
    }

    /**
     * Web colours put alpha last ("#RRGGBBAA", "#RGBA"); null when the text is no colour.
     */
    public static Integer parseWebColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        if (value.length() == 5 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3) + value.charAt(4) + value.charAt(4);
        }
        if (value.length() == 9 && value.charAt(0) == '#') {
            value = "#" + value.substring(7, 9) + value.substring(1, 7);
        } else if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An HTTP date such as "Wed, 21 Oct 2015 07:28:00 GMT"; null when it doesn't parse.
     */
    public static Date parseGMTDateTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(text.trim());
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getContentTypeFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        String name = path.toLowerCase(Locale.US);
        if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html";
        } else if (name.endsWith(".js") || name.endsWith(".mjs")) {
            return "application/javascript";
        } else if (name.endsWith(".css")) {
            return "text/css";
        } else if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        }
        return null;
    }

    /**
     * Copies into target the query parameters of source that passKeys names ("*" names all) and
     * ignoreKeys does not, leaving those target already has; null when nothing is passed.
     */
    public static Uri mergeQuery(Uri source, Uri target, List<String> passKeys, List<String> ignoreKeys) {
        if (source == null || target == null || passKeys == null || passKeys.isEmpty()
                || !source.isHierarchical() || !target.isHierarchical()) {
            return null;
        }
        boolean passAll = passKeys.contains("*");
        Set<String> targetNames = target.getQueryParameterNames();
        Uri.Builder builder = target.buildUpon();
        boolean changed = false;
        for (String name : source.getQueryParameterNames()) {
            if ((passAll || passKeys.contains(name))
                    && (ignoreKeys == null || !ignoreKeys.contains(name))
                    && !targetNames.contains(name)) {
                for (String value : source.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
                changed = true;
            }
        }
        return changed ? builder.build() : null;
    }

    public static String getErrorMsg(Throwable e) {
        if (e == null) {
            return "";
        }
        return Log.getStackTraceString(e);
    }

    public static boolean isApkDebug() {
        Context context = PHASDK.context();
        if (context == null) {
            return false;
        }
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Parses "#RGB", "#RRGGBB" or "#AARRGGBB" (and names Color knows); 0 when it can't.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        String value = color.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (Throwable e) {
            return 0;
        }
    }

    private static float density() {
        Context context = PHASDK.context();
        if (context == null) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(float px) {
        return Math.round(px / density());
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static JSONObject stringToJSONObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same scheme, host, port and path; the query is not compared.
     */
    public static boolean isSameUrl(Uri a, Uri b) {
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.getScheme(), b.getScheme())
                && TextUtils.equals(a.getHost(), b.getHost())
                && a.getPort() == b.getPort()
                && TextUtils.equals(trimSlash(a.getPath()), trimSlash(b.getPath()));
    }

    /**
     * Same query parameter names, each with the same value, in any order.
     */
    public static boolean isSameQuery(Uri a, Uri b) {
        if (a == null || b == null) {
            return false;
        }
        Set<String> names = a.getQueryParameterNames();
        if (!names.equals(b.getQueryParameterNames())) {
            return false;
        }
        for (String name : names) {
            if (!a.getQueryParameters(name).equals(b.getQueryParameters(name))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The page's address without scheme, query or fragment ("host/path"); "" when it has none.
     */
    public static String getUrlKey(Uri uri) {
        return uri == null ? "" : getUrlKey(uri.toString());
    }

    public static String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String path = trimSlash(uri.getPath());
        return TextUtils.isEmpty(path) ? host : host + "/" + path;
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    /**
     * Script that fires the event on the page or worker's global object, as a CustomEvent whose
     * detail is the data (a JSON object, or a string as a string; none gives {}); the page key,
     * when given, rides on the event as pageKey.
     */
    public static String getEventScriptString(String event, Object data, String pageKey) {
        if (TextUtils.isEmpty(event)) {
            return "";
        }
        String detail;
        if (data == null || (data instanceof String && ((String) data).length() == 0)) {
            detail = "{}";
        } else {
            detail = JSON.toJSONString(data);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(function(){var g=typeof window!=='undefined'?window:(typeof self!=='undefined'?self:this);");
        sb.append("if(typeof g.dispatchEvent!=='function'||typeof CustomEvent!=='function'){return;}");
        sb.append("var e=new CustomEvent(").append(JSON.toJSONString(event)).append(",{detail:").append(detail).append("});");
        if (pageKey != null) {
            sb.append("e.pageKey=").append(JSON.toJSONString(pageKey)).append(";");
        }
        sb.append("g.dispatchEvent(e);})();");
        return sb.toString();
    }

    /** The tab container of the activity that the context belongs to; null when it has none. */
    public static ITabContainer getTabContainer(Context context) {
        ITabContainerProxy proxy = getTabContainerProxy(context);
        return proxy == null ? null : proxy.getTabContainer();
    }

    /** As above, but the web view's own context is tried first when it is given. */
    public static ITabContainer getTabContainer(Context context, IWVWebView view) {
        if (view != null) {
            ITabContainerProxy proxy = getTabContainerProxy(view._getContext());
            if (proxy != null) {
                return proxy.getTabContainer();
            }
        }
        return getTabContainer(context);
    }

    /** The activity (a tab container's host) that the context belongs to; null when it is none. */
    public static ITabContainerProxy getTabContainerProxy(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof ITabContainerProxy)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return context instanceof ITabContainerProxy ? (ITabContainerProxy) context : null;
    }

    /** The user agent of PHA's own requests: the system's, marked PHA. */
    public static String assembleUserAgent() {
        String base = System.getProperty("http.agent");
        return TextUtils.isEmpty(base) ? "PHA" : base + " PHA";
    }
}
