/*
 * Turns image options into the final URL string the app loads. Absolute http or https URLs go to
 * CdnUrlBuilder and CdnUrlStrategy.optimizeUrl; relative paths are expanded by cdnUrl into
 * host/x/yy/rest.ext form and get an x-oss-process query built from resize, format, quality and
 * transform ops. The toUrl overloads wrap their arguments in an ImageOptions2 with scene "Default"
 * and funnel into buildUrl. The chosen host lives in one volatile static field shared by every
 * caller and thread, set through setEnvironment.
 */
package me.ele.base.image.b;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.ImageUrlBuilder.ResizeMode;
import me.ele.base.image.a.ImageOptions2;
import me.ele.base.image.cdn.CdnUrlBuilder;
import me.ele.base.image.cdn.CdnUrlStrategy;

public class UrlBuilder {

    private static final String NULL_LITERAL = "null";

    /**
     * Volatile so a host installed by setEnvironment on one thread is seen by threads building
     * URLs; stays PRODUCTION until changed.
     */
    private static volatile CdnEnvironment environment = CdnEnvironment.PRODUCTION;

    public static void setEnvironment(CdnEnvironment e) {
        environment = e;
    }

    /**
     * Width and height 0 mean no resize op for relative paths.
     */
    public static String toUrl(String url) {
        return toUrl(url, 0, 0);
    }

    public static String toUrl(String url, int d) {
        return toUrl(url, d, d);
    }

    /**
     * The empty format passed on makes formatOp add nothing.
     */
    public static String toUrl(String url, int width, int height) {
        return toUrl(url, width, height, "");
    }

    private static boolean isAbsoluteUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * @param width  0 means auto sizing
     * @param height 0 means auto sizing
     * @param q      0 means default quality, 1-100 means concrete quality
     */
    public static String toUrl(@NonNull String url, int width, int height, int q, @NonNull String format, @Nullable ImageUrlBuilder transform) {
        // The scale type is not set here, so relative paths resize with FILL.
        ImageOptions2 options = new ImageOptions2()
                .setScene("Default")
                .setUrl(url)
                .setWidth(width)
                .setHeight(height)
                .setQuality(q)
                .setFormat(format)
                .setTransform(transform);
        return buildUrl(options);
    }

    public static String buildUrl(@NonNull ImageOptions2 options) {
        String scene = options.getScene();
        String url = options.getUrl();
        int width = options.getWidth();
        int height = options.getHeight();
        int quality = options.getQuality();
        String format = options.getFormat();
        ResizeMode resizeMode = options.getScaleType();
        ImageUrlBuilder watermarkBuilder = options.getTransform();

        // The literal text "null" is returned unchanged, so it is never rewritten into a CDN path.
        if (NULL_LITERAL.equals(url)) {
            return url;
        }

        // Null and empty both yield "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // This branch ignores the scale type; with debug on it only logs before the same
        // optimizeUrl call.
        if (isAbsoluteUrl(url)) {
            CdnUrlBuilder cdnUrl = new CdnUrlBuilder().setUrl(url).setWidth(width).setHeight(height)
                    .setQuality(quality).setFormat(format).setImageOptions(watermarkBuilder);
            if (CdnUrlStrategy.DEBUG_ENABLED) {
                CdnUrlStrategy.logDebug(new String[0]);
                return CdnUrlStrategy.optimizeUrl(cdnUrl);
            } else {
                return CdnUrlStrategy.optimizeUrl(cdnUrl);
            }
        }

        //对于非绝对路径，重新构造一份UrlParams，忽略了Scene参数。
        UrlParams params = new UrlParams();
        params.setUrl(url);
        params.setFormat(format);
        params.setWidth(width);
        params.setHeight(height);
        params.setQuality(quality);
        params.setTransform(watermarkBuilder);
        // The scale type reaches the URL only on this branch.
        params.setScaleType(resizeMode);
        if (CdnUrlStrategy.DEBUG_ENABLED) {
            CdnUrlStrategy.logDebug(new String[0]);
        }
        // The host is read from environment at this moment, inside cdnUrl.
        String u = params.build();
        if (CdnUrlStrategy.DEBUG_ENABLED) {
            CdnUrlStrategy.logDebug(new String[0]);
        }
        return u;
    }

    /**
     * Quality stays 0 here, so no quality op is added for relative paths.
     */
    public static String toUrl(String url, int w, int h, String format) {
        ImageOptions2 options = new ImageOptions2()
                .setScene("Default")
                .setUrl(url)
                .setWidth(w)
                .setHeight(h)
                .setFormat(format);
        return buildUrl(options);
    }

    /**
     * 将相对路径转换为OSS路径，绝对路径或空路径返回空字符串
     */
    public static String toOssPath(String path) {
        // After dropping one leading slash, the path is split into its first char, the next two,
        // and the rest from index 3, followed by "." and the text from index 32 on. A 35-char path
        // gives parts of 1, 2, 32 and 3 chars. The path needs at least 32 chars after the slash,
        // or substring throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(path) && !isAbsoluteUrl(path)) {
            if (path.charAt(0) == '/') {
                path = path.substring(1);
            }
            return path.substring(0, 1) + "/" + path.substring(1, 3) + "/" +
                    path.substring(3) + "." + path.substring(32);
        }

        return "";
    }

    /**
     * Ops are concatenated with no separator, since each non-empty op starts with "/". build
     * always passes four entries, even when each is empty, so there the result is at least the
     * bare prefix.
     */
    private static String joinOps(List<String> ops) {
        if (ops == null || ops.size() == 0) {
            return "";
        }

        StringBuilder opStr = new StringBuilder("x-oss-process=image");
        for (String op : ops) {
            opStr.append(op);
        }
        return opStr.toString();
    }

    /**
     * @param w      0 means auto sizing
     * @param h      0 means auto sizing
     * @param resize 缩放算法
     */
    private static String resizeOp(int w, int h, ResizeMode resize) {
        // Clamping first means 5000 and -3 become 4096 and 0, so only 4096 follows the mode name;
        // the op is skipped only when both end as 0.
        w = clampDimension(w);
        h = clampDimension(h);
        if (w == 0 && h == 0) {
            return "";
        }
        StringBuilder opStr = new StringBuilder("/resize,");
        opStr.append(resize.getName());
        if (w > 0) {
            opStr.append("");
            opStr.append(w);
        }
        if (h > 0) {
            opStr.append("");
            opStr.append(h);
        }
        return opStr.toString();
    }

    /**
     * 0 and anything outside 1..100 add nothing; 80 gives "/quality,q_80".
     */
    private static String qualityOp(int quality) {
        if (quality <= 0 || quality > 100) {
            return "";
        }
        return "/quality,q_" + quality;
    }

    /**
     * Null or empty adds nothing; "webp" gives "/format,webp".
     */
    private static String formatOp(String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        return "/format," + format;
    }

    /**
     * Absolute URLs pass through unchanged. Relative ones use the same split as toOssPath,
     * prefixed by the current environment host and "/", with the same minimum length of 32 chars
     * after the slash.
     */
    public static String cdnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (isAbsoluteUrl(url)) {
            return url;
        } else {
            if (url.charAt(0) == '/') {
                url = url.substring(1);
            }
            return new StringBuilder(environment.getHost()).append('/').append(url.subSequence(0, 1)).append('/')
                    .append(url.subSequence(1, 3)).append('/').append(url.subSequence(3, url.length())).append('.')
                    .append(url.subSequence(32, url.length())).toString();
        }
    }

    /**
     * Keeps a dimension within 0..4096: negatives become 0, larger values become 4096.
     */
    private static int clampDimension(int d) {
        if (d < 0) {
            return 0;
        }
        if (d > 4096) {
            return 4096;
        }
        return d;
    }

    /**
     * Parameter holder used only for relative paths. build adds the ops in a fixed order: resize,
     * format, quality, transform, and that order is the order they appear in the query.
     */
    public static class UrlParams {
        private int width;
        private int height;
        private int quality;
        private String format;
        private String url;
        private ImageUrlBuilder transform;
        private ResizeMode scaleType = ResizeMode.FILL;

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

        public void setTransform(ImageUrlBuilder transform) {
            this.transform = transform;
        }

        public void setScaleType(ResizeMode scaleType) {
            this.scaleType = scaleType;
        }

        public String build() {
            String path = UrlBuilder.cdnUrl(url);

            List<String> ops = new ArrayList<>();
            ops.add(resizeOp(width, height, scaleType));
            ops.add(formatOp(format));
            ops.add(qualityOp(quality));
            ops.add(transformOp(transform));
            String opStr = joinOps(ops);
            return TextUtils.isEmpty(opStr) ? path : path + "?" + opStr;
        }

        private String transformOp(ImageUrlBuilder watermarkBuilder) {
            // A null transform adds nothing; otherwise buildWatermarkUrl's text is appended as is.
            return watermarkBuilder != null ? watermarkBuilder.buildWatermarkUrl() : "";
        }
    }
}
