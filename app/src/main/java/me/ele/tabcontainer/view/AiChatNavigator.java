/*
 * Builds the deep link for the AI chat page and sends it through the router from the activity
 * ActivityTracker reports as current. The base URL is customUrl when it is set, otherwise
 * DEFAULT_CHAT_URL. Voice text goes in as a voiceQuery parameter: inside a nested http(s) URL
 * carried in the url or weex_tpl parameter, or on the outer URL when no nested URL is found.
 * openChat prefers the text stored by setPendingQuery and does not clear it, so the text is reused
 * until clearPendingQuery runs. navigateToVoiceSession also checks login and returns a
 * NavigationResult, while the other open methods log routing errors and swallow them.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLog;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;

public class AiChatNavigator {

    private static final String LOG_TAG = "AiChatNavigator";

    /**
     * Outcome codes returned only by navigateToVoiceSession. DISPATCH_ATTEMPTED means start()
     * returned without throwing, not that the page opened. LOGIN_REQUIRED_NO_REPLAY means the
     * login page was requested and the voice text was dropped rather than queued.
     */
    public enum NavigationResult {
        DISPATCH_ATTEMPTED("dispatch_attempted"),
        BUILD_FAILED("build_failed"),
        DISPATCH_ERROR("dispatch_error"),
        LOGIN_REQUIRED_NO_REPLAY("login_required_no_replay");

        private final String value;

        NavigationResult(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    private static final String DEFAULT_CHAT_URL =
            "https://ppe.chat.example/app/shop/next-chat/chat?wh_weex=true&weex_mode=dom&weex_cache_disabled=true&wx_use_layoutng=true&use_pkg=false&tms_force=true&_wx_statusbar_hidden=true&wx_navbar_hidden=true";

    // DeepLink参数keys
    private static final String VOICE_QUERY_KEY = "voiceQuery";
    private static final String SESSION_ID_KEY = "voice_session_id";
    /**
     * These keys may hold a percent-encoded nested http(s) URL. Both injectVoiceQuery and
     * appendVoiceQueryToUri try them in this order, so a usable url parameter wins over weex_tpl.
     */
    private static final String[] URL_PARAM_KEYS = {"url", "weex_tpl"};

    /**
     * Overrides DEFAULT_CHAT_URL when non-empty; setCustomUrl stores null as empty, which brings
     * back the default.
     */
    private static String customUrl = "";

    // 待注入 URL 的 query
    private static volatile String pendingQuery = "";

    /**
     * Null is stored as an empty string, so openChat can test the value with TextUtils.isEmpty and
     * then open the plain chat URL.
     */
    public static void setPendingQuery(String query) {
        pendingQuery = query != null ? query : "";
    }

    public static void clearPendingQuery() {
        pendingQuery = "";
    }

    public static String getPendingQuery() {
        return pendingQuery;
    }

    public static void setCustomUrl(String url) {
        customUrl = url != null ? url : "";
    }

    private static String getChatUrl() {
        return !TextUtils.isEmpty(customUrl) ? customUrl : DEFAULT_CHAT_URL;
    }

    /**
     * openChatWithVoiceQuery calls back into openChat only for empty text, and pendingQuery is
     * non-empty on this path, so the two methods cannot loop.
     */
    public static void openChat(Context context) {
        // 优先使用待注入的 query
        if (!TextUtils.isEmpty(pendingQuery)) {
            openChatWithVoiceQuery(context, pendingQuery);
            return;
        }
        navigateTo(context, getChatUrl());
    }

    public static void openDefaultChat(Context context) {
        navigateTo(context, getChatUrl());
    }

    public static void openChatWithInjectedQuery(Context context, String voiceQuery) {
        navigateTo(context, injectVoiceQuery(getChatUrl(), voiceQuery));
    }

    static String injectVoiceQuery(String schemeUrl, String voiceQuery) {
        if (voiceQuery == null || voiceQuery.trim().isEmpty()) {
            return schemeUrl;
        }

        try {
            URI outerUri = new URI(schemeUrl);
            if (outerUri.isOpaque()) {
                return schemeUrl;
            }

            String outerRawQuery = outerUri.getRawQuery();
            if (outerRawQuery != null) {
                for (String callbackKey : URL_PARAM_KEYS) {
                    // queryOffset is where the current raw parameter starts inside schemeUrl, so a
                    // match can be spliced in place. It starts just after the first '?', and each
                    // skipped parameter adds its length plus one for the '&'. It is reset for each
                    // key because the list is scanned again.
                    int queryOffset = schemeUrl.indexOf('?') + 1;
                    String[] params = outerRawQuery.split("&", -1);
                    for (String param : params) {
                        int separator = param.indexOf('=');
                        if (separator < 0) {
                            queryOffset += param.length() + 1;
                            continue;
                        }
                        String key = decodeComponent(param.substring(0, separator));
                        if (!callbackKey.equals(key)) {
                            queryOffset += param.length() + 1;
                            continue;
                        }

                        String callbackUrl = decodeComponent(param.substring(separator + 1));
                        if (!isHttpUrl(callbackUrl)) {
                            queryOffset += param.length() + 1;
                            continue;
                        }

                        String updatedCallback = appendVoiceQuery(callbackUrl, voiceQuery);
                        // In the example, queryOffset is 12 at url=..., separator is 3 and the
                        // value starts at 16. Only the old raw value is replaced, so later
                        // parameters and any fragment stay as they were.
                        int valueStart = queryOffset + separator + 1;
                        return schemeUrl.substring(0, valueStart)
                                + encodeComponent(updatedCallback)
                                + schemeUrl.substring(queryOffset + param.length());
                    }
                }
            }

            // An exception here, such as a malformed percent escape, is caught below and returns
            // the original URL.
            return appendVoiceQuery(schemeUrl, voiceQuery);
        } catch (Exception e) {
            return schemeUrl;
        }
    }

    private static String appendVoiceQuery(String url, String voiceQuery) throws Exception {
        URI uri = new URI(url);
        if (uri.isOpaque()) {
            throw new IllegalArgumentException("opaque business URL");
        }

        int fragmentIndex = url.indexOf('#');
        String beforeFragment = fragmentIndex < 0 ? url : url.substring(0, fragmentIndex);
        String fragment = fragmentIndex < 0 ? "" : url.substring(fragmentIndex);
        int queryIndex = beforeFragment.indexOf('?');

        StringBuilder mergedQuery = new StringBuilder();
        String rawQuery = uri.getRawQuery();
        // Places '&' only between parameters; an empty query, such as a trailing '?', adds none.
        boolean hasExisting = false;
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String param : rawQuery.split("&", -1)) {
                int separator = param.indexOf('=');
                String name = separator < 0 ? param : param.substring(0, separator);
                if (!VOICE_QUERY_KEY.equals(decodeComponent(name))) {
                    if (hasExisting) {
                        mergedQuery.append('&');
                    }
                    mergedQuery.append(param);
                    hasExisting = true;
                }
            }
        }

        if (hasExisting) {
            mergedQuery.append('&');
        }

        mergedQuery.append(VOICE_QUERY_KEY)
                .append('=')
                .append(encodeComponent(voiceQuery));

        String baseBeforeQuery = queryIndex >= 0 ? beforeFragment.substring(0, queryIndex) : beforeFragment;

        return baseBeforeQuery + "?" + mergedQuery + fragment;
    }

    private static String encodeComponent(String value) throws Exception {
        // URLEncoder turns a space into '+' and an existing '+' into %2B, so replacing '+'
        // afterwards changes only spaces into %20.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static String decodeComponent(String value) throws Exception {
        return URLDecoder.decode(value, "UTF-8");
    }

    /**
     * Uses appendVoiceQueryToUri, which always returns a URL that carries the text, unlike
     * injectVoiceQuery, which can return the URL unchanged.
     */
    public static void openChatWithVoiceQuery(Context context, String voiceText) {
        if (TextUtils.isEmpty(voiceText)) {
            openChat(context);
            return;
        }
        navigateTo(context, appendVoiceQueryToUri(getChatUrl(), voiceText));
    }

    /**
     * The context argument is unused. Any Throwable from the router is returned as DISPATCH_ERROR
     * rather than thrown.
     */
    public static NavigationResult navigateToVoiceSession(Context context, String voiceText, String sessionId) {
        if (!isLoggedIn()) {
            openLoginPage();
            return NavigationResult.LOGIN_REQUIRED_NO_REPLAY;
        }
        String url = buildChatUrl(getChatUrl(), voiceText, sessionId);
        if (url == null) {
            return NavigationResult.BUILD_FAILED;
        }
        try {
            ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), url).start();
            return NavigationResult.DISPATCH_ATTEMPTED;
        } catch (Throwable e) {
            LogUtil2.error(LOG_TAG, "voice session route dispatch failed");
            return NavigationResult.DISPATCH_ERROR;
        }
    }

    /**
     * A missing AccountFacade counts as logged out.
     */
    private static boolean isLoggedIn() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        return accountFacade != null && accountFacade.isLogin();
    }

    private static void openLoginPage() {
        try {
            ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), "shopapp://login").start();
        } catch (Throwable e) {
            LogUtil2.error(LOG_TAG, "voice route login dispatch failed");
        }
    }

    static String buildChatUrl(String chatUrl, String voiceText, String sessionId) {
        return VoiceQueryUrls.appendVoiceParams(chatUrl, voiceText, sessionId);
    }

    /**
     * 将query内嵌到url类型参数里
     */
    private static String appendVoiceQueryToUri(String url, String voiceText) {
        try {
            Uri uri = Uri.parse(url);
            for (String key : URL_PARAM_KEYS) {
                // getQueryParameter returns the decoded value, so the nested URL can be parsed
                // directly. An empty value or one that is not http(s) moves on to the next key.
                String encodedInner = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(encodedInner) && isHttpUrl(encodedInner)) {
                    Uri innerUri = Uri.parse(encodedInner);

                    // 给内层URL添加voiceQuery参数，拿到追加后的内层URL String
                    String modifiedInnerUrl = innerUri.buildUpon()
                            .appendQueryParameter(VOICE_QUERY_KEY, voiceText)
                            .build()
                            .toString();

                    // The outer URL is edited as raw text, so other parameters keep their exact
                    // encoding. replaceQueryValue compares raw keys, so a key written
                    // percent-encoded is not found. The exception that follows drops to the flat
                    // fallback.
                    String finalUrl = replaceQueryValue(url, key, Uri.encode(modifiedInnerUrl));
                    if (finalUrl == null) {
                        throw new IllegalStateException("raw query value not found for key=" + key);
                    }
                    logVoiceQuery("inner:" + key, encodedInner.contains("?"), finalUrl);
                    return finalUrl;
                }
            }

            // 兜底将Query类型参数添加在Scheme参数中
            String finalUrl = url + (url.contains("?") ? "&" : "?")
                    + VOICE_QUERY_KEY + "=" + Uri.encode(voiceText);
            logVoiceQuery("outer", url.contains("?"), finalUrl);
            return finalUrl;
        } catch (Exception e) {
            // Any failure still returns a URL carrying the text, appended to the outer URL with
            // '&' or '?'.
            String finalUrl = url + (url != null && url.contains("?") ? "&" : "?")
                    + VOICE_QUERY_KEY + "=" + Uri.encode(voiceText);
            Log.e(LOG_TAG, "[AiPromote] appendVoiceQuery failed, fallback to flat concat: " + url, e);
            logVoiceQuery("fallback", url != null && url.contains("?"), finalUrl);
            return finalUrl;
        }
    }

    private static boolean isHttpUrl(String value) {
        if (value == null) {
            return false;
        }
        String lowerValue = value.toLowerCase();
        return lowerValue.startsWith("http://") || lowerValue.startsWith("https://");
    }

    private static String replaceQueryValue(String url, String key, String replacement) {
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return null;
        }

        int fragmentStart = url.indexOf('#', queryStart + 1);
        int pairEnd = fragmentStart < 0 ? url.length() : fragmentStart;
        int pairStart = queryStart + 1;
        while (pairStart < pairEnd) {
            int pairSeparator = url.indexOf('&', pairStart);
            // A pair ends at the next '&' or at the end of the query. The '=' must fall before
            // that boundary, so a pair with no '=' is not matched through a later pair's '='.
            int pairBoundary = pairSeparator < 0 || pairSeparator > pairEnd ? pairEnd : pairSeparator;
            int valueSeparator = url.indexOf('=', pairStart);
            if (valueSeparator >= 0 && valueSeparator < pairBoundary
                    && url.substring(pairStart, valueSeparator).equals(key)) {
                return url.substring(0, valueSeparator + 1)
                        + replacement
                        + url.substring(pairBoundary);
            }
            if (pairSeparator < 0 || pairSeparator >= pairEnd) {
                break;
            }
            pairStart = pairSeparator + 1;
        }
        return null;
    }

    /**
     * 打印 voiceQuery 拼接过程的关键状态。
     * 统一入口为 [AiPromote]，最终URL只记录长度。
     */
    private static void logVoiceQuery(String layer, boolean innerHasQuery, String finalUrl) {
        final String url = finalUrl != null ? finalUrl : "";
        TLog.logi("TabContainerModule", LOG_TAG,
                "[AiPromote] appendVoiceQuery: layer=" + layer
                        + ", innerHasQuery=" + innerHasQuery + ", finalSchemeLen=" + url.length());
    }

    /**
     * 通过DeepLink跳转到指定Url
     */
    private static void navigateTo(Context context, final String url) {
        // safe feeds only the log line, which records the length and whether voiceQuery is
        // present, not the URL. The router gets url as given, the context is ignored, and
        // exceptions are logged and swallowed.
        final String safe = url != null ? url : "";
        TLog.logi("TabContainerModule", LOG_TAG,
                "[AiPromote] navigate, 含voiceQuery=" + safe.contains(VOICE_QUERY_KEY + "=")
                        + ", schemeLen=" + safe.length());
        try {
            ActivitySchemeRequest.ActivitySchemeRequestBuilder request = ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), url);
            request.start();
        } catch (Exception e) {
            LogUtil2.error(LOG_TAG, "navigate failed");
        }
    }
}
