/*
 * Builds CDN image URLs from a source URL through a chainable builder, adding size, quality,
 * format and shard parameters, and separately builds a watermark process segment. Setters store a
 * field and, in most cases, call resetState so that the next buildUrl recomputes. buildUrl returns
 * early for skipped, empty or local URLs and settles the format. It then returns cachedUrl when
 * resolveState is 1, or else passes the fields to ImageUrlHelper.buildUrl and caches the result.
 * Quality depends on the network: on Wi-Fi, unknown access or a non-default bizType it comes from
 * resolveQuality, and otherwise from the quality field. A static ImageConfig shared by all
 * instances supplies the default format and the GIF fallback rules.
 */
package me.ele.base.image;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.taobao.phenix.common.UnitedLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.image.a.ImageGlobals;
import me.ele.base.image.a.ImageOptions2;
import me.ele.base.image.b.ImageUrlHelper;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

/**
 * 图片URL参数拼接
 * <p>
 * <pre>
 *     // step 1: 构建url
 *     String url = ImageUrlBuilder.of(imageUrl).setWidthDp(14).setHeightDp(10).buildUrl();
 *     // step 2: 给ImageView设置URL
 *     imageView.setImageUrl(url);
 *
 * </pre>
 */
public class ImageUrlBuilder {

    /**
     * 默认业务类型
     */
    public static final String DEFAULT_BIZ_TYPE = "Default";

    /**
     * mist 业务类型
     */
    public static final String MIST_BIZ_TYPE = "Mist";

    /**
     * 默认场景，未指定时使用
     */
    public static final String DEFAULT_SCENE = "Default";

    /**
     * 分片参数名
     */
    public static final String SHARD_PARAM = "shard";

    /**
     * 限制图片质量时的默认质量
     */
    private static final int DEFAULT_QUALITY = 75;

    // 默认图片配置
    private static ImageConfig DEFAULT_CONFIG = ImageConfig.newBuilder()
            .setEnableCache(false)
            .setFormatFallback(false)
            .setExcludedUrls(Collections.emptySet())
            .build();

    private static CacheConfig DEFAULT_CACHE_CONFIG = new CacheConfig(0, false);
    private String url;
    /**
     * Stored in physical pixels; 0 means unset, and hasSize needs both width and height above 0.
     */
    private int width;
    private int height;

    // 图片质量, 默认是75或100
    private int quality = DEFAULT_CONFIG.enableCache ? DEFAULT_QUALITY : DEFAULT_CONFIG.highQuality;
    /**
     * An empty or null value lets resolveFormat fill in DEFAULT_CONFIG.format. buildUrl writes to
     * this field itself, so getFormat after a build can differ from what was set.
     */
    private String format;
    private boolean shardEnabled;
    private boolean progressive;
    private ResizeMode resizeMode = ResizeMode.FILL;
    private ImageUrlBuilder fallback;

    // 本地状态标记数据
    private AtomicInteger resolveState = new AtomicInteger(0);
    /**
     * Holds the last built URL while resolveState is 1. resetState puts it back to the raw url
     * with state 0, which buildUrl treats as needing a rebuild.
     */
    private String cachedUrl;

    // 追加参数
    private String suffix;
    private boolean adaptive = false;
    private boolean skipCache = false;
    /**
     * When true, buildUrl returns url untouched before any other check, even when url is null.
     */
    private boolean skipProcessing; // 跳过所有处理
    // 图片锐度调整
    private int sharpness = 2;

    /**
     * Set by setQuality, or by building with a non-default bizType. While it is false,
     * resolveQuality returns 100 whatever the quality field holds.
     */
    private boolean qualityAdjusted = false;

    /**
     * Both fields are public and assigned directly. Such assignments do not call resetState, so a
     * URL already cached by buildUrl stays as it was until some setter resets it.
     */
    public String scene = DEFAULT_SCENE;  // 加速场景名称
    public String bizType = DEFAULT_BIZ_TYPE; // 调整画质控制类型

    // 水印相关参数
    private int cropWidth; // 裁切宽度
    private int cropHeight; // 裁切高度
    private int marginX = 4;
    private int marginY = 4;
    private int watermarkAlpha = 90; // 水印图片透明度
    private WatermarkGravity gravity = WatermarkGravity.RIGHT_BOTTOM;
    private ResizeMode cropMode = ResizeMode.FILL; // 裁切方式

    ImageUrlBuilder() {
    }

    ImageUrlBuilder(String url) {
        this.url = url;
    }

    /**
     * 构建一个图片URL参数创建器
     *
     * @param url base64Encode 之前的 URL
     * @return {@link ImageUrlBuilder}
     */
    public static ImageUrlBuilder of(String url) {
        return new ImageUrlBuilder(url);
    }

    public static ImageUrlBuilder create(String url) {
        return of(url);
    }

    public static ImageUrlBuilder from(String url) {
        return of(url);
    }

    public static ImageUrlBuilder build(String url) {
        return of(url);
    }

    /**
     * 设置默认图片配置
     */
    public static void setDefaultConfig(final ImageConfig defaultConfig) {
        // Replaces the static config for every builder. A builder created earlier already took its
        // initial quality from the old config, while the format and GIF fallback checks read the
        // new config on each build.
        DEFAULT_CONFIG = defaultConfig;
    }

    private void resetState() {
        resolveState.set(0);
        cachedUrl = url;
    }

    ImageUrlBuilder copyFrom(ImageUrlBuilder builder) {
        // Copies only these ten fields. fallback, scene, bizType, adaptive, skipCache,
        // skipProcessing, qualityAdjusted and the watermark settings keep this builder's own
        // values.
        this.url = builder.url;
        this.width = builder.width;
        this.height = builder.height;
        this.quality = builder.quality;
        this.format = builder.format;
        this.shardEnabled = builder.shardEnabled;
        this.progressive = builder.progressive;
        this.resizeMode = builder.resizeMode;
        this.suffix = builder.suffix;
        this.sharpness = builder.sharpness;
        resetState();
        return this;
    }

    ImageUrlBuilder setUrl(String url) {
        this.url = url;
        resetState();
        return this;
    }

    /**
     * 是否是渐进式图片
     */

    public ImageUrlBuilder setProgressive(boolean progressive) {
        this.progressive = progressive;
        resetState();
        return this;
    }

    /**
     * 兜底图片
     *
     * @param fb 兜底图片
     * @return ImageUrlBuilder
     */
    public ImageUrlBuilder setFallback(ImageUrlBuilder fb) {
        this.fallback = fb;
        resetState();
        return this;
    }

    /** Square size in pixels, as {@link #setSquare}. */
    public ImageUrlBuilder size(int pixels) {
        return setSquare(pixels);
    }

    public ImageUrlBuilder size(int width, int height) {
        return setSize(width, height);
    }

    public ImageUrlBuilder resize(int width, int height) {
        return setSize(width, height);
    }

    public ImageUrlBuilder setSize(int pixels) {
        return setSquare(pixels);
    }

    /** The URL to load, as {@link #buildUrl()}. */
    public String build() {
        return buildUrl();
    }

    public ImageUrlBuilder withSize(int pixels) {
        return setSquare(pixels);
    }

    public ImageUrlBuilder withSize(int width, int height) {
        return setSize(width, height);
    }

    public ImageUrlBuilder width(int pixels) {
        return setWidth(pixels);
    }

    public ImageUrlBuilder height(int pixels) {
        return setHeight(pixels);
    }

    public ImageUrlBuilder quality(int quality) {
        return setQuality(quality);
    }

    public ImageUrlBuilder clearFormatIf(boolean removeFormat) {
        return clearFormat(removeFormat);
    }

    /**
     * 设置 图片宽高，单位为物理像素
     *
     * @param pixels 像素值
     * @return 当前对象
     */
    public ImageUrlBuilder setSquare(int pixels) {
        setSize(pixels, pixels);
        resetState();
        return this;
    }

    public ImageUrlBuilder setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
        resetState();
        return this;
    }

    /**
     * 设置 图片宽高，单位为dp
     *
     * @param dp dp 值
     * @return 当前对象
     */
    public ImageUrlBuilder setSquareDp(int dp) {
        setSizeDp(dp, dp);
        resetState();
        return this;
    }

    public ImageUrlBuilder setSizeDp(int width, int height) {
        setWidthDp(width);
        setHeightDp(height);
        resetState();
        return this;
    }

    /**
     * 设置 图片宽度，单位为物理像素
     *
     * @param pixels 像素值
     * @return 当前对象
     */
    public ImageUrlBuilder setWidth(int pixels) {
        this.width = pixels;
        resetState();
        return this;
    }

    /**
     * 设置 图片宽度，单位为dp
     *
     * @param dp dp 值
     * @return 当前对象
     */
    public ImageUrlBuilder setWidthDp(int dp) {
        // Converted once, at call time, through ScreenUtil2.dpToPx. The stored width is then in
        // pixels, like setWidth.
        this.width = ScreenUtil2.dpToPx((float) dp);
        resetState();
        return this;
    }

    /**
     * 设置 图片高度，单位为物理像素
     *
     * @param pixels 像素值
     * @return 当前对象
     */
    public ImageUrlBuilder setHeight(int pixels) {
        this.height = pixels;
        resetState();
        return this;
    }

    /**
     * 设置 图片高度，单位为dp
     *
     * @param dp dp 值
     * @return 当前对象
     */
    public ImageUrlBuilder setHeightDp(int dp) {
        this.height = ScreenUtil2.dpToPx((float) dp);
        resetState();
        return this;
    }

    /**
     * 设置图片质量
     *
     * @param quality 范围 1 - 100
     * @return 当前Builder对象
     */
    public ImageUrlBuilder setQuality(@IntRange(from = 1, to = 100) int quality) {
        // Marking qualityAdjusted makes resolveQuality use this value, or the remote quality for
        // bizType, when buildUrl takes its Wi-Fi branch. On cellular, this field is passed as is.
        this.quality = quality;
        this.qualityAdjusted = true;
        resetState();
        return this;
    }

    /**
     * 设置 图片大小变换模式
     *
     * @param resizeMode 大小模式
     * @return 当前对象
     */
    public ImageUrlBuilder setResizeMode(ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
        resetState();
        return this;
    }

    /**
     * 设置 图片后缀
     *
     * @param suffix null 代表无后缀
     * @return 当前对象
     */
    public ImageUrlBuilder setSuffix(String suffix) {
        this.suffix = suffix;
        resetState();
        return this;
    }

    /**
     * 设置锐化参数可选
     *
     * @param sharpness 参数值
     * @return 当前对象
     */
    public ImageUrlBuilder setSharpness(int sharpness) {
        this.sharpness = sharpness;
        resetState();
        return this;
    }

    /**
     * 设置使用100品质
     *
     * @return 当前对象
     */
    public ImageUrlBuilder setFullQuality() {
        // Unlike setMaxQuality, this leaves qualityAdjusted alone. On the Wi-Fi branch
        // resolveQuality therefore still yields 100, and no remote per-bizType quality replaces
        // it.
        this.quality = 100;
        resetState();
        return this;
    }

    /**
     * 启用分片参数。
     *
     * @return 当前对象
     */
    public ImageUrlBuilder enableShard() {
        this.shardEnabled = true;
        resetState();
        return this;
    }

    /**
     * 设置场景值
     *
     * @param scene 场景名称
     * @return 当前对象
     */
    public ImageUrlBuilder setScene(@NonNull String scene) {
        this.scene = scene;
        resetState();
        return this;
    }

    /**
     * 是否启用自适应压缩尺寸
     *
     * @param adaptive 启用则为true
     * @return 当前对象
     */
    public ImageUrlBuilder setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
        resetState();
        return this;
    }

    /**
     * 是否跳过cdn缓存
     *
     * @param skipCache 启用则为true
     * @return 当前对象
     */
    public ImageUrlBuilder setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        resetState();
        return this;
    }

    /**
     * 设置使用100品质，等同于 setQuality(100)
     *
     * @return 当前对象
     */
    public ImageUrlBuilder setMaxQuality() {
        // Goes through setQuality, so qualityAdjusted is set and a remote quality configured for
        // bizType can still replace the 100.
        return this.setQuality(100);
    }

    /**
     * 是否拥有尺寸信息
     *
     * @return true / false
     */
    public boolean hasSize() {
        return width > 0 && height > 0;
    }

    /**
     * 去除图片格式
     *
     * @param removeFormat true / false
     * @return 当前对象
     */
    @Deprecated
    public ImageUrlBuilder clearFormat(boolean removeFormat) {
        // resolveFormat fills an empty format again from DEFAULT_CONFIG.format when one is set.
        // The clear therefore lasts only when no default exists.
        if (removeFormat) {
            setFormat("");
        }
        return this;
    }

    /**
     * 设置图片格式
     *
     * @param format 图片格式
     * @return 当前对象
     */
    public ImageUrlBuilder setFormat(String format) {
        this.format = format;
        resetState();
        return this; // 支持链式调用
    }

    /**
     * 以去掉参数后的URL创建新的Builder
     *
     * @return 新的对象
     */
    public ImageUrlBuilder copyWithBaseUrl() {
        // Builds the current URL first, so the new builder starts from the processed URL cut at
        // '?', not from the raw url.
        return of(getBaseUrl());
    }

    public String getBaseUrl() {
        String url = buildUrl();
        // Cuts at the first '?'; for example, a built a.jpg?x=1 becomes a.jpg. A result without
        // '?', an empty result or a null one is returned as is.
        int targetWidth = url != null ? url.indexOf('?') : -1;
        return targetWidth != -1 ? url.substring(0, targetWidth) : url;
    }


    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public ResizeMode getResizeMode() {
        return resizeMode;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getSharpness() {
        return sharpness;
    }

    public String getUrl() {
        return url;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public String buildUrl() {
        // These three early returns mirror isOptimizable, and they skip both resolveFormat and the
        // cache.
        if (skipProcessing) {
            return url;
        }

        if (StringUtils2.isEmpty(url)) {
            return "";
        }

        if (isLocalUri(url)) {
            return url;
        }

        // resolveFormat and the GIF fallback run before the cache check and write to format
        // without resetting state. With unchanged inputs they set the same value on every call.
        resolveFormat();
        // check format fallback
        if (shouldUseDefaultFormat()) {
            // Runs after resolveFormat, which gave GIF URLs an empty format. With fallback
            // enabled, a GIF URL that is not excluded is therefore requested as png.
            format = "png";
        }
        if (resolveState.get() == 1) {
            return cachedUrl;
        }
        try {
            // Any bizType other than Default counts here, Mist included. Such builds take the
            // first branch and mark qualityAdjusted so resolveQuality applies.
            boolean isMistUrl = !bizType.equals(DEFAULT_BIZ_TYPE);
            String callbackUrl;
            // Example with bizType Default, qualityAdjusted false and quality 75: on Wi-Fi,
            // resolveQuality sends 100; on a cellular connection, the same builder sends 75.
            if (isMistUrl || NetworkUtil.isWifi(BaseApplication.get()) || "Unknown".equalsIgnoreCase(NetworkUtil.getAccess(BaseApplication.get()))) {
                if (isMistUrl) {
                    qualityAdjusted = true;
                }
                callbackUrl = ImageUrlHelper.buildUrl(new ImageOptions2()
                        .setScene(scene)
                        .setUrl(url)
                        .setWidth(width)
                        .setHeight(height)
                        .setQuality(resolveQuality())
                        .setScaleType(resizeMode)
                        .setSuffix(suffix)
                        .setRotation(sharpness)
                        .setFormat(format)
                        .setTransform(fallback)
                        .setProgressive(adaptive)
                        .setGrayscale(skipCache));
            } else {
                callbackUrl = ImageUrlHelper.buildUrl(new ImageOptions2()
                        .setScene(scene)
                        .setUrl(url)
                        .setWidth(width)
                        .setHeight(height)
                        .setQuality(quality)
                        .setScaleType(resizeMode)
                        .setSuffix(suffix)
                        .setRotation(sharpness)
                        .setFormat(format)
                        .setTransform(fallback)
                        .setProgressive(adaptive)
                        .setGrayscale(skipCache));
            }
            // Applied after ImageUrlHelper, so the shard key, with an empty value, is appended to
            // the final URL's query.
            if (shardEnabled) {
                Uri uri = Uri.parse(callbackUrl);
                callbackUrl = uri.buildUpon().appendQueryParameter(SHARD_PARAM, "").toString();
            }
            // 缓存构建结果
            cachedUrl = callbackUrl;
            // Only a successful build sets state 1. If anything throws, state stays 0, an empty
            // string is returned, and the next call tries again.
            resolveState.set(1);
            return callbackUrl;
        } catch (Exception ignore) {

        }
        return "";
    }


    private int resolveQuality() {
        // Stays 100 unless quality was adjusted and ImageGlobals.disableQualityAdjust is off. In
        // that case the quality field is used, with 0 or less mapped to 100, and an entry for
        // bizType in the remote image_biz_quality_config map replaces it. Example: bizType Mist,
        // quality 75 and a config entry Mist=60 give 60. A non-numeric entry throws inside the try
        // and leaves 75.
        int realQuality = 100;
        // 是否已经调整过品质：如切换bizType / setQuality()
        if (qualityAdjusted && !ImageGlobals.disableQualityAdjust) {
            realQuality = quality;
            if (realQuality <= 0) {
                realQuality = 100;
            }
            try {
                Map<String, String> imageQualityConfig = NetworkConfigListener.getQualityConfigs("image_biz_quality_config");
                if (imageQualityConfig != null && imageQualityConfig.containsKey(bizType)) {
                    realQuality = Integer.parseInt(imageQualityConfig.get(bizType));
                    UnitedLog.d("ImageUrl", "renew image Quality, cdnCacheUrl = %s, bizType = %s, realQuality = %s", cachedUrl,
                            bizType, String.valueOf(realQuality));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return realQuality;
    }

    private void resolveFormat() {
        // If no format is set, a default exists and the URL is not a non-HTTP GIF, the default is
        // used. Any non-HTTP GIF is forced to an empty format, even one set explicitly. Otherwise
        // the current format stays.
        if (TextUtils.isEmpty(format) && !TextUtils.isEmpty(DEFAULT_CONFIG.format) && !isGif(url)) {
            // 未指定格式时，使用默认的通用格式
            format = DEFAULT_CONFIG.format;
        } else if (isGif(url)) {
            // 针对 GIF，不设置格式
            format = "";
        }
    }

    /**
     * 判断是否是gif（仅针对非http地址）
     *
     * @param url 原始URL
     * @return true or false
     */
    private boolean isGif(String url) {
        // HTTP(S) URLs never count as GIF, whatever their ending. The test ignores case and needs
        // only the text to end in gif, with no dot, so a scheme-less //host/a.GIF matches.
        if (TextUtils.isEmpty(url) || isHttpUrl(url)) {
            return false;
        }
        url = url.toLowerCase();
        return url.endsWith("gif");
    }

    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private boolean shouldUseDefaultFormat() {
        // Reads the shared DEFAULT_CONFIG at call time, and matches excludedUrls against the raw
        // url exactly.
        return DEFAULT_CONFIG.enableFormatFallback &&
                isGif(url) &&
                !DEFAULT_CONFIG.excludedUrls.contains(url);
    }

    /**
     * 是否是本地URI
     *
     * @param url 给定的字符串
     * @return true / false
     */
    private boolean isLocalUri(String url) {
        // Plain prefix checks, so any string starting with these letters, such as a content or
        // data URI or a relative path like resources/x, leaves buildUrl unprocessed.
        return url.startsWith("res") || url.startsWith("data")
                || url.startsWith("file") || url.startsWith("asset")
                || url.startsWith("content");
    }

    @Override
    public String toString() {
        // Calls buildUrl, so printing a builder can read network state, change format and fill the
        // cache.
        return buildUrl();
    }

    /**
     * 优先级
     */
    @IntDef({Priority2.LOW, Priority2.MEDIUM, Priority2.HIGH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority2 {
        // Source-only int constants ordered from low to high, checked against the IntDef set.
        int LOW = 1;
        int MEDIUM = 2;
        int HIGH = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {
    }

    /**
     * The watermark setters do not reset state. Their values are read only by buildWatermarkUrl,
     * which builds fresh on every call.
     */
    public ImageUrlBuilder setGravity(ImageUrlBuilder.WatermarkGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public enum WatermarkGravity {
        /**
         * The value is the code written after g_ in the watermark segment.
         */
        RIGHT_BOTTOM("se");

        private final String value;

        WatermarkGravity(String value) {
            this.value = value;
        }
    }

    /**
     * 裁切尺寸
     *
     * @param cropWidth width
     */
    public ImageUrlBuilder setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        return this;
    }

    /**
     * 裁切高度
     */
    public ImageUrlBuilder setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        return this;
    }

    public ImageUrlBuilder setMarginX(int marginX) {
        this.marginX = marginX;
        return this;
    }

    public ImageUrlBuilder setMarginY(int marginY) {
        this.marginY = marginY;
        return this;
    }

    public ImageUrlBuilder setWatermarkAlpha(int alpha) {
        this.watermarkAlpha = alpha;
        return this;
    }

    /**
     * 设置大小变换模式，不重置已构建的URL
     *
     * @param resizeMode 大小模式
     */
    public ImageUrlBuilder withResizeMode(ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
        return this;
    }

    /**
     * 跳过所有处理，
     * 通常用于高度定制化动态图片加速参数
     *
     * @return 跳过所有处理
     */
    public ImageUrlBuilder skipProcessing() {
        // Needs no resetState, because buildUrl tests this flag before it consults the cache. No
        // setter here clears it again.
        this.skipProcessing = true;
        return this;
    }

    /**
     * 返回水印URL
     *
     * @return 水印url
     */
    public String buildWatermarkUrl() {
        // Built fresh on each call, without cachedUrl. With defaults the result reads
        // /watermark,image_<encoded>,t_90,g_se,x_4,y_4. The encoded part is
        // ImageUrlHelper.toUrl(url) plus an x-oss-process=image query and the resize parameters.
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/watermark,image_")
                .append(base64Encode(ImageUrlHelper.toUrl(url) + "?x-oss-process=image" + buildResizeParams()))
                .append(",t_").append(watermarkAlpha)
                .append(",g_").append(gravity.value)
                .append(",x_").append(marginX)
                .append(",y_").append(marginY);
        return builder.toString();
    }

    private String buildResizeParams() {
        StringBuilder builder = new StringBuilder();
        // Both crop sizes must be non-zero. Example: 100 by 50 with the fill mode gives
        // /resize,m_fill,w_100,h_50/format,webp, while a single zero falls back to the fixed P_28
        // segment.
        if (cropWidth != 0 && cropHeight != 0) {
            builder.append("/resize,").append(cropMode.getName()).append(",w_").append(cropWidth).append(",h_").append(cropHeight)
                    .append("/format,webp");
        } else {
            builder.append("/resize,P_28");
        }
        return builder.toString();
    }

    /**
     * 图片大小变换模式
     */
    public enum ResizeMode {
        /**
         * Each constant carries the mode token written into process strings; for example, FILL
         * yields m_fill in buildResizeParams.
         */
        L_FIT("m_lfit"),

        M_FIT("m_mfit"),

        FILL("m_fill"),

        PAD("m_pad"),

        FIXED("m_fixed");

        String name;

        ResizeMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String base64Encode(String content) {
        // Uses the URL-safe alphabet, no line wrapping and no '=' padding, so the encoded text can
        // sit inside the comma-separated watermark segment.
        return new String(Base64.encode(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    private static class CacheConfig {
        long timeout;
        boolean enabled;

        CacheConfig(long timeout, boolean enabled) {
            this.timeout = timeout;
            this.enabled = enabled;
        }
    }

    public String toUrl() {
        return buildUrl();
    }

    /** Whether buildUrl adds CDN parameters to this URL: it is set, not local and not skipped. */
    public boolean isOptimizable() {
        return !skipProcessing && !StringUtils2.isEmpty(url) && !isLocalUri(url);
    }

    /** The same image in every size: the URL as given, before any parameters are added. */
    public String getMediaId() {
        return url;
    }

    /** Lets the size adapt to the device, as {@link #setAdaptive(boolean)}. */
    public ImageUrlBuilder optimize(boolean optimize) {
        return setAdaptive(optimize);
    }

    public static ImageUrlBuilder fromUrl(String url) {
        return of(url);
    }

    /** The URL with the size, quality and format parameters applied. */
    public String getProcessedUrl() {
        return buildUrl();
    }

    /** How often a failed load of this URL is tried again; 0 unless a caller sets more. */
    public int getMaxRetry() {
        return maxRetry;
    }

    private int maxRetry;
}
