package me.ele.base.image.cube;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.cdn.CdnUrlBuilder;
import me.ele.base.image.cdn.CdnUrlStrategy;

public class CubeUrl {

    private final static String NULL_STRING = "null";
    /**
     * Volatile so an environment set on one thread is seen by URL building on others; it is read
     * only when UrlBuilder.build runs.
     */
    private volatile static CubeEnv currentEnv = CubeEnv.PRODUCTION;

    public static void setEnv(CubeEnv env) {
        currentEnv = env;
    }

    /**
     * Zero sizes are dropped by resizeParam, so no resize piece is produced.
     */
    public static String buildResizedUrl(String url) {
        return buildResizedUrl(url, 0, 0);
    }

    public static String buildResizedUrl(String url, int size) {
        return buildResizedUrl(url, size, size);
    }

    public static String buildResizedUrl(String url, int width, int height) {
        return buildResizedUrl(url, width, height, "");
    }

    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Unlike the other buildResizedUrl overloads, this one passes a quality and image options
     * through to the builder.
     */
    public static String buildResizedUrl(@NonNull String url, int width, int height, int quality, @NonNull String format, @Nullable ImageUrlBuilder options) {
        return buildUrl(new CdnUrlBuilder()
            .setExtra("Default")
            .setUrl(url)
            .setWidth(width)
            .setHeight(height)
            .setQuality(quality)
            .setFormat(format)
            .setImageOptions(options)
        );
    }

    public static String buildUrl(@NonNull CdnUrlBuilder builder) {

        String cdnExtra = builder.getExtra();
        String url = builder.getUrl();
        int width = builder.getWidth();
        int height = builder.getHeight();
        int quality = builder.getQuality();
        String format = builder.getFormat();
        ImageUrlBuilder options = builder.getImageOptions();

        // The literal text "null" is returned as it is, before the emptiness check.
        if (NULL_STRING.equals(url)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Full URLs never reach UrlBuilder; both branches return the strategy's result, and the
        // debug branch only logs first.
        if (isHttpUrl(url)) {
            if (CdnUrlStrategy.DEBUG_ENABLED) {
                CdnUrlStrategy.logDebug(new String[]{});
                return CdnUrlStrategy.optimizeUrl(builder);
            } else {
                return CdnUrlStrategy.optimizeUrl(builder);
            }
        }
        // Anything else is treated as a storage path and expanded against the current host.
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setPath(url);
        urlBuilder.setFormat(format);
        urlBuilder.setWidth(width);
        urlBuilder.setHeight(height);
        urlBuilder.setQuality(quality);
        urlBuilder.setTransform(options);
        if (CdnUrlStrategy.DEBUG_ENABLED) {
            CdnUrlStrategy.logDebug(new String[]{});
        }
        String result = urlBuilder.build();
        if (CdnUrlStrategy.DEBUG_ENABLED) {
            CdnUrlStrategy.logDebug(new String[]{});
        }
        return result;
    }

    public static String buildResizedUrl(String url, int width, int height, String format) {

        return buildUrl(new CdnUrlBuilder()
            .setExtra("Default")
            .setUrl(url)
            .setWidth(width)
            .setHeight(height)
            .setFormat(format)
        );
    }


    /**
     * Strips one leading slash, then splits the rest as first character, next two characters,
     * remainder from index 3, then '.' plus the text from index 32. A 32-character hash followed
     * by "png" gives "h/hh/<hash from 3>png.png". Input shorter than 32 characters after the slash
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public static String toStoragePath(String path) {

        String storagePath = path;
        if (TextUtils.isEmpty(path) || isHttpUrl(path)) {
            return "";
        }
        if (path.charAt(0) == '/') {
            storagePath = path.substring(1);
        }
        storagePath = storagePath.substring(0, 1) +
            "/" +
            storagePath.substring(1, 3) +
            "/" +
            storagePath.substring(3) +
            '.' +
            storagePath.substring(32);

        return storagePath;
    }

    /**
     * Pieces carry their own leading slash and are appended in list order after the image-process
     * key.
     */
    private static String joinProcessParams(List<String> pieces) {

        if (pieces == null || pieces.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("x-oss-process=image");
        for (String p : pieces) {
            sb.append(p);
        }
        return sb.toString();
    }

    /**
     * Sizes are clamped first, so negatives count as absent; for example (-5, 5000) becomes (0,
     * 4096), and only the height is appended.
     */
    private static String resizeParam(int width, int height) {

        width = clampSize(width);
        height = clampSize(height);
        if (width == 0 && height == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder("/resize,m_fill");
        if (width > 0) {
            sb.append("").append(width);
        }
        if (height > 0) {
            sb.append("").append(height);
        }
        return sb.toString();
    }

    /**
     * Only qualities from 1 to 100 produce a piece; 0, negatives and values above 100 leave it
     * out.
     */
    private static String qualityParam(int quality) {

        if (quality > 0 && quality <= 100) {
            return "/quality,q_" + quality;
        }
        return "";
    }

    private static String formatParam(String format) {

        return TextUtils.isEmpty(format) ? "" : "/format," + format;
    }

    /**
     * Same split as toStoragePath, but prefixed with the host and '/'. Empty input gives "", and
     * http(s) input comes back untouched. The path needs at least 32 characters after any leading
     * slash.
     */
    public static String toCdnUrl(String storagePath) {

        if (TextUtils.isEmpty(storagePath)) {
            return "";
        }
        if (isHttpUrl(storagePath)) {
            return storagePath;
        }
        if (storagePath.charAt(0) == '/') {
            storagePath = storagePath.substring(1);
        }

        return new StringBuilder(currentEnv.getHost())
            .append('/')
            .append(storagePath.subSequence(0, 1))
            .append('/')
            .append(storagePath.subSequence(1, 3))
            .append('/')
            .append(storagePath.subSequence(3, storagePath.length()))
            .append('.')
            .append(storagePath.subSequence(32, storagePath.length()))
            .toString();
    }

    /**
     * Keeps sizes within 0..4096, so 5000 becomes 4096 and -1 becomes 0.
     */
    private static int clampSize(int size) {

        if (size < 0) {
            return 0;
        }
        if (size > 4096) {
            return 4096;
        }
        return size;
    }

    /**
     * Mutable holder that buildUrl fills field by field before a single build call; the host is
     * read from currentEnv during build, not when the fields are set.
     */
    public static class UrlBuilder {
        private String path;
        private String format;
        private int width;
        private int height;
        private int quality;
        private ImageUrlBuilder transform;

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

        public void setPath(String path) {

            this.path = path;
        }

        public void setTransform(ImageUrlBuilder transform) {

            this.transform = transform;
        }

        public String build() {

            // The pieces are added in a fixed order: resize, format, quality, then transform.
            String url = toCdnUrl(path);
            List<String> params = new ArrayList<>();
            params.add(resizeParam(width, height));
            params.add(formatParam(format));
            params.add(qualityParam(quality));
            params.add(transformParam(this.transform));

            String extraParams = joinProcessParams(params);
            if (TextUtils.isEmpty(extraParams)) {
                return url;
            } else {
                return url + '?' + extraParams;
            }
        }

        /**
         * A null transform contributes an empty piece; otherwise the options supply their
         * watermark text.
         */
        private String transformParam(ImageUrlBuilder transform) {

            if (transform != null) {
                return transform.buildWatermarkUrl();
            }
            return "";
        }

    }
}
