/*
 * Rewrites image URLs so that they request a scaled or quality-reduced variant, choosing the
 * syntax by which host substring the URL contains. getZoomImageUrl is the entry point that the
 * public helpers delegate to. It builds a zoom token with getZoom, then tests http(s) URLs against
 * host checks in a fixed order. Matching hosts get a path segment, an "@" suffix, a zoom query
 * parameter or a "_WxHqN.jpg" suffix. TFS-style suffixes come from getTfsQuality, and for the GTF
 * group from getTfsScaleParam, which snaps sizes to fixed width and height lists. A data: URI is
 * returned untouched, and any other string is treated as an image id and placed under a fixed afts
 * host.
 */
package me.ele.warlock.o2ohome.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

/**
 * 图片处理工具，将图片调整为各种大小
 */
public class ImageUrlUtils {

    private static Pattern httpsImage = Pattern.compile("^https?://.*"); // http image
    private static Pattern dataImage = Pattern.compile("^data:image/.*"); // data:image/png;base64
    private static Pattern aftsPattern = Pattern.compile("//gw.alipayobjects.com/mdn/"); // afts domain
    /**
     * Matches the first "zoom=" value up to the next "&" or the end of the string, using a lazy
     * quantifier.
     */
    private static Pattern djangoPattern = Pattern.compile("(zoom=.*?)(&|$)");
    // regex to check tfs if scaled : _452x452.jpg
    private static Pattern tfsScalePattern = Pattern.compile("_\\d+x\\d+|_[qQ]\\d+|_s\\d+|_\\.webp");
    /**
     * Requires characters both before the host and after "/tfs/".
     */
    private static Pattern shopGtfPattern = Pattern.compile(".+gw\\.alicdn\\.com/tfs/.+");


    /**
     * Uses quality 90 with no enhance or crop flags.
     */
    public static String getImageUrl(String originUrl, int maxWidth, int maxHeight) {
        return getZoomImageUrl(originUrl, maxWidth, maxHeight, 90,
                false, false);
    }

    public static String getZoomImageUrl(String originUrl, int maxWidth, int maxHeight, int quality, boolean hd, boolean resize) {
        // Null or empty input yields "" rather than null.
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        // The zoom token is used by the mdn/afts, OSS and django branches and by generateUrl. The
        // TFS branches build their own suffix from the raw sizes and quality.
        String zoom = getZoom(maxWidth, maxHeight, quality, hd, resize);
        String result;
        if (httpsImage.matcher(originUrl).matches()) {
            // "&amp;" is unescaped before any host or suffix checks, so escaped query strings
            // match the same way.
            result = originUrl.replace("&amp;", "&");
            // only resize pictures, GIF not supported
            if (result.contains(".gif")) {
                return result;
            }
            // This check must come before isOssDomain, because "//gw.alipayobjects.com/mdn/" also
            // contains "gw.alipayobjects.com".
            if (isMdnDomain(result) || isAftsDomain(result)) {
                int queryIndex = result.indexOf("?");
                String part2 = queryIndex > -1 ? result.substring(queryIndex) : "";
                String part1 = queryIndex > -1 ? originUrl.substring(0, queryIndex) : result;
                part1 = part1.replaceFirst("/original$", "");
                // The zoom token is inserted as a path segment before the query. For example,
                // ".../x/original?a=1" at 100x0 becomes ".../x/100w_90q_1l?a=1".
                return part1 + "/" + zoom + part2;
            } else if (isOssDomain(result)) {
                // PNG images on these hosts are returned without any zoom suffix.
                if (!result.contains(".png")) {
                    // Anything after the last "@" is dropped, so an existing suffix is replaced.
                    // For example, "a.jpg@50w_1l" becomes "a.jpg@100w_90q_1l".
                    int atIndex = result.lastIndexOf("@");
                    int endIndex = atIndex == -1 ? result.length() : atIndex;
                    String sub = (String) result.subSequence(0, endIndex);
                    // When the token is "original", result is left as it was, including any
                    // existing "@" suffix.
                    if (!equals("original", zoom)) {
                        result = sub + "@" + zoom;
                    }
                }
            } else if (result.contains("django")) { // alipay dynamic img
                if (djangoPattern.matcher(result).find()) {
                    result = result.replaceFirst("(zoom=.*?)(&|$)", "zoom=" + zoom);
                } else {
                    // The parameter is appended with "&", so the URL is expected to already carry
                    // a query.
                    result += "&zoom=" + zoom;
                }
            } else if (isWsdk(result)) { // wsdk
                result = result.replaceAll("zoom=\\w+", "zoom=" + zoom);
            } else if (isTfsDomain(result)) { // tfs
                // For example, 200x0 at quality 90 appends "_200x0q90.jpg". With 0x0 only
                // "_q90.jpg" is added.
                if (!isTFSScaled(result)) {
                    String scaleStr = "";
                    if (maxWidth > 0 || maxHeight > 0) {
                        scaleStr = maxWidth + "x" + maxHeight;
                    }
                    String qStr = getTfsQuality(quality);
                    String suffix = "";
                    if (!isEmpty(scaleStr) || !isEmpty(qStr)) {
                        suffix = "_" + scaleStr + qStr + ".jpg";
                    }
                    result += suffix;
                }
            } else if (isNeedTFSWhiteListScale(result)) {  //GTF 一类
                // Unlike the TFS branch above, the sizes are snapped to the allowed GTF lists. For
                // example, 200x0 becomes "220x10000", giving "_220x10000q90.jpg".
                String scaleStr = getTfsScaleParam(maxWidth, maxHeight);
                String qStr = getTfsQuality(quality);
                String suffix = "";
                if (!isEmpty(scaleStr) || !isEmpty(qStr)) {
                    suffix = "_" + scaleStr + qStr + ".jpg";
                }
                result += suffix;
            }
        } else if (dataImage.matcher(originUrl).matches()) {
            result = originUrl;
        } else { //使用afts域名替换host
            result = generateUrl(originUrl, zoom);
        }
        return result;
    }

    // 获取缩放字符串
    private static String getZoom(int width, int height, int quality, boolean enhance, boolean crop) {
        // Both sizes 0 return "original" even when quality or the flags are set. Negative sizes
        // and quality are simply omitted from the token.
        if (width == 0 && height == 0) {
            return "original";
        }
        StringBuilder builder = new StringBuilder();
        if (width > 0) {
            builder.append(width).append("w_");
        }
        if (height > 0) {
            builder.append(height).append("h_");
        }
        if (quality > 0) {
            builder.append(quality).append("q_");
        }
        if (enhance) {
            builder.append("1e_");
        }
        if (crop) {
            builder.append("1c_");
        }
        // The token always ends in "1l". For example, (100, 0, 90, false, false) gives
        // "100w_90q_1l".
        builder.append("1l");
        return builder.toString();
    }

    /**
     * Null-safe content comparison: two nulls are equal, and one null is unequal.
     */
    private static boolean equals(CharSequence a, CharSequence b) {
        if (a == b)
            return true;
        if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; i++) {
                        if (a.charAt(i) != b.charAt(i))
                            return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isOssDomain(String dynamicUrl) {
        return dynamicUrl.contains("gw.alipayobjects.com")
                || dynamicUrl.contains("os.alipayobjects.com")
                || dynamicUrl.contains("zos.alipayobjects.com");
    }

    private static boolean isTfsDomain(String originUrl) {
        return originUrl.contains("tfs.alipayobjects.com");
    }

    private static boolean isMdnDomain(String dynamicUrl) {
        return dynamicUrl.contains("mdn.alipayobjects.com")
                || dynamicUrl.contains("mdn.alipay.com");
    }

    private static boolean isWsdk(String originUrl) {
        return originUrl.contains("mdn.alipay.com/wsdk/");
    }

    private static boolean isAftsDomain(String originUrl) {
        return aftsPattern.matcher(originUrl).find();
    }

    private static String generateUrl(String baseImgId, String zoom) {
        return "http://mdn.alipayobjects.com/afts/img/" + baseImgId + "/zoom=" + zoom;
    }

    /**
     * 按 dp 指定的宽高获取缩放后的图片地址
     */
    public static String getImageUrlForDp(String originUrl, float widthDp, float heightDp) {
        // The dp values are converted to pixels before the ordinary pixel-based path is used.
        int maxWidth = CommonUtils.dp2Px(widthDp);
        int maxHeight = CommonUtils.dp2Px(heightDp);
        return getImageUrl(originUrl, maxWidth, maxHeight);
    }

    /**
     * 不指定宽高，获取原图地址
     */
    public static String getOriginUrl(String originUrl) {
        // Quality stays 90, so TFS hosts still receive a "_q90.jpg" suffix even though no size is
        // given.
        return getImageUrl(originUrl, 0, 0);
    }


    // GTF 图片适配：可选的缩放宽度与高度规格，另一维固定传入 10000
    // 例如 _170x10000.jpg 或 _10000x170.jpg
    private static int[] tfsWidthScaleArr = new int[]{
            11,
            140, 150, 170, 220, 230, 240, 290, 300, 360, 450, 570, 580, 620, 790
    };

    /**
     * Both lists must stay ascending, because findClosestScaleIndex takes the first entry that is
     * at least the requested size.
     */
    private static int[] tfsHeightScaleArr = new int[]{
            170, 220, 340, 500
    };

    /**
     * A reqHeight of 0 selects the width list, and any other value selects the height list. The
     * result is the first index whose value is greater than or equal to the request, or -1 if the
     * request exceeds the largest entry. For example, width 200 gives index 4 (220), and width 800
     * gives -1.
     */
    private static int findClosestScaleIndex(int reqWidth, int reqHeight) {
        int scaleIndex = -1;
        if (reqHeight == 0) {
            for (int i = 0; i < tfsWidthScaleArr.length; i++) {
                if (tfsWidthScaleArr[i] >= reqWidth) {
                    scaleIndex = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < tfsHeightScaleArr.length; i++) {
                if (tfsHeightScaleArr[i] >= reqHeight) {
                    scaleIndex = i;
                    break;
                }
            }
        }
        return scaleIndex;
    }

    private static String getTfsScaleParam(int reqWidth, int reqHeight) {
        String scaleStr = "";
        if (reqWidth == 0 && reqHeight == 0) {
            // 宽高均未指定
            scaleStr = "";
        } else {
            // 宽高之一或宽高同时指定了
            if (reqWidth == 0 || reqHeight == 0) {
                // 仅指定了宽或高，只做一个维度上的拉伸
                int scaleIndex = findClosestScaleIndex(reqWidth, reqHeight);
                // A request larger than every entry falls back to the largest one, 500 for height
                // or 790 for width.
                if (scaleIndex < 0) {
                    // 没找到合适的，用最大值
                    if (reqWidth == 0) {
                        scaleIndex = tfsHeightScaleArr.length - 1;
                    } else {
                        scaleIndex = tfsWidthScaleArr.length - 1;
                    }
                }

                if (reqWidth == 0) {
                    scaleStr = "10000x" + tfsHeightScaleArr[scaleIndex];
                } else {
                    scaleStr = tfsWidthScaleArr[scaleIndex] + "x10000";
                }
            } else {
                // 同时指定了宽高，尝试找到合适的拉伸策略
                // 先尝试下宽尺寸的拉伸
                int scaleIndex = findClosestScaleIndex(reqWidth, 0);
                // When both sizes are given, the width list is tried first, and the requested
                // height is ignored whenever the width fits.
                if (scaleIndex >= 0) {
                    // 宽值可以找到近似值，正常拉伸
                    scaleStr = tfsWidthScaleArr[scaleIndex] + "x10000";
                } else {
                    // 宽值已经超过了合法范围，按比例拉伸
                    int ratio = reqWidth / reqHeight;
                    if (ratio >= 2) {
                        // 宽高比确实比较大，可以考虑高拉伸
                        scaleIndex = findClosestScaleIndex(0, reqHeight);
                        if (scaleIndex < 0) {
                            scaleIndex = tfsHeightScaleArr.length - 1;
                        }
                        scaleStr = "10000x" + tfsHeightScaleArr[scaleIndex];
                    } else {
                        // 不用考虑宽高比一致性，可以在宽度上拉伸到最大值790
                        scaleStr = tfsWidthScaleArr[tfsWidthScaleArr.length - 1] + "x10000";
                    }
                }
            }
        }
        return scaleStr;
    }


    private static boolean isShopTfsDomain(String url) {
        return url.contains("img.alicdn.com");
    }

    private static boolean isNeedTFSWhiteListScale(String originUrl) {
        return (isShopTfsDomain(originUrl) && !isTFSScaled(originUrl))
                // shopGtfPattern 验证逻辑
                || (shopGtfPattern.matcher(originUrl).find() && !isTFSScaled(originUrl));
    }

    /**
     * Values above 97 add no quality suffix, and 96 or 97 give "q95". Values from 30 to 95 snap to
     * the nearest listed value, with an exact tie going to the lower value: 85 gives "q80" and 92
     * gives "q90". Anything below 30, including 0 and negative values, gives "q30".
     */
    private static String getTfsQuality(int quality) {
        if (quality > 97) {
            return "";
        } else if (quality > 95) {
            return "q95";
        } else if (quality >= 30) {
            int[] arr = new int[]{95, 90, 80, 75, 60, 50, 30};
            int i;
            for (i = 0; i < arr.length; i++) {
                int value = arr[i];
                if (quality == value) {
                    return "q" + quality;
                } else if (quality < value && quality > arr[i + 1]) {
                    return value - quality < quality - arr[i + 1] ? "q" + value : "q" + arr[i + 1];
                }
            }
            return "q90";
        } else {
            return "q30";
        }
    }

    private static boolean isTFSScaled(String originUrl) {
        return tfsScalePattern.matcher(originUrl).find();
    }

    private static boolean isEmpty(CharSequence str) {
        return null == str || str.length() == 0;
    }

}
