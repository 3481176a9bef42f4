/*
 * Builds image URLs for OSS-hosted images. Every buildUrl overload fills a LoadOptions and funnels
 * into buildUrl(LoadOptions), which handles the literal "null", empty and absolute URLs early and
 * otherwise copies the options into a UrlParams. UrlParams.build turns the relative path into a
 * host-prefixed hashed path through toFullUrl. It then appends an x-oss-process query assembled
 * from the resize, format, quality and watermark helpers. The static environment chosen by
 * setEnvironment supplies the host and is shared by all calls, so changing it affects every later
 * build.
 */
package me.ele.base.image.oss;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.options.LoadOptions;
import me.ele.base.image.options.UrlDebug;

/**
 * oss图片url拼接类
 */
public class OssUrlBuilder {

    /**
     * Read on every toFullUrl call; volatile so that a host switch made through setEnvironment on
     * one thread is seen by builds running on other threads.
     */
    private static volatile Environment2 environment = Environment2.PRODUCTION;

    /**
     * Compared against the url so that the literal text "null" is passed back as is rather than
     * hashed.
     */
    private static final String NULL_TEXT = "null";

    public static void setEnvironment(Environment2 e) {
        environment = e;
    }

    /**
     * 根据给定url构造图片地址，不检验参数合法性
     *
     * @param url 图片地址
     */
    public static String buildUrl(String url) {
        // Width and height 0 add no resize step, and the empty format passed on by the next
        // overload adds no format step.
        return buildUrl(url, 0, 0);
    }

    /**
     * 根据给定的size构造图片地址，width和height保持一样
     *
     * @param url  图片地址
     * @param size 图片宽高，宽高保持一样
     */
    public static String buildUrl(String url, int size) {
        // A size of 120 becomes width 120 and height 120.
        return buildUrl(url, size, size);
    }

    /**
     * 根据给定的size构造图片地址
     *
     * @param url    图片地址
     * @param width  图片宽度
     * @param height 图片高度
     */
    public static String buildUrl(String url, int width, int height) {
        return buildUrl(url, width, height, "");
    }


    private static boolean isAbsoluteUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 根据给定参数构造完整的oss资源图片的URL
     *
     * @param url          图片在图片服务器上的访问路径，即不带host的相对路径，或者完整的url访问路径
     * @param width        宽，0表示自适应
     * @param height       高，0表示自适应
     * @param quality      图片质量，传0 表示使用默认值
     * @param format       目标格式，传null表示使用默认格式
     * @param watermarkTpl 水印模版
     * @return 拼装后的完整访问路径
     */
    public static String buildUrl(@NonNull String url,
                                  int width,
                                  int height,
                                  int quality,
                                  @NonNull String format,
                                  @Nullable ImageUrlBuilder watermarkTpl) {
        // Wraps the arguments in a LoadOptions named Default; the resize mode keeps its FILL
        // default.
        return buildUrl(new LoadOptions()
                .setName("Default")
                .setUrl(url)
                .setWidth(width)
                .setHeight(height)
                .setQuality(quality)
                .setFormat(format)
                .setWatermark(watermarkTpl));
    }

    /**
     * 根据给定参数构造完整的oss资源图片的URL
     *
     * @param options 图片url参数
     * @return 拼装后的完整访问路径
     */
    public static String buildUrl(@NonNull LoadOptions options) {
        String name = options.getName();
        String url = options.getUrl();
        int width = options.getWidth();
        int height = options.getHeight();
        int quality = options.getQuality();
        String format = options.getFormat();
        ImageUrlBuilder.ResizeMode resizeMode = options.getResizeMode();
        ImageUrlBuilder watermarkTpl = options.getWatermark();

        // The "null" check runs before the emptiness check, and both run before the absolute
        // check, so none of these inputs reaches the hashing in toFullUrl.
        if (NULL_TEXT.equals(url)) {
            return url;
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else if (isAbsoluteUrl(url)) {
            // 调试模式下先记录日志
            if (UrlDebug.enabled) {
                UrlDebug.log(new String[]{});
                return UrlDebug.buildUrl(options);
            } else {
                // Both branches return the same UrlDebug.buildUrl result; absolute URLs never go
                // through UrlParams.
                return UrlDebug.buildUrl(options);
            }
        }
        // The relative path and its size, quality, format, watermark and resize mode go into
        // UrlParams, whose build does the hashing and query assembly.
        UrlParams urlParams = new UrlParams();
        urlParams.setUrl(url);
        urlParams.setFormat(format);
        urlParams.setWidth(width);
        urlParams.setHeight(height);
        urlParams.setQuality(quality);
        urlParams.setWatermark(watermarkTpl);
        urlParams.setResizeMode(resizeMode);
        if (UrlDebug.enabled) {
            UrlDebug.log(new String[]{});
        }
        String builtUrl = urlParams.build();
        if (UrlDebug.enabled) {
            UrlDebug.log(new String[]{});
        }
        return builtUrl;
    }

    public static String buildUrl(String url, int width, int height, String format) {
        return buildUrl(new LoadOptions()
                .setName("Default")
                .setUrl(url)
                .setWidth(width)
                .setHeight(height)
                .setFormat(format));
    }

    /**
     * Transforms a relative image path into a hashed path: the first character, the next two
     * characters and the rest, separated by '/', followed by '.' and the part from index 32 on.
     * Empty or absolute input yields an empty string.
     *
     * @param url Original path.
     * @return The hash path.
     */
    public static String toHashedPath(String url) {
        if (TextUtils.isEmpty(url) || isAbsoluteUrl(url)) {
            return "";
        }

        // A single leading slash is dropped, so "/x..." and "x..." hash the same.
        if (url.charAt(0) == '/') {
            url = url.substring(1);
        }

        StringBuilder sb = new StringBuilder();
        // The path must hold at least 32 characters here, or substring(32) throws
        // StringIndexOutOfBoundsException. For a 36-character path the result is char 0, '/',
        // chars 1-2, '/', chars 3-35, '.', then chars 32-35 again.
        sb.append(url.substring(0, 1));
        sb.append("/");
        sb.append(url.substring(1, 3));
        sb.append("/");
        sb.append(url.substring(3));
        sb.append(".");
        sb.append(url.substring(32));
        return sb.toString();
    }

    /**
     * Returns "" only for a null or empty list; otherwise the parts are appended directly after
     * the x-oss-process=image prefix, and empty parts add nothing.
     */
    private static String joinParams(List<String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("x-oss-process=image");
        for (String p : params) {
            sb.append(p);
        }
        return sb.toString();
    }

    /**
     * Both sides are clamped to 0..4096 first, and if both end up 0 there is no resize step.
     * Otherwise the mode's name is followed by each positive side, so width 5000 and height -1
     * give the name followed by 4096 only.
     */
    private static String resizeParam(int width, int height, ImageUrlBuilder.ResizeMode resizeMode) {
        int w = clampDimension(width);
        int h = clampDimension(height);
        if (w == 0 && h == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("/resize,");
        sb.append(resizeMode.getName());
        if (w > 0) {
            sb.append("");
            sb.append(w);
        }
        if (h > 0) {
            sb.append("");
            sb.append(h);
        }
        return sb.toString();
    }

    private static String qualityParam(int quality) {
        // Values outside 1..100 add no step; 80 gives /quality,q_80.
        if (quality <= 0 || quality > 100) {
            return "";
        }
        return "/quality,q_" + quality;
    }

    private static String formatParam(String format) {
        // A null or empty format adds no step.
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        return "/format," + format;
    }

    /**
     * Makes an absolute URL, adding the environment host before relative image oss hashed path.
     *
     * @param urlPath Image URL.
     * @return Absolute URL for the requested image.
     */
    public static String toFullUrl(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }
        if (isAbsoluteUrl(urlPath)) {
            return urlPath;
        }

        String hashedPath;
        // Same layout as toHashedPath, prefixed by the current environment's host and a slash; the
        // stripped path needs at least 32 characters for the final subSequence.
        if (urlPath.charAt(0) == '/') {
            hashedPath = urlPath.substring(1);
        } else {
            hashedPath = urlPath;
        }

        StringBuilder sb = new StringBuilder(environment.getHost());
        sb.append('/');
        sb.append(hashedPath.subSequence(0, 1));
        sb.append('/');
        sb.append(hashedPath.subSequence(1, 3));
        sb.append('/');
        sb.append(hashedPath.subSequence(3, hashedPath.length()));
        sb.append('.');
        sb.append(hashedPath.subSequence(32, hashedPath.length()));
        return sb.toString();
    }

    /**
     * Limits a dimension to 0..4096: -5 becomes 0, 5000 becomes 4096, and 300 stays 300.
     */
    private static int clampDimension(int originalValue) {
        return originalValue < 0 ? 0 :
                originalValue > 4096 ? 4096 : originalValue;
    }

    /**
     * A mutable holder that buildUrl(LoadOptions) fills through its setters before one build call.
     * resizeMode starts as FILL, but buildUrl always overwrites it with the options' mode.
     */
    public static class UrlParams {
        private String url;
        private String format;
        private int width;
        private int height;
        private int quality;
        private ImageUrlBuilder watermark;
        private ImageUrlBuilder.ResizeMode resizeMode = ImageUrlBuilder.ResizeMode.FILL;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWatermark(ImageUrlBuilder watermark) {
            this.watermark = watermark;
        }

        public void setResizeMode(ImageUrlBuilder.ResizeMode resizeMode) {
            this.resizeMode = resizeMode;
        }

        public String build() {
            String path;
            // The path is hashed and given the environment host before any query is added.
            String fullUrl = toFullUrl(url);
            List<String> queryParams = new ArrayList<>();
            // The order of these adds fixes the order of the steps in the query: resize, format,
            // quality, watermark.
            queryParams.add(resizeParam(width, height, resizeMode));
            queryParams.add(formatParam(format));
            queryParams.add(qualityParam(quality));
            queryParams.add(watermarkParam(watermark));
            String params = joinParams(queryParams);
            if (TextUtils.isEmpty(params)) {
                path = fullUrl;
            } else {
                // The joined steps become the query after '?'.
                path = fullUrl + "?" + params;
            }
            return path;
        }

        private String watermarkParam(ImageUrlBuilder watermark) {
            // A null watermark adds nothing; otherwise the template's own URL text is appended
            // unchanged.
            return watermark != null ? watermark.getWatermarkUrl() : "";
        }

    }
}
