/*
 * Keeps session cookies in step across an app-owned persistent store, the platform WebView cookie
 * manager and, once a WebView is supplied, a UC WebView cookie manager. Writes from syncCookies
 * and the repair helpers fan out through storeCookie to every store whose remote switch is on.
 * Reads go through resolveCookie, which prefers the persistent store's header when it carries SID
 * and merges in web cookies not already present. Switches are read fresh from Orange config on
 * each check, so stores can be turned on or off at runtime. Most steps log masked cookie snapshots
 * to SLS.
 */
package me.ele.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.cookie.PersistentCookieStore;
import me.ele.base.network.NetworkLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.service.address.ConfigKeys;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Exists once per process; the private constructor runs when InstanceHolder is first loaded by
 * getInstance.
 */
public final class AppCookieManager {

    public static final String ELE_DOMAIN = "ele.me";
    public static final String ELEME_CN_DOMAIN = "eleme.cn";
    private static final String LOG_MODULE = "Cookie";
    private static final String LOG_TAG = "AppCookieManager";
    /**
     * Must be set before the first getInstance call to matter; when true, the constructor skips
     * init and resolveCookie runs it on the first read that finds no system store.
     */
    public static boolean delayInit = false;
    /**
     * Fixed probe URL used for the SID check in init and for the cookie snapshots in step and
     * clear logs.
     */
    final String testUrl = "https://test.ele.me";
    /**
     * Serves both as the Hawk key caching the merge switch and as the Orange namespace whose
     * updates rewrite that cached value.
     */
    final String cookieUseKey = "android_eleme_cookie_is_use";
    /**
     * Milliseconds added to the current time for cookies rebuilt by buildCookie; 1471228928 ms is
     * roughly 17 days.
     */
    final long cookieExpireOffset = 1471228928L;
    /**
     * Stays null until init succeeds; isWebkitAvailable is just a null test on this field.
     */
    private SystemCookieStore systemCookies;
    /**
     * Set at most once, by initUcCookie; while it is non-null and the UC switch is on, reads
     * prefer it and writes include it.
     */
    private CookieManager ucCookieManager;
    private PersistentCookieStore persistentCookies;
    /**
     * Makes the first resolveCookie after construction or after clearAllCookies emit one
     * error-style snapshot; reset by clearAllCookies.
     */
    private boolean firstGetLogPending = true;

    private AppCookieManager(Context context) {
        // Created before init so reads, writes and logging always have a persistent store, even
        // while the system store is missing.
        persistentCookies = new PersistentCookieStore(context);
        if (!delayInit) {
            init(context);
        } else {
            LogUtil2.log(LOG_MODULE, LOG_TAG, 6, "delay init cookie");
        }
    }

    public static AppCookieManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * If fetching the system store throws, systemCookies stays null and the SID copy below is
     * skipped. Otherwise, when the web store has no SID for testUrl but the persistent store does,
     * every unexpired persistent cookie is replayed into the web store so WebView pages start with
     * the same session.
     */
    public void init(Context context) {
        try {
            systemCookies = SystemCookieStore.getInstance(context);
            systemCookies.setAcceptCookie(true);
        } catch (Exception e) {
            LogUtil2.logError2(LOG_MODULE, LOG_TAG, e.getMessage(), e);
        }
        if (isWebkitAvailable() && isFixedWebSidEnabled()) {
            try {
                // Both checks use testUrl, so the copy runs only for the session seen on that
                // host, and never when the web store already has a SID there.
                if (!hasSid(systemCookies.getCookie(testUrl))
                    && hasSid(persistentCookies.buildCookieHeader(testUrl))) {
                    logCookieStep("cookies_fixWebCookieSid_before");
                    for (Cookie cookie : persistentCookies.getStoredCookies()) {
                        if (cookie == null) {
                            continue;
                        }
                        // Expired entries are dropped so they are not set into the web store.
                        if (cookie.expiresAt() <= System.currentTimeMillis()) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(cookie.secure() ? "https" : "http")
                            .append("://").append(cookie.domain()).append(cookie.path());
                        systemCookies.setCookie(sb.toString(), cookie.toString());
                    }
                    // Flushes once after all writes so the copied cookies are persisted before any
                    // page loads.
                    systemCookies.flush();
                    logCookieStep("cookies_fixWebCookieSid_after");
                }
            } catch (Throwable e) {
                LogUtil2.logError2(LOG_MODULE, LOG_TAG, e.getMessage(), e);
            }
        }
        logCookieStep("cookies_init");
    }

    /**
     * Returns early when the UC switch is off, when a UC manager already exists, or when the
     * WebView has no UC extension, so only the first qualifying WebView seeds the UC store.
     * Seeding replays every persistent cookie using the same scheme, domain and path URL as init.
     */
    public synchronized void initUcCookie(WebView webView) {
        try {
            if (!isUcCookieEnabled()) {
                return;
            }
            if (ucCookieManager != null) {
                return;
            }
            if (webView.getUCExtension() == null) {
                return;
            }
            // From here on isUcAvailable can be true, so getWebCookie reads from UC and
            // storeCookie also writes to it.
            ucCookieManager = CookieManager.getInstance(webView);
            ucCookieManager.setAcceptCookie(true);
            for (Cookie cookie : persistentCookies.getStoredCookies()) {
                StringBuilder sb = new StringBuilder();
                sb.append(cookie.secure() ? "https" : "http")
                    .append("://").append(cookie.domain()).append(cookie.path());
                ucCookieManager.setCookie(sb.toString(), cookie.toString());
            }
            ucCookieManager.flush();
            logCookieStep("cookies_initU4Cookie");
        } catch (Exception e) {
            LogUtil2.logError2(LOG_MODULE, LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Values in both persistent snapshots are masked before tracking; only key names and
     * availability flags reach the log.
     */
    private void logCookieStep(String logType) {
        SlsEvent.Builder builder = new SlsEvent.Builder("cookies_log", logType)
            .putExtra("isU4Available", (Object) String.valueOf(isUcAvailable()))
            .putExtra("isWebkitAvailable", (Object) String.valueOf(isWebkitAvailable()))
            .putExtra("isSwitchGetAppCookieAvailable", (Object) String.valueOf(isAppCookieGetEnabled()))
            .putExtra("timestamp", (Object) String.valueOf(System.currentTimeMillis()))
            .putExtra("persistentCookie", (Object) maskCookieValues(persistentCookies.buildCookieHeader(testUrl)))
            .putExtra("persistentOriginalCookie", (Object) maskCookieValues(persistentCookies.getCookieHeader(testUrl)));
        SlsTracker.getInstance().track((LogRecord) builder.build());
    }

    /**
     * Keeps each key and its '=' but replaces the value, so "SID=abc; x=1" becomes "SID=***;
     * x=***". The -1 split keeps trailing empty parts, so separators are preserved exactly; parts
     * without '=' pass through as they are, and null or empty input is returned unchanged.
     */
    private static String maskCookieValues(String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            return cookies;
        }
        String[] parts = cookies.split(";", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(';');
            }
            int eq = parts[i].indexOf('=');
            sb.append(eq < 0 ? parts[i] : parts[i].substring(0, eq + 1) + "***");
        }
        return sb.toString();
    }

    private boolean isUcAvailable() {
        // Re-checks the remote switch on every call, so turning UC cookies off stops UC reads and
        // writes even after initUcCookie ran.
        return ucCookieManager != null && isUcCookieEnabled();
    }

    private boolean isWebkitAvailable() {
        return systemCookies != null;
    }

    /**
     * Null or empty URL gives null. When the app-read switch is on and the persistent header has
     * SID, it returns that header, merged with web cookies unless the cached Hawk flag is false;
     * otherwise it returns the web store's cookie string.
     */
    private String resolveCookie(String url) {
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        // Lazy init for the delayInit case; it runs again on later reads only while the system
        // store is still missing.
        if (delayInit && !isWebkitAvailable()) {
            init(BaseApplication.get());
        }
        if (firstGetLogPending) {
            firstGetLogPending = false;
            logError("getCookie", url);
        }
        if (isAppCookieGetEnabled()) {
            String appCookie = persistentCookies.buildCookieHeader(url);
            if (!TextUtils.isEmpty(appCookie) && hasSid(appCookie)) {
                // Read before the listener is registered, so a config change pushed by Orange
                // affects later calls, not this one.
                final boolean enable = Hawk.get(cookieUseKey, true);
                // Registered on every read that reaches this branch; the listener only mirrors the
                // remote "isUse" value into Hawk, treating anything except "true" as false.
                OrangeConfig.getInstance().registerListener(new String[] {cookieUseKey}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> componentConfigs) {
                        String result = OrangeConfig.getInstance().getConfig(cookieUseKey, "isUse", "true");
                        if (TextUtils.equals("true", result)) {
                            Hawk.put(cookieUseKey, true);
                        } else {
                            Hawk.put(cookieUseKey, false);
                        }
                    }
                }, true);
                if (enable) {
                    // App cookie values win on shared keys; the web store only adds keys the app
                    // header lacks.
                    return mergeCookies(appCookie, getWebCookie(url));
                }
                return appCookie;
            } else {
                LogUtil2.log(LOG_TAG, "getCookie", 4,
                             "url==" + url + ",getCookieStringFromWeb=" + maskCookieValues(getWebCookie(url)));
                // Reached when the persistent header is empty or has no SID, so the web store
                // becomes the only source.
                return getWebCookie(url);
            }
        } else {
            LogUtil2.log(LOG_TAG, "getCookie", 4,
                         "url==" + url + ",getCookieStringFromWeb==" + maskCookieValues(getWebCookie(url)));
            return getWebCookie(url);
        }
    }

    /**
     * Keys already in cookies1 are kept; keys found only in cookies2 are appended. For "SID=a;
     * x=1" and "SID=b; y=2" the result is "SID=a; x=1;y=2". Appended keys follow HashMap order,
     * which is not the order of cookies2.
     */
    private String mergeCookies(String cookies1, String cookies2) {
        if (TextUtils.isEmpty(cookies1)) {
            return cookies2;
        }
        if (TextUtils.isEmpty(cookies2)) {
            return cookies1;
        }
        Map<String, String> keyValueMap = parseCookies(cookies1);
        Map<String, String> otherKeyValueMap = parseCookies(cookies2);
        for (Map.Entry<String, String> entry : otherKeyValueMap.entrySet()) {
            if (keyValueMap.containsKey(entry.getKey())) {
                continue;
            }
            cookies1 += (";" + entry.getKey() + "=" + entry.getValue());
        }
        return cookies1;
    }

    /**
     * Splits on ';' then '=', trimming key and value; a pair needs a non-empty key and value, and
     * a later duplicate key overwrites an earlier one. Only the text between the first and second
     * '=' becomes the value. Every call reports the masked raw input, and entries without '=' are
     * reported as invalid.
     */
    private Map<String, String> parseCookies(String rawCookie) {
        NetworkLogger.reportCount(LOG_MODULE, LOG_TAG, "loadCookie from request, mergeCookie: " + maskCookieValues(rawCookie));
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(rawCookie)) {
            return cookieMap;
        }
        String[] cookies = rawCookie.split(";");
        for (int i = 0; i < cookies.length; i++) {
            String[] keyValue = cookies[i].split("=");
            if (keyValue.length >= 2) {
                if (!TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    cookieMap.put(keyValue[0].trim(), keyValue[1].trim());
                }
            } else {
                NetworkLogger.reportCount(LOG_MODULE, LOG_TAG, "loadCookie from request, invalid cookie: " + Arrays.toString(keyValue));
            }
        }
        return cookieMap;
    }

    /**
     * Falls back from UC to the platform store, and returns an empty string rather than null when
     * neither is active.
     */
    private String getWebCookie(String url) {
        if (isUcAvailable()) {
            return ucCookieManager.getCookie(url);
        } else if (isWebkitAvailable()) {
            return systemCookies.getCookie(url);
        } else {
            return "";
        }
    }

    /**
     * The persistent store is cleared only while other cookie managers are not closed by config.
     * UC removal is asynchronous, so the after-clear log and UC flush happen in its callback;
     * without UC the after log is written straight away.
     */
    public synchronized void clearAllCookies() {
        logClearCookies(true);
        if (!isOtherCookieManagerClosed()) {
            persistentCookies.clearCookies();
        }
        if (isWebkitAvailable()) {
            systemCookies.removeAllCookies();
            systemCookies.flush();
        }
        if (isUcAvailable()) {
            ucCookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    ucCookieManager.flush();
                    logClearCookies(false);
                }
            });
        } else {
            logClearCookies(false);
        }
        // Re-arms the one-time snapshot so the first read of the new session is logged.
        firstGetLogPending = true;
    }

    /**
     * getLocalCookie goes through resolveCookie, so building this log can itself trigger the lazy
     * init or the first-read log.
     */
    private void logClearCookies(boolean beforeClear) {
        try {
            SlsEvent.Builder builder = new SlsEvent.Builder("cookies_log", "cookies_clear")
                .putExtra("before", (Object) String.valueOf(beforeClear))
                .putExtra("isU4Available", (Object) String.valueOf(isUcAvailable()))
                .putExtra("isWebkitAvailable", (Object) String.valueOf(isWebkitAvailable()))
                .putExtra("isSwitchGetAppCookieAvailable", (Object) String.valueOf(isAppCookieGetEnabled()))
                .putExtra("timestamp", (Object) String.valueOf(System.currentTimeMillis()))
                .putExtra("localCookie", (Object) maskCookieValues(getLocalCookie(testUrl)))
                .putExtra("persistentCookie", (Object) maskCookieValues(persistentCookies.buildCookieHeader(testUrl)))
                .putExtra("persistentOriginalCookie", (Object) maskCookieValues(persistentCookies.getCookieHeader(testUrl)));
            SlsTracker.getInstance().track((LogRecord) builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts parts whose trimmed key is exactly "SID" and that contain exactly one '='; "SID=a;
     * SID=b" gives 2, so it returns true and logs the count.
     */
    public boolean hasMultiSid(String url) {
        boolean hasMultiSid = false;
        String sid = "SID";
        String cookies = resolveCookie(url);
        int cookieNum = 0;
        if (StringUtils2.isEmpty(cookies)) {
            hasMultiSid = false;
        } else {
            String[] cookieArray = cookies.split(";");
            String key = null;
            String[] keyValue = null;
            for (String cookie : cookieArray) {
                keyValue = cookie.split("=");
                if (keyValue.length == 2) {
                    key = keyValue[0].trim();
                    if (sid.equals(key)) {
                        cookieNum++;
                    }
                }
            }
            if (cookieNum > 1) {
                logError("hasMultiSid : " + cookieNum, url);
            }
            hasMultiSid = cookieNum > 1;
        }
        return hasMultiSid;
    }

    /**
     * Snapshots app, web and persistent views of the given URL with masked values; any exception
     * while building is swallowed so logging never breaks the caller.
     */
    private void logError(String error, String url) {
        try {
            SlsEvent.Builder builder = new SlsEvent.Builder("cookies_log", "cookies_error")
                .putExtra("error", (Object) error)
                .putExtra("isU4Available", (Object) String.valueOf(isUcAvailable()))
                .putExtra("isWebkitAvailable", (Object) String.valueOf(isWebkitAvailable()))
                .putExtra("isSwitchGetAppCookieAvailable", (Object) String.valueOf(isAppCookieGetEnabled()))
                .putExtra("timestamp", (Object) String.valueOf(System.currentTimeMillis()))
                .putExtra("localCookie", (Object) maskCookieValues(getLocalCookie(url)))
                .putExtra("getCookieStringFromWeb", (Object) maskCookieValues(getWebCookie(url)))
                .putExtra("persistentCookie", (Object) maskCookieValues(persistentCookies.buildCookieHeader(url)))
                .putExtra("persistentOriginalCookie", (Object) maskCookieValues(persistentCookies.getCookieHeader(url)));
            SlsTracker.getInstance().track((LogRecord) builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public String getSid() {
        String sid = "SID";
        String sidValue = "";
        String url = buildHavanaUrl(".ele.me");
        String cookies = resolveCookie(url);
        if (StringUtils2.isEmpty(cookies)) {
            return "";
        }
        String[] cookieArray = cookies.split(";");
        String key = null;
        String[] keyValue = null;
        String cookieSid = null;
        for (String cookie : cookieArray) {
            keyValue = cookie.split("=");
            if (keyValue.length == 2) {
                key = keyValue[0].trim();
                cookieSid = keyValue[1];
                if (key.equals(sid) && !TextUtils.isEmpty(cookieSid) && !keyValue[1].trim().equals("eleme")) {
                    sidValue = cookieSid;
                }
            }
        }
        return sidValue;
    }

    private String buildHavanaUrl(String domain) {
        if (!domain.startsWith(".")) {
            domain = "." + domain;
        }
        return "https://" + "havana" + domain;
    }

    /**
     * Unlike getSid, returns the first qualifying SID in the string rather than the last; values
     * equal to "eleme" after trimming are skipped and an empty string means none.
     */
    public String getSidForUrl(String url) {
        String sid = "SID";
        String cookies = resolveCookie(url);
        if (StringUtils2.isEmpty(cookies)) {
            return "";
        }
        String[] cookieArray = cookies.split(";");
        String key = null;
        String[] keyValue = null;
        for (String cookie : cookieArray) {
            keyValue = cookie.split("=");
            if (keyValue.length == 2) {
                key = keyValue[0].trim();
                if (key.equals(sid) && !keyValue[1].trim().equals("eleme")) {
                    return keyValue[1];
                }
            }
        }
        return "";
    }

    /**
     * cookies must be non-null; an empty list or null URL is a no-op. Each Set-Cookie value may
     * first be preceded by expired "clear" copies, then is written to every active store.
     * Afterwards it can restore a SID the response removed, and rebuild all stores when the repair
     * switch is on.
     */
    public synchronized void syncCookies(String fromUrl, List<String> cookies) {
        if (fromUrl == null || cookies.isEmpty()) {
            return;
        }
        // Captured before any writes, since the SID-removal check compares it with the state after
        // the loop.
        String oldCookie = getLocalCookie(fromUrl);
        logSync(true, fromUrl, cookies, "cookies_log");
        boolean hasCookieSid = false;

        for (String cookieString : cookies) {
            if (isClearCookieEnabled()) {
                clearCookie(fromUrl, cookieString);
            }
            storeCookie(fromUrl, cookieString);
            if (isSidCookie(fromUrl, cookieString)) {
                hasCookieSid = true;
            }
        }

        flushCookies();
        logSync(false, fromUrl, cookies, "cookies_log");

        // Restores only when the response itself carried no SID cookie yet the SID visible before
        // is now gone, which points to a side effect such as the clear step removing it.
        if (!hasCookieSid && isAppCookieEnabled() && hasSid(oldCookie) && !hasSid(getLocalCookie(fromUrl))) {
            logError("cookie sid is removed!", fromUrl);
            logSync(true, fromUrl, cookies, "cookies_fixed");
            fixSidCookies(fromUrl, oldCookie);
            logSync(false, fromUrl, cookies, "cookies_fixed");
        }
        // Repair is gated by two switches plus the persistent store's hasValidCookies check.
        if (isAppCookieEnabled() && isClearElemeCookieEnabled() && persistentCookies.hasValidCookies()) {
            logError("hasMultiSidCookie!", fromUrl);
            logSync(true, fromUrl, cookies, "cookies_single");
            repairCookies();
            logSync(false, fromUrl, cookies, "cookies_single");
        }
    }

    /**
     * New cookies are masked one by one and joined with '|'; only the URL path is logged, not host
     * or query.
     */
    private void logSync(boolean before, String fromUrl, List<String> cookies, String logType) {
        try {
            StringBuilder newCookies = new StringBuilder();
            for (int i = 0; i < cookies.size(); i++) {
                if (i > 0) {
                    newCookies.append('|');
                }
                newCookies.append(maskCookieValues(cookies.get(i)));
            }
            SlsEvent.Builder builder = new SlsEvent.Builder("cookies_log", logType)
                .putExtra("before", (Object) String.valueOf(before))
                .putExtra("fromUrl", (Object) getUrlPath(fromUrl))
                .putExtra("newCookie", (Object) newCookies.toString())
                .putExtra("localCookie", (Object) maskCookieValues(getLocalCookie(fromUrl)))
                .putExtra("timestamp", (Object) String.valueOf(System.currentTimeMillis()))
                .putExtra("isU4Available", (Object) String.valueOf(isUcAvailable()))
                .putExtra("isWebkitAvailable", (Object) String.valueOf(isWebkitAvailable()))
                .putExtra("isSwitchGetAppCookieAvailable", (Object) String.valueOf(isAppCookieGetEnabled()))
                .putExtra("persistentCookie", (Object) maskCookieValues(persistentCookies.buildCookieHeader(fromUrl)))
                .putExtra("persistentOriginalCookie", (Object) maskCookieValues(persistentCookies.getCookieHeader(fromUrl)));
            SlsTracker.getInstance().track((LogRecord) builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for empty input or when parsing throws; Uri.getPath can still return null for
     * URLs without a path.
     */
    private String getUrlPath(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Matches a part only when it has exactly one '=' and its trimmed key is "SID", so "SID=a=b"
     * does not count.
     */
    private boolean hasSid(String cookie) {
        String sid = "SID";
        if (StringUtils2.isEmpty(cookie)) {
            return false;
        }
        String[] cookieArray = cookie.split(";");
        String key = null;
        String[] keyValue = null;
        for (String item : cookieArray) {
            keyValue = item.split("=");
            if (keyValue.length == 2) {
                key = keyValue[0].trim();
                if (key.equals(sid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses with OkHttp's rules for fromUrl; an unparseable URL or cookie ends in null or an
     * exception, both yielding false.
     */
    private boolean isSidCookie(String fromUrl, String cookie) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(fromUrl);
            Cookie okCookie = Cookie.parse(httpUrl, cookie);
            if (okCookie != null && "SID".equals(okCookie.name().trim())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //取出原来的cookie，存如新的cookie里
    private void fixSidCookies(String fromUrl, String oldCookie) {
        // Every name=value pair of the old header is rewritten, not only SID, each as a domain
        // cookie built by buildCookie; pairs from hosts outside the two known domains build to
        // null and are skipped.
        if (StringUtils2.isEmpty(fromUrl) || StringUtils2.isEmpty(oldCookie)) {
            return;
        }
        try {
            String[] cookieArray = oldCookie.split(";");
            for (String cookie : cookieArray) {
                String[] keyValue = cookie.split("=");
                if (keyValue.length != 2) {
                    continue;
                }
                if (isClearCookieEnabled()) {
                    // The "=clear" suffix only makes the string parseable so clearCookie can read
                    // the name.
                    clearCookie(fromUrl, keyValue[0].trim() + "=clear");
                }
                Cookie newCookie = buildCookie(fromUrl, keyValue[0], keyValue[1]);
                if (newCookie != null) {
                    storeCookie(fromUrl, newCookie.toString());
                }
            }
            flushCookies();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void repairCookies() {
        try {
            List<Cookie> cookies = persistentCookies.getValidCookies();
            if (!CollectionUtils2.isCollectionEmpty(cookies)) {
                clearAllCookies();

                for (Cookie okCookie : cookies) {
                    String domain = okCookie.domain();
                    StringBuilder cookieUrl = new StringBuilder();
                    cookieUrl.append(okCookie.secure() ? "https" : "http").append("://fixed");
                    if (!domain.startsWith(".")) {
                        cookieUrl.append(".");
                    }
                    cookieUrl.append(domain);
                    storeCookie(cookieUrl.toString(), okCookie.toString());
                }
            }
            flushCookies();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * A SID valued "eleme" gets an expiry of now, so it is born expired; any other pair lives for
     * cookieExpireOffset. Domain is ele.me when the host contains it, else eleme.cn, so host
     * "h5.ele.me" gives domain ele.me. Other hosts, or a URL HttpUrl cannot parse, give null.
     */
    private Cookie buildCookie(String fromUrl, String key, String value) {
        try {
            long expire = System.currentTimeMillis();
            if (key.trim().equals("SID") && value.trim().equals("eleme")) {
                expire = System.currentTimeMillis();
            } else {
                expire = System.currentTimeMillis() + cookieExpireOffset;
            }

            HttpUrl httpUrl = HttpUrl.parse(fromUrl);
            String host = httpUrl.host();
            if (host.contains(ELE_DOMAIN) || host.contains(ELEME_CN_DOMAIN)) {
                String domain = ELE_DOMAIN;
                if (-1 == host.indexOf(ELE_DOMAIN)) {
                    domain = ELEME_CN_DOMAIN;
                }
                Cookie cookie = new Cookie.Builder().name(key.trim()).value(value.trim()).domain(domain).expiresAt
                (expire).build();
                return cookie;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flushes only the active web stores; the persistent store is not flushed here.
     */
    private void flushCookies() {
        if (isWebkitAvailable()) {
            systemCookies.flush();
        }
        if (isUcAvailable()) {
            ucCookieManager.flush();
        }
    }

    /**
     * The same cookie string is written to every active store, so one call keeps all of them
     * aligned; the persistent store takes it only while app cookies are enabled.
     */
    private void storeCookie(String url, String cookieString) {
        if (isAppCookieEnabled()) {
            persistentCookies.saveCookie(url, cookieString);
        }
        if (isWebkitAvailable()) {
            systemCookies.setCookie(url, cookieString);
        }
        if (isUcAvailable()) {
            ucCookieManager.setCookie(url, cookieString);
        }
    }

    /**
     * When this switch is "1", the persistent and UC stores are both treated as off and
     * clearAllCookies leaves the persistent store untouched.
     */
    private boolean isOtherCookieManagerClosed() {
        String key = "close_other_cookiemanager";
        String value = getCookieConfig(key, "0");
        return "1".equals(value);
    }

    /**
     * Defaults to on, but is always off while other cookie managers are closed.
     */
    private boolean isAppCookieEnabled() {
        String key = "enable_app_cookie";
        String value = getCookieConfig(key, "1");
        return !isOtherCookieManagerClosed() && "1".equals(value);
    }

    /**
     * Defaults to off; it needs an explicit "1" in remote config.
     */
    private boolean isUcCookieEnabled() {
        return !isOtherCookieManagerClosed() && "1".equals(getCookieConfig("enable_uc_cookie", "0"));
    }

    /**
     * With no system store, the enable_app_cookie_get switch is ignored so the persistent store
     * becomes the read source.
     */
    private boolean isAppCookieGetEnabled() {
        return isAppCookieEnabled() &&
               (!isWebkitAvailable() || "1".equals(getCookieConfig("enable_app_cookie_get", "1")));
    }

    /**
     * Defaults to off, and also needs app cookies enabled; it gates the SID copy in init.
     */
    private boolean isFixedWebSidEnabled() {
        return isAppCookieEnabled() && "1".equals(getCookieConfig("enable_fixed_web_cookie_sid", "0"));
    }

    /**
     * Defaults to on; it gates the expired "clear" writes in syncCookies and fixSidCookies.
     */
    private boolean isClearCookieEnabled() {
        String key = "enable_clear_cookie";
        String value = getCookieConfig(key, "1");
        return "1".equals(value);
    }

    /**
     * Defaults to off; it gates repairCookies in syncCookies.
     */
    private boolean isClearElemeCookieEnabled() {
        String key = "enable_clear_eleme_cookie";
        String value = getCookieConfig(key, "0");
        return "1".equals(value);
    }

    /**
     * An empty remote value falls back to the default as well, so a blank config entry behaves
     * like an absent one.
     */
    private String getCookieConfig(String key, String defaultValue) {
        String value = OrangeConfig.getInstance().getConfig(ConfigKeys.ELE_COOKIE_KEY, key, defaultValue);
        return StringUtils2.defaultIfEmpty(value, defaultValue);
    }

    private void clearCookie(String fromUrl, String cookie) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(fromUrl);
            Cookie okCookie = Cookie.parse(httpUrl, cookie);
            Cookie clearedCookie = new Cookie.Builder().name(okCookie.name().trim()).value("clear").domain(httpUrl.host())
                .expiresAt(System.currentTimeMillis()).build();
            storeCookie(fromUrl, clearedCookie.toString());

            if (!TextUtils.isEmpty(okCookie.domain())) {
                Cookie clearedCookie2 = new Cookie.Builder().name(okCookie.name().trim()).value("clear").domain(okCookie
                    .domain()).expiresAt(System.currentTimeMillis()).build();
                storeCookie(fromUrl, clearedCookie2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized entry for callers; it takes the same lock as the sync and clear paths.
     */
    public synchronized String getCookie(String url) {
        return resolveCookie(url);
    }

    /**
     * Same as getCookie; called from inside other synchronized methods, where the lock is
     * reentrant.
     */
    private synchronized String getLocalCookie(String url) {
        return resolveCookie(url);
    }

    /**
     * Class loading defers construction to the first getInstance call, which needs
     * BaseApplication.get() to be ready then.
     */
    public static class InstanceHolder {
        private static final AppCookieManager INSTANCE = new AppCookieManager(BaseApplication.get());
    }

    @SuppressWarnings("deprecation")
    public static class SystemCookieStore {
        private static SystemCookieStore instance;
        private final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        private final CookieSyncManager syncManager;

        /**
         * Synchronized lazy creation; the context matters only on the first call, since later
         * calls return the same store.
         */
        static synchronized SystemCookieStore getInstance(Context context) {
            if (instance == null) {
                instance = new SystemCookieStore(context);
            }
            return instance;
        }

        private SystemCookieStore(Context context) {
            if (Build.VERSION.SDK_INT < 21) {
                syncManager = CookieSyncManager.createInstance(context);
            } else {
                syncManager = null;
            }
        }

        void setAcceptCookie(boolean enabled) {
            cookieManager.setAcceptCookie(enabled);
        }

        String getCookie(String url) {
            return cookieManager.getCookie(url);
        }

        void setCookie(String url, String cookieString) {
            cookieManager.setCookie(url, cookieString);
        }

        void removeAllCookies() {
            // Uses the older synchronous removeAllCookie call, which returns no callback.
            cookieManager.removeAllCookie();
        }

        void flush() {
            // On API below 21 syncManager was created in the constructor, so it is non-null
            // exactly on this branch.
            if (Build.VERSION.SDK_INT < 21) {
                syncManager.sync();
            } else {
                cookieManager.flush();
            }
        }
    }
}
