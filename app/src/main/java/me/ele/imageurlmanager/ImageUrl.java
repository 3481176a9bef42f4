/*
 * Turns an image reference into a full image URL. Absolute http/https links pass through
 * unchanged; any other value becomes the "hash" parameter of a URL template prefixed with the
 * current environment's host. parseUrlFormat splits each template once into literal text and
 * UrlExpression parts, which are cached under their own lock. buildUrl then joins those parts
 * against a parameter map holding width, height, quality, format and the ignore flags. The
 * convenience methods and Builder only fill that map and call resolveUrl, and setEnvironment
 * empties both caches so the next resolve reparses with the new host.
 */
package me.ele.imageurlmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.log.LogUtil2;

public class ImageUrl {
    /**
     * When AndroidInstantRuntime reports support for a method's id, each method below hands its
     * boxed arguments to this dispatcher and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    static final String IGNORE_PREFIX = "ignore-";
    static final String LOG_TAG = "image_url_manager";
    private static final String TEMPLATE_SIMPLE = "?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    /**
     * Used for references without a slash; its expressions take slices of the hash value, and each
     * is resolved by UrlExpression rather than here.
     */
    private static final String TEMPLATE_HASH_DIRS = "/{hash[:1]}/{hash[1:3]}/{hash[3:]}.{hash[32:]}?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    private static final String TEMPLATE_HASH = "/{hash}?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    /**
     * Volatile so a host set on one thread is seen by the template getters on another.
     */
    private static volatile FussEnvironment environment = FussEnvironment.PRODUCTION;
    /**
     * An empty list means "not parsed yet"; resolveUrl fills these lazily and setEnvironment
     * resets them to empty.
     */
    private static volatile List<Object> cachedSimpleParts = new ArrayList<>();
    private static volatile List<Object> cachedHashParts = new ArrayList<>();

    /**
     * Each cache has its own lock, so parsing one template does not block readers of the other.
     */
    private static final Object simpleLock = new Object();
    private static final Object hashLock = new Object();
    protected static boolean debug = false;

    public static void setDebug(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181747")) {
            change.ipc$dispatch("181747", new Object[]{value});
            return;
        }
        debug = value;
    }

    public static void setEnvironment(FussEnvironment env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181752")) {
            change.ipc$dispatch("181752", new Object[]{env});
            return;
        }
        // The host is stored before the caches are emptied, so any template reparsed after the
        // reset is built from this host.
        environment = env;
        synchronized (simpleLock) {
            cachedSimpleParts = new ArrayList<>();
        }
        synchronized (hashLock) {
            cachedHashParts = new ArrayList<>();
        }
    }

    public static String getUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181711")) {
            return (String) change.ipc$dispatch("181711", new Object[]{url});
        }
        // Width and height of 0 add no size parameters, and the format falls through to webp.
        return getUrlWithSize(url, 0, 0);
    }

    public static String getSquareUrl(String url, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181715")) {
            return (String) change.ipc$dispatch("181715", new Object[]{url, size});
        }
        return getUrlWithSize(url, size, size);
    }

    public static String getUrlWithSize(String url, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181719")) {
            return (String) change.ipc$dispatch("181719", new Object[]{url, width, height});
        }
        // An explicit "webp" here means getUrl, getSquareUrl and this method all request that
        // format.
        return getUrlWithFormat(url, width, height, "webp");
    }

    //  https:// 或 http:// 开头的是绝对路径，直接返回即可
    private static boolean isAbsoluteUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181741")) {
            return (Boolean) change.ipc$dispatch("181741", new Object[]{url});
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static String buildUrl(Map<String, String> params, List<Object> parts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181702")) {
            return (String) change.ipc$dispatch("181702", new Object[]{params, parts});
        }
        // A missing flag counts as true, so callers that never set it still get the suffix;
        // Boolean.valueOf gives false for any text other than a case-insensitive "true".
        String errorFlag = params.get("ignore-error");
        boolean ignoreError = errorFlag != null ? Boolean.valueOf(errorFlag) : true;

        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof String) {
                String str = (String) part;
                builder.append(str);
            } else {
                // Every part that is not a String is a UrlExpression, because parseUrlFormat adds
                // only these two types.
                UrlExpression exp = (UrlExpression) part;
                String value = exp.evaluate(params);
                if (!TextUtils.isEmpty(value)) {
                    builder.append(value);
                } else if (!exp.isOptional()) { // 注意：非可选的表达式一定不能为空
                    return "";
                }
            }
        }

        // The suffix is added only when something was built. A slash is inserted when needed, so
        // ".../format/webp" becomes ".../format/webp/ignore-error/1".
        if (ignoreError && builder.length() > 0) {
            if (builder.charAt(builder.length() - 1) != '/') {
                builder.append('/');
            }
            builder.append("ignore-error/1");
        }
        return builder.toString();
    }

    /**
     * @param strFormatType 期望的图片URL format，传入空字符串时不带format参数
     */
    public static String getUrlWithOptions(String url, int width, int height, int quality, String strFormatType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181730")) {
            return (String) change.ipc$dispatch("181730", new Object[]{url, width, height, quality, strFormatType});
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // Only the empty string switches to ignore-format; then the map carries ignore-format=true
        // and no format key at all.
        boolean ignoreUrlFormat = "".equals(strFormatType);
        params.put(ignoreUrlFormat ? "ignore-format" : "format", ignoreUrlFormat ? "true" : strFormatType);
        // This method always asks for the ignore-error suffix, unlike Builder, which leaves the
        // key unset unless setIgnoreError is called.
        params.put("ignore-error", String.valueOf(true));

        // Size is added only when both sides are positive, so (200, 0) produces a URL with no size
        // parameters.
        if (width > 0 && height > 0) {
            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
        }
        final int MAX_QUALITY = 100;
        // Quality outside 1..100, including the 0 passed by getUrlWithFormat, is left out of the
        // map.
        if (quality > 0 && quality <= MAX_QUALITY) {
            params.put("quality", String.valueOf(quality));
        }

        return resolveUrl(url, params);
    }

    public static String getUrlWithFormat(String url, int width, int height, String strFormatType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181735")) {
            return (String) change.ipc$dispatch("181735", new Object[]{url, width, height, strFormatType});
        }
        return getUrlWithOptions(url, width, height, 0, strFormatType);
    }

    /**
     * 返回去掉 /format/ 参数的URL
     */
    public static String getUrlWithoutFormat(String url, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181705")) {
            return (String) change.ipc$dispatch("181705", new Object[]{url, width, height});
        }
        String urlWithSize = getUrlWithSize(url, width, height);
        if (!TextUtils.isEmpty(urlWithSize)) {
            // Only the first "/format/<value>" segment is cut. For example,
            // ".../q/80/format/webp/ignore-error/1" becomes ".../q/80/ignore-error/1", and the
            // following slash is kept.
            Pattern pattern = Pattern.compile("/format/[^/]+");
            Matcher matcher = pattern.matcher(urlWithSize);
            if (matcher.find()) {
                urlWithSize = urlWithSize.substring(0, matcher.start()) + urlWithSize.substring(matcher.end());
            }
        }
        return urlWithSize;
    }

    public static String resolveUrl(String url, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181724")) {
            return (String) change.ipc$dispatch("181724", new Object[]{url, params});
        }
        // Both null and empty input give "" before any template work or map change.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (isAbsoluteUrl(url)) { // https:// 或 http:// 开头的是绝对路径，直接返回即可
            return url;
        }

        // The length is taken before the leading slash is stripped; substring(1, len) still ends
        // at the original end.
        final int len = url.length();
        List<Object> parts;
        // The choice of template depends only on whether the reference contains a slash:
        // "/ab/c.jpg" sets hash to "ab/c.jpg" and uses the host + TEMPLATE_HASH parts.
        if (url.contains("/")) {
            // 去掉开头的 /
            if (url.charAt(0) == '/') {
                url = url.substring(1, len);
            }
            // This writes into the caller's map, so a map passed in, or the Builder's own map,
            // keeps the last "hash" value after the call.
            params.put("hash", url);
            synchronized (hashLock) {
                // A template that failed to parse is cached as an empty list, so it is reparsed on
                // every call rather than kept.
                if (cachedHashParts == null || cachedHashParts.isEmpty()) {
                    cachedHashParts = parseUrlFormat(getHashTemplate());
                }
                // The cached list is shared by all callers after the lock is released; buildUrl
                // only reads it.
                parts = cachedHashParts;
            }
        } else {
            // A reference without a slash keeps its full text as the hash and uses the host +
            // TEMPLATE_HASH_DIRS parts.
            params.put("hash", url);
            synchronized (simpleLock) {
                if (cachedSimpleParts == null || cachedSimpleParts.isEmpty()) {
                    cachedSimpleParts = parseUrlFormat(getHashDirTemplate());
                }
                parts = cachedSimpleParts;
            }
        }
        return buildUrl(params, parts);
    }

    private static String getHashDirTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181739")) {
            return (String) change.ipc$dispatch("181739", new Object[0]);
        }
        // The host is read at parse time only; later host changes reach cached parts only through
        // the reset in setEnvironment.
        return environment.getHost() + TEMPLATE_HASH_DIRS;
    }

    private static String getHashTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181704")) {
            return (String) change.ipc$dispatch("181704", new Object[0]);
        }
        return environment.getHost() + TEMPLATE_HASH;
    }

    @NonNull
    static List<Object> parseUrlFormat(String input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181743")) {
            return (List) change.ipc$dispatch("181743", new Object[]{input});
        }
        // The result alternates literal Strings and UrlExpressions in template order. For example,
        // "a{b{c}}d" gives ["a", UrlExpression("b{c}"), "d"].
        List<Object> parts = new ArrayList<>();  // 返回值
        LogUtil2.verbose("image_url_manager", "parseUrlFormat: " + input);

        int len = input.length();
        int startIndex = 0;
        while (true) {
            int beginIndex = input.indexOf('{', startIndex);
            if (beginIndex == -1) break;
            // The scan counts nesting depth so inner braces such as "{optional:/w/{width}}" stay
            // inside one outer expression. It stops at the brace that returns depth to 0.
            int i = beginIndex + 1, depth = 1;
            while (i < len) {
                if (input.charAt(i) == '{') {
                    depth++;
                } else if (input.charAt(i) == '}') {
                    if (--depth == 0) break;
                }
                i++;
            }
            // An unclosed brace discards everything parsed so far and returns an empty list rather
            // than a partial template.
            if (depth != 0) {
                LogUtil2.warn("image_url_manager", "parseUrlFormat: brackets not match: " + input);
                return new ArrayList<>();
            }
            String plain = input.substring(startIndex, beginIndex);
            String expression = input.substring(beginIndex + 1, i);
            // Adjacent expressions produce no empty literal between them.
            if (!plain.isEmpty()) {
                parts.add(plain);
            }
            parts.add(new UrlExpression(expression));
            // Scanning resumes after the closing brace, so a stray '}' outside any expression
            // stays in the literal text.
            startIndex = i + 1;
        }

        // Text after the last expression, or the whole input when it has no '{', becomes the final
        // literal.
        String last = input.substring(startIndex);
        if (!last.isEmpty()) {
            parts.add(last);
        }
        return parts;
    }

    public static class Builder {
        private static transient IpChange $ipChange;
        /**
         * The map is only filled by the setters and handed to resolveUrl in build; resolveUrl also
         * adds "hash" to it.
         */
        private final ArrayMap<String, String> params = new ArrayMap<>();
        private final String baseUrl;

        public Builder(String url) {
            baseUrl = url;
        }

        public Builder setWidth(int width) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181695")) {
                return (Builder) change.ipc$dispatch("181695", new Object[]{this, width});
            }
            // A non-positive value is ignored and leaves any earlier width in place.
            if (width > 0) {
                params.put("width", String.valueOf(width));
            }
            return this;
        }

        public Builder setHeight(int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181670")) {
                return (Builder) change.ipc$dispatch("181670", new Object[]{this, height});
            }
            if (height > 0) {
                params.put("height", String.valueOf(height));
            }
            return this;
        }

        /**
         * Sets width and height together, so the size expressions in the template see both.
         */
        public Builder setSize(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181691")) {
                return (Builder) change.ipc$dispatch("181691", new Object[]{this, size});
            }
            if (size > 0) {
                params.put("width", String.valueOf(size));
                params.put("height", String.valueOf(size));
            }
            return this;
        }

        public Builder setQuality(int q) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181685")) {
                return (Builder) change.ipc$dispatch("181685", new Object[]{this, q});
            }
            if (q > 0 && q <= 100) {
                params.put("quality", String.valueOf(q));
            }
            return this;
        }

        public Builder setFormat(String format) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181666")) {
                return (Builder) change.ipc$dispatch("181666", new Object[]{this, format});
            }
            // An empty or null format adds ignore-format=true, but a format set earlier is not
            // removed from the map.
            if (TextUtils.isEmpty(format)) {
                params.put("ignore-format", "true");
            } else {
                params.put("format", format);
            }
            return this;
        }

        public Builder setIgnoreFormat(boolean ignore) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181682")) {
                return (Builder) change.ipc$dispatch("181682", new Object[]{this, ignore});
            }
            // This overwrites ignore-format in both directions, unlike setFormat, which only ever
            // sets it to "true".
            params.put("ignore-format", Boolean.toString(ignore));
            return this;
        }

        public Builder putParam(String k, String v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181661")) {
                return (Builder) change.ipc$dispatch("181661", new Object[]{this, k, v});
            }
            // Any key is accepted, so this can also override width, format, hash or the ignore
            // flags set by the other methods.
            params.put(k, v);
            return this;
        }

        public Builder setIgnoreError(boolean ignoreError) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181676")) {
                return (Builder) change.ipc$dispatch("181676", new Object[]{this, ignoreError});
            }
            // Only an explicit false turns off the "ignore-error/1" suffix; leaving it unset
            // behaves as true in buildUrl.
            params.put("ignore-error", String.valueOf(ignoreError));
            return this;
        }

        public String build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "181654")) {
                return (String) change.ipc$dispatch("181654", new Object[]{this});
            }
            // The same Builder can be built again; each call re-resolves from baseUrl and rewrites
            // "hash" in the shared map.
            return ImageUrl.resolveUrl(baseUrl, params);
        }
    }
}
