/*
 * Builds image links for a file store by filling URL templates with a hash and options such as
 * width, height, quality and format. Each public helper gathers options into a string map and
 * hands it to buildUrlWithParams, which returns absolute http(s) links unchanged. Otherwise it
 * picks one of two parsed template lists by whether the key contains a slash, then renders it.
 * Parsed lists are cached in static fields under their own locks, and setEnvironment clears both
 * so the next build parses again with the new host. ImageUrlBuilder collects the same options step
 * by step and calls the same path.
 */
package me.ele.imageurlmanager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlManager {
    private static final String PATH_TEMPLATE = "/{hash}?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    private static final String HASHED_PATH_TEMPLATE = "/{hash[:1]}/{hash[1:3]}/{hash[3:]}.{hash[32:]}?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    private static final String FALLBACK_TEMPLATE = "?{optional:imageMogr2/thumbnail/!{width}x{height}r%7C}imageView2/0{optional:/w/{width}/h/{height}}{optional:/q/{quality=100}}{optional:/format/{format=webp}}";
    /**
     * 忽略类参数的键前缀
     */
    static final String IGNORE_PREFIX = "ignore-";

    private static volatile FussEnvironment environment = FussEnvironment.PRODUCTION;
    private static volatile List<Object> plainUrlFormats = new ArrayList<>();
    private static volatile List<Object> hashedUrlFormats = new ArrayList<>();

    private static final Object plainLock = new Object();
    private static final Object hashedLock = new Object();
    protected static boolean enabled = false;   // 全局开关


    /**
     * 设置全局开关
     */
    public static void setEnabled(boolean enabled) {
        ImageUrlManager.enabled = enabled;
    }

    /**
     * The caches are replaced with empty lists rather than null, so the next build sees isEmpty()
     * and parses again with the new host.
     */
    public static void setEnvironment(FussEnvironment environment) {
        ImageUrlManager.environment = environment;
        synchronized (plainLock) {
            plainUrlFormats = new ArrayList<>();
        }
        synchronized (hashedLock) {
            hashedUrlFormats = new ArrayList<>();
        }
    }

    /**
     * 获取按照默认处理大小转换后的的webp格式图片
     *
     * @param url hash值
     */
    public static String buildUrl(String url) {
        return buildWebpUrl(url, 0, 0);
    }

    /**
     * 获取按照一定比例切割后的webp格式图片
     *
     * @param size 目标尺寸 size*size
     */
    public static String buildSquareUrl(String url, int size) {
        return buildWebpUrl(url, size, size);
    }

    /**
     * 获取按照一定比例切割后的webp格式图片
     *
     * @param width  目标宽度
     * @param height 目标高度
     */
    public static String buildWebpUrl(String url, int width, int height) {
        return buildUrlWithFormat(url, width, height, "webp");
    }

    private static boolean isAbsoluteUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }


    /**
     * The key "hash" is written into the caller's map, so params must be mutable and will keep
     * that entry afterwards. Empty or null input gives "".
     */
    public static String buildUrlWithParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (isAbsoluteUrl(url)) {
            // 完整链接直接返回
            return url;
        }

        // A key containing a slash, leading slash stripped (for example "/ab/cd.png" becomes
        // "ab/cd.png"), uses the hashedUrlFormats cache. A bare key uses plainUrlFormats.
        if (url.contains("/")) {
            params.put("hash", url.charAt(0) == '/' ? url.substring(1) : url);

            List<Object> formats;
            // The template is parsed once under the lock and the list is published to the volatile
            // field. A failed parse gives an empty list, so it is parsed again on every later
            // call.
            synchronized (hashedLock) {
                formats = hashedUrlFormats;
                if (formats == null || formats.isEmpty()) {
                    formats = parseUrlFormat(getPlainUrlFormat());
                    hashedUrlFormats = formats;
                }
            }

            return render(params, formats);
        } else {
            params.put("hash", url);
            List<Object> formats;
            synchronized (plainLock) {
                formats = plainUrlFormats;
                if (formats == null || formats.isEmpty()) {
                    formats = parseUrlFormat(getHashedUrlFormat());
                    plainUrlFormats = formats;
                }
            }
            return render(params, formats);
        }
    }

    /**
     * Literal pieces are copied as they are. An expression with an empty result is skipped if
     * optional; a required one makes the whole result "".
     */
    private static String render(Map<String, String> qiniuOptions, List<Object> formats) {
        boolean ignoreError = true;

        // Error suppression is on unless "ignore-error" holds text other than "true", because
        // Boolean.valueOf gives false for anything else. A null value keeps it on.
        if (qiniuOptions.containsKey(IGNORE_PREFIX + "error")) {
            // 从数据中拿的ignore-error
            String ignoreErrorStr = qiniuOptions.get(IGNORE_PREFIX + "error");
            ignoreError = ignoreErrorStr != null ? Boolean.valueOf(ignoreErrorStr) : true;
        }


        StringBuilder builder = new StringBuilder();
        for (Object format : formats) {
            if (format instanceof String) {
                builder.append((String)format);
                continue;
            }

            UrlExpression exp = (UrlExpression)format;

            String value = exp.evaluate(qiniuOptions);
            if (!TextUtils.isEmpty(value)) {
                builder.append(value);
                continue;
            } else if (exp.isOptional()) {
                continue;
            } else {
                return "";
            }
        }

        // Adds the suffix only to a non-empty result, adding '/' if needed. For example,
        // "...format/webp" becomes "...format/webp/ignore-error/1", while "...imageView2/0/" gains
        // just "ignore-error/1".
        if (ignoreError && builder.length() > 0) {
            if (builder.charAt(builder.length() - 1) != '/') {
                builder.append('/');
            }
            builder.append(IGNORE_PREFIX + "error/1");
        }

        return builder.toString();
    }

    /**
     * 获取具有指定参数的图片链接
     *
     * @param width   图片宽度
     * @param height  图片高度
     * @param quality 图片质量
     * @param format  图片格式。如果为空字符串，表示不需要自动格式转换，返回原格式图片
     * @return 图片连接
     */
    public static String buildUrlWithOptions(String url, int width, int height, int quality, String format) {
        ArrayMap<String, String> options = new ArrayMap<>();

        // Only an empty format switches to "ignore-format" = "true". A null format is stored under
        // "format" as null.
        boolean ignoreFormat = "".equals(format);

        options.put(ignoreFormat ? IGNORE_PREFIX + "format" : "format", ignoreFormat ? "true" : (format));

        // "ignore-error" is always set to "true" here, so render appends the ignore-error suffix
        // to every non-empty link built this way.
        options.put(IGNORE_PREFIX + "error", String.valueOf(true));

        // Width and height are added only as a pair. For example, (300, 0) sets neither, so the
        // optional size parts drop out and buildUrl (0, 0) gives the unsized link.
        if (width > 0 && height > 0) {
            options.put("width", String.valueOf(width));
            options.put("height", String.valueOf(height));
        }
        // Quality outside 1..100, including the 0 passed by buildUrlWithFormat, is left out of the
        // map.
        if (quality > 0 && quality <= 100) {
            options.put("quality", String.valueOf(quality));
        }

        return buildUrlWithParams(url, options);
    }

    /**
     * 构建一个指定格式图片链接
     *
     * @param format 返回的图片格式。为空字符串时不会自动转换格式
     * @return 图片连接
     */
    public static String buildUrlWithFormat(String url, int width, int height, String format) {
        return buildUrlWithOptions(url, width, height, 0, format);
    }

    /**
     * 不转化图片格式，获取按照一定比例切割后的图片链接
     *
     * @param width  目标宽度
     * @param height 目标高度
     */
    public static String buildUrlWithoutFormat(String url, int width, int height) {
        String realUrl = buildWebpUrl(url, width, height);
        if (!TextUtils.isEmpty(realUrl)) {
            // Only the first "/format/<value>" segment is cut. For example,
            // "/q/100/format/webp/ignore-error/1" becomes "/q/100/ignore-error/1".
            Pattern pattern = Pattern.compile("/format/[^/]+");
            Matcher matcher = pattern.matcher(realUrl);
            if (matcher.find()) {
                realUrl = realUrl.substring(0, matcher.start()) + realUrl.substring(matcher.end());
            }
        }

        return realUrl;
    }

    private static String getHashedUrlFormat() {
        return environment.getHost() + HASHED_PATH_TEMPLATE;
    }

    private static String getPlainUrlFormat() {
        return environment.getHost() + PATH_TEMPLATE;
    }

    /**
     * 把模板拆分为字面文本和 {...} 表达式
     */
    @NonNull
    static List<Object> parseUrlFormat(String format) {
        List<Object> formats = new ArrayList<>();
        Log.d("image_url_manager", "parseUrlFormat: " + format);
        int cur = 0;
        int end = format.length();
        while (true) {
            int exs = format.indexOf('{', cur);
            if (exs == -1) {
                break;
            }
            // Counting depth keeps nested braces inside one expression. For example,
            // "{optional:/w/{width}/h/{height}}" becomes a single expression
            // "optional:/w/{width}/h/{height}", not one cut at the first '}'.
            int exe = exs + 1;
            int count = 1;

            while (exe < end) {
                if (format.charAt(exe) == '{') {
                    count += 1;
                } else if (format.charAt(exe) == '}') {
                    count -= 1;
                    if (count == 0) {
                        break;
                    }
                }
                exe += 1;
            }

            if (count != 0) {
                Log.w("image_url_manager", "parseUrlFormat: brackets not match: " + format);
                return new ArrayList<>();
            }

            // Text from the previous expression's end up to this '{' is kept as a literal. Empty
            // gaps between adjacent expressions are not added.
            String str = format.substring(cur, exs);
            String exp = format.substring(exs + 1, exe);
            if (!str.isEmpty()) {
                formats.add(str);
            }

            formats.add(new UrlExpression(exp));
            // The scan resumes just past the closing brace. Text after the last expression is
            // added as a final literal below.
            cur = exe + 1;
        }

        String str = format.substring(cur);
        if (!str.isEmpty()) {
            formats.add(str);
        }
        return formats;
    }

    /**
     * Options are collected into a map that build passes directly to buildUrlWithParams, so build
     * also leaves a "hash" entry in it. Unlike buildUrlWithOptions, width and height are set
     * independently, and "ignore-error" stays unset unless setIgnoreError is called.
     */
    public static class ImageUrlBuilder {
        private final String template;
        private final ArrayMap<String, String> params = new ArrayMap<>();

        public ImageUrlBuilder(String url) {
            template = url;
        }

        /**
         * Non-positive values are ignored and leave any earlier width in place.
         */
        public ImageUrlBuilder setWidth(int width) {
            if (width > 0) {
                params.put("width", String.valueOf(width));
            }
            return this;
        }

        public ImageUrlBuilder setHeight(int height) {
            if (height > 0) {
                params.put("height", String.valueOf(height));
            }
            return this;
        }

        public ImageUrlBuilder setSize(int size) {
            if (size > 0) {
                params.put("width", String.valueOf(size));
                params.put("height", String.valueOf(size));
            }
            return this;
        }

        public ImageUrlBuilder setQuality(int quality) {
            if (quality > 0 && quality <= 100) {
                params.put("quality", String.valueOf(quality));
            }
            return this;
        }

        /**
         * An empty or null format sets "ignore-format" to "true". Any earlier "format" entry stays
         * in the map.
         */
        public ImageUrlBuilder setFormat(String format) {
            if (TextUtils.isEmpty(format)) {
                params.put(IGNORE_PREFIX + "format", "true");
            } else {
                params.put("format", format);
            }
            return this;
        }

        /**
         * Writes "true" or "false" as text, overwriting what setFormat stored under the same key.
         */
        public ImageUrlBuilder setIgnoreFormat(boolean ignoreFormat) {
            params.put(IGNORE_PREFIX + "format", Boolean.toString(ignoreFormat));
            return this;
        }

        /**
         * Any key is stored as is, so this can overwrite "hash" only until build, which always
         * writes its own.
         */
        public ImageUrlBuilder setParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ImageUrlBuilder setIgnoreError(boolean ignoreError) {
            params.put(IGNORE_PREFIX + "error", String.valueOf(ignoreError));
            return this;
        }

        public String build() {
            return buildUrlWithParams(template, params);
        }
    }
}
