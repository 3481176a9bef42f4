/*
 * Rewrites image URLs so the server delivers a sized, re-encoded variant; every overload funnels
 * into optimizeUrl(CdnUrlBuilder). The URL minus its query and fragment is matched against
 * PRIMARY_CDN_PATTERN: a match gets an x-oss-process query built from resize, format, quality and
 * watermark segments. Other URLs with a requested size go through ImageStrategyDecider, filtered
 * by EXCLUDED_CDN_PATTERN, CdnConfig.blackList and CdnConfig.whiteList. CdnConfig switches can
 * turn off either path and the GIF handling, and any exception yields the input unchanged.
 */
package me.ele.base.image.cdn;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;

public class CdnUrlStrategy {

    private static final int DEFAULT_QUALITY = 90;
    /**
     * The lookbehind needs "http" before the domain, and the lookahead needs ".jpg", ".jpeg",
     * ".png" or the end of the string after it.
     */
    private static final Pattern PRIMARY_CDN_PATTERN = Pattern.compile("(?<=http).*?(pictures.example|static-media.example).*?(?=(\\.jpg|\\.jpeg|\\.png|$))");
    public static Pattern BLANK_PATTERN = Pattern.compile("");
    /**
     * Matched against the full URL, query included, not only the stripped host string.
     */
    public static Pattern EXCLUDED_CDN_PATTERN = Pattern.compile("(?<=http).*?(catalog-images.example|gateway-assets.example|media-assets.example|storage-files.example).*?(?=(|$))");
    private static final String OSS_PROCESS_KEY = "x-oss-process";
    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    public static final String LOG_TAG = "CdnStrategy";
    public static final boolean DEBUG_ENABLED;

    static {
        // Evaluated once at class load from the log.tag.CdnStrategy property, so raising that
        // level afterwards has no effect until the process restarts.
        DEBUG_ENABLED = Log.isLoggable(LOG_TAG, Log.VERBOSE);
    }

    public static String optimizeUrl(@NonNull final String imageUrl) {
        return optimizeUrl(new CdnUrlBuilder().setUrl(imageUrl).setQuality(DEFAULT_QUALITY));
    }

    public static String optimizeUrl(@NonNull final String imageUrl, final int quality) {
        return optimizeUrl(new CdnUrlBuilder().setUrl(imageUrl).setQuality(quality));
    }

    public static String optimizeUrl(@NonNull final String imageUrl, final int quality, @Nullable final String format) {
        return optimizeUrl(new CdnUrlBuilder().setUrl(imageUrl).setQuality(quality).setFormat(format));
    }

    public static String optimizeUrl(@NonNull final String imageUrl, final int quality, @Nullable final String format,
                                     @Nullable ImageUrlBuilder imageOptions) {
        return optimizeUrl(new CdnUrlBuilder().setUrl(imageUrl).setQuality(quality).setFormat(format).setImageOptions(imageOptions));
    }


    public static String optimizeUrl(@NonNull final CdnUrlBuilder solution) {
        final String imageUrl = solution.getUrl();
        // Null and empty input is returned as given, so null stays null.
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        int width = solution.getWidth();
        int height = solution.getHeight();
        int quality = solution.getQuality();
        String format = solution.getFormat();
        ImageUrlBuilder imageOptions = solution.getImageOptions();
        boolean gifAllowed = solution.isGifAllowed();
        boolean sharpen = solution.isSharpen();
        try {
            // Throws MalformedURLException for unparseable text or an unknown protocol; the outer
            // catch then returns the input unchanged.
            URL url = new URL(imageUrl);
            String host = imageUrl;
            try {
                host = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
            } catch (Exception e) {
                //ignore
            }
            Matcher primaryMatcher = PRIMARY_CDN_PATTERN.matcher(host);
            // Matching hosts get OSS image-processing parameters appended
            if (!CdnConfig.isPrimaryCdnDowngrade() && primaryMatcher.find()) {
                // Checked on the full URL, so an address that already carries processing
                // parameters is not given a second set.
                if (imageUrl.contains(OSS_PROCESS_KEY)) {
                    logDebug(new String[]{});
                    return imageUrl;
                }
                // A GIF is rewritten only when CdnConfig.isQualityDowngrade() is false and the
                // caller set gifAllowed.
                if (imageUrl.endsWith(".gif")) {
                    if (CdnConfig.isQualityDowngrade()) {
                        logDebug(new String[]{});
                        return imageUrl;
                    } else {
                        if (!gifAllowed) {
                            logDebug(new String[]{});
                            return imageUrl;
                        }
                    }
                    logDebug(new String[]{});
                }
                // Segment order is resize, format, quality, watermark; an empty segment simply
                // contributes nothing to the joined string.
                List<String> params = new ArrayList<>();
                params.add(buildResizeParam(width, height, sharpen));
                params.add(buildFormatParam(format));
                // Quality 0 becomes 90, while other out-of-range values such as -5 or 120 reach
                // buildQualityParam, which then drops the segment.
                params.add(buildQualityParam(quality == 0 ? DEFAULT_QUALITY : quality));
                params.add(buildOptionsParam(imageOptions));

                String postFix = joinParams(params);
                if (TextUtils.isEmpty(postFix)) {
                    logDebug(new String[]{});
                    return imageUrl;
                } else {
                    String result = imageUrl + "?" + postFix;
                    logDebug(new String[]{});
                    return result;
                }
            } else if (!CdnConfig.isSecondaryDowngrade() && (width != 0 || height != 0)) {
                // Other hosts are rewritten by the image strategy decider when a size is requested
                if (imageUrl.endsWith(".gif")) {
                    // Same GIF gate as the primary path, but controlled by
                    // CdnConfig.isGifCropDowngrade().
                    if (CdnConfig.isGifCropDowngrade()) {
                        logDebug(new String[]{});
                        return imageUrl;
                    } else {
                        if (!gifAllowed) {
                            logDebug(new String[]{});
                            return imageUrl;
                        }
                    }
                    logDebug(new String[]{});
                }
                if (EXCLUDED_CDN_PATTERN.matcher(imageUrl).find()) {
                    logDebug(new String[]{});
                    return imageUrl;
                } else {
                    // isHostAllowed returns true on an exact host match, so a black-listed host
                    // comes back unchanged.
                    if (CdnConfig.blackList != null && CdnConfig.blackList.length > 0 && isHostAllowed(CdnConfig.blackList, imageUrl)) {
                        logDebug(new String[]{});
                        return imageUrl;
                    }
                    // Built on every call; the int quality is bucketed by ImageQualityMapper,
                    // where 0 maps to q90.
                    ImageStrategyConfig config = ImageStrategyConfig.newBuilderWithName("default").enableWebP(true).setFinalImageQuality(ImageQualityMapper.toImageQuality(quality)).build();

                    // A BLANK_PATTERN hit on the stripped host string rewrites the URL; otherwise
                    // only exact white-listed hosts are rewritten, and all others come back
                    // unchanged.
                    if (BLANK_PATTERN.matcher(host).find()) {
                        String result = ImageStrategyDecider.justConvergeAndWebP(ImageStrategyDecider.decideUrl(imageUrl, width, height, config));
                        logDebug(new String[]{});
                        return result;
                    } else if (CdnConfig.whiteList != null && CdnConfig.whiteList.length > 0 && isHostAllowed(CdnConfig.whiteList, imageUrl)) {
                        String result = ImageStrategyDecider.justConvergeAndWebP(ImageStrategyDecider.decideUrl(imageUrl, width, height, config));
                        logDebug(new String[]{});
                        return result;
                    } else {
                        logDebug(new String[]{});
                        return imageUrl;
                    }
                }
            } else {
                // Reached when the primary CDN is downgraded and the secondary path does not
                // apply; control falls to the final return of the input.
                logDebug(new String[]{});
            }
        } catch (Exception e) {
            return imageUrl;
        }
        return imageUrl;
    }

    /**
     * Each side is clamped to 0..4096 first, so a negative size counts as absent and 5000 becomes
     * 4096; with both sides 0, e.g. width -10 and height 0, no resize segment is produced and
     * sharpen is ignored.
     */
    private static String buildResizeParam(int width, int height, boolean sharpen) {
        int actualWidth = clampDimension(width);
        int actualHeight = clampDimension(height);
        if (actualWidth == 0 && actualHeight == 0) {
            return EMPTY_PREFIX;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/resize,m_fill");
        if (actualWidth > 0) {
            builder.append(EMPTY_SUFFIX);
            builder.append(actualWidth);
        }
        if (actualHeight > 0) {
            builder.append(EMPTY_SUFFIX);
            builder.append(actualHeight);
        }
        if (sharpen) {
            builder.append(",type_6");
        }
        return builder.toString();
    }

    private static String buildQualityParam(int quality) {
        // Accepts 1..100 inclusive: 100 gives "/quality,q_100", while 101 or 0 give nothing.
        if (quality <= 0 || quality > 100) {
            return EMPTY_PREFIX;
        }
        return "/quality,q_" + quality;
    }

    private static String buildFormatParam(String format) {
        if (TextUtils.isEmpty(format)) {
            return EMPTY_PREFIX;
        }
        // Not validated; "webp" gives "/format,webp".
        return "/format," + format;
    }

    private static String buildOptionsParam(@Nullable ImageUrlBuilder options) {
        // The watermark segment comes entirely from ImageUrlBuilder.buildWatermarkUrl(); null
        // options add nothing.
        return options != null ? options.buildWatermarkUrl() : EMPTY_PREFIX;
    }

    /**
     * Prefixes "x-oss-process=image" and concatenates segments with no separator, relying on each
     * non-empty segment to start with "/".
     */
    private static String joinParams(@Nullable List<String> params) {
        if (CollectionUtils2.isEmpty(params)) {
            return EMPTY_PREFIX;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("x-oss-process=image");
        for (String param : params) {
            builder.append(param);
        }
        return builder.toString();
    }

    /**
     * Writes only when DEBUG_ENABLED and at least one message is given; parts are joined with two
     * spaces and logged at error level, though the gate checks VERBOSE, and a null element is
     * appended as "null".
     */
    public static void logDebug(@Nullable String... message) {
        if (DEBUG_ENABLED && message != null && message.length > 0) {
            StringBuilder logBuilder = new StringBuilder();
            for (String log : message) {
                logBuilder.append(log);
                logBuilder.append("  ");
            }
            Log.e(LOG_TAG, logBuilder.toString());
        }
    }

    // True when the URL's host is one of the given hosts, or when the URL is empty
    public static boolean isHostAllowed(@Nullable String[] hosts, @Nullable String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return true;
        }
        if (hosts != null) {
            Uri uri = Uri.parse(imageUrl);
            String host = null;
            if (uri != null) {
                host = uri.getHost();
            }
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            for (String item : hosts) {
                if (item.equals(host)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Bounds every requested dimension to 0..4096 before it enters the resize segment.
     */
    private static int clampDimension(int size) {
        if (size < 0) {
            return 0;
        }
        if (size > 4096) {
            return 4096;
        }
        return size;
    }


}
