/*
 * Rewrites an image URL so that its host serves a resized or recompressed variant. getZoomImageUrl
 * decodes escaped ampersands and then tests the URL against host checks in a fixed order. Each
 * host family gets parameters in its own syntax: a path segment or "@" suffix from
 * buildProcessParams, a zoom query value, or a "_WxHqN.jpg" suffix from buildSizeParam and
 * buildQualityParam. Non-http strings other than data URIs are treated as an image id and placed
 * into a fixed zoom URL. The convenience methods all delegate to getZoomImageUrl with quality 90
 * and no sharpen or contrast.
 */
package me.ele.warlock.o2okb.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public class ImageUrlUtils {
    private static Pattern httpUrlPattern = Pattern.compile("^https?://.*");
    private static Pattern dataImagePattern = Pattern.compile("^data:image/.*");
    private static Pattern mdnPattern = Pattern.compile("//gw.alipayobjects.com/mdn/");//以gw.alipayobjects.com/mdn/为mdn链接
    private static Pattern zoomPattern = Pattern.compile("(zoom=.*?)(&|$)");//检查是否存在zoom后缀
    /**
     * Any match anywhere in the URL means a size or quality suffix is already present, so no
     * second one is appended.
     */
    private static Pattern sizeSuffixPattern = Pattern.compile("_\\d+x\\d+|_[qQ]\\d+|_s\\d+|_\\.webp");//以数字宽x高为大小后缀，或者q+数字为质量后缀，或_s+数字，或_.webp
    private static Pattern tfsPattern = Pattern.compile(".+gw\\.alicdn\\.com/tfs/.+");
    /**
     * Ascending step tables; findSizeIndex relies on this order to return the smallest step not
     * below the request.
     */
    private static int[] widthSteps = {11, 140, 150, 170, 220, 230, 240, 290, 300, 360, 450, 570, 580, 620, 790};
    private static int[] heightSteps = {170, 220, 340, 500};

    /**
     * 根据提供的高，宽，质量信息获得阿里图片（有缩放后缀）URL。
     *
     * @param url          原始URL，需要缩放的图
     * @param width        图片宽
     * @param height       图片高
     * @param quality      图片质量参数，90，80，60，0等
     * @param use_sharpen  图片尖化
     * @param use_contrast 图片对比度显示
     * @return 缩放图片的URL
     */
    public static String getZoomImageUrl(String url, int width, int height, int quality, boolean use_sharpen, boolean use_contrast) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Computed before branching; with width and height both 0 it is "original".
        String processParams = buildProcessParams(width, height, quality, use_sharpen, use_contrast);
        String imgUrl = "";
        if (httpUrlPattern.matcher(url).matches()) {//方案一：http格式图片处理，获取当前图片的url
            // Turns HTML-escaped ampersands back into real separators so the later query matching
            // sees them.
            imgUrl = url.replace("&amp;", "&");
            if (imgUrl.contains(".gif")) { // 如果是gif图，不做处理

            } else if (isAlipayMdnUrl(imgUrl) || isGwMdnUrl(imgUrl)) {
                // This branch comes before isAlipayObjectsUrl because
                // "//gw.alipayobjects.com/mdn/" would also match that broader check. The params
                // become the last path segment ahead of any query, after a trailing "/original" is
                // dropped; e.g. ".../x/original?a=1" with params "200w_1l" becomes
                // ".../x/200w_1l?a=1".
                int index = imgUrl.indexOf("?");
                String querystring = index > -1 ? imgUrl.substring(index) : "";
                String url_path_nodest = index > -1 ? url.substring(0, index) : imgUrl;
                imgUrl = url_path_nodest.replaceFirst("/original$", "") + "/" + processParams + querystring;
            } else if (isAlipayObjectsUrl(imgUrl)) {
                // 去掉原有的@参数，再拼接新的@参数
                if (imgUrl.contains(".png")) { // [重要] 如果是png图，不做处理
                } else {
                    // Everything from the last "@" on is replaced; with no "@" the whole URL is
                    // kept. When the params are "original" the URL is left as it is.
                    int sliceEnd = imgUrl.lastIndexOf("@");
                    String urlCore = (String) imgUrl.subSequence(0, sliceEnd == -1 ? imgUrl.length() : sliceEnd);
                    if (!isSameText("original", processParams)) {
                        imgUrl = urlCore + "@" + processParams;
                    }
                }
            } else if (imgUrl.contains("django")) {
                // Replaces the first existing zoom value, otherwise appends one as an extra query
                // parameter.
                Matcher matcher = zoomPattern.matcher(imgUrl);
                if (matcher.find()) {
                    imgUrl = imgUrl.replaceFirst("(zoom=.*?)(&|$)", "zoom=" + processParams);
                } else {
                    imgUrl = imgUrl + "&zoom=" + processParams;
                }
            } else if (isWsdkUrl(imgUrl)) {
                // Every "zoom=word" occurrence is overwritten; a URL that has none comes back
                // unchanged.
                imgUrl = imgUrl.replaceAll("zoom=\\w+", "zoom=" + processParams);
            } else if (isTfsUrl(imgUrl)) {
                // Sizes here are written raw, not snapped to steps; e.g. width 200 and height 0
                // give "200x0".
                if (!hasSizeSuffix(imgUrl)) {
                    String sizeParam = "";
                    if (width > 0 || height > 0) {
                        sizeParam = width + "x" + height;
                    }

                    String qualityParam = buildQualityParam(quality);

                    if (isEmptyText(sizeParam) && isEmptyText(qualityParam)) {
                        imgUrl = imgUrl + "";
                    } else {
                        // E.g. 300x200 at quality 90 appends "_300x200q90.jpg"; with both sizes 0
                        // the default quality still appends "_q90.jpg".
                        imgUrl = imgUrl + "_" + sizeParam + qualityParam + ".jpg";
                    }
                }
            } else if (isResizable(imgUrl)) {
                // Sizes snap to the step tables, e.g. width 200 with height 0 gives "220x10000".
                String sizeParam = buildSizeParam(width, height);
                String qualityParam = buildQualityParam(quality);
                // 不做缩放的时候，不拼参数
                if (isEmptyText(sizeParam) && isEmptyText(qualityParam)) {
                    imgUrl = imgUrl + "";
                } else {
                    imgUrl = imgUrl + "_" + sizeParam + qualityParam + ".jpg";
                }
            }
        } else if (dataImagePattern.matcher(url).matches()) {//Data URI
            // Data URIs carry the image bytes themselves and are returned untouched.
            imgUrl = url;
        } else {
            imgUrl = buildMdnZoomUrl(url, processParams);
        }
        return imgUrl;
    }

    /**
     * 获得给定宽，高的图片URL
     *
     * @param url    原始URL
     * @param width  图片宽
     * @param height 图片高
     * @return 缩放图片的URL
     */
    public static String getImageUrl(String url, int width, int height) {
        return getZoomImageUrl(url, width, height, 90, false, false);
    }

    /**
     * 返回原图片URL
     */
    public static String getOriginUrl(String url) {
        // Width and height 0 give processParams "original", but the suffix-style branches can
        // still add a quality suffix.
        return getImageUrl(url, 0, 0);
    }

    /**
     * 按宽高获得图片地址(宽高单位为dp，用CommonUtils.dp2Px转换为px)
     */
    public static String getImageUrlForDp(String url, float width, float height) {
        return getImageUrl(url, CommonUtils.dp2Px(width), CommonUtils.dp2Px(height));
    }

    /**
     * Scans the width steps when height is 0 and the height steps otherwise, returning the first
     * step at or above the request, or -1 if every step is smaller; e.g. height 400 gives index 3
     * (500).
     */
    private static int findSizeIndex(int width, int height) {
        if (height == 0) {
            for (int i = 0; i < widthSteps.length; i++) {
                int step = widthSteps[i];
                if (step >= width) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < heightSteps.length; i++) {
                int step = heightSteps[i];
                if (step >= height) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static String buildSizeParam(int width, int height) {
        String sizeParam = "";
        if (width == 0 && height == 0) {
            sizeParam = "";
        } else if (width != 0 && height != 0) {
            // Width is tried first, and the other side is set to 10000; e.g. 300x200 gives
            // "300x10000".
            int index = findSizeIndex(width, 0);
            if (index >= 0) {
                sizeParam = widthSteps[index] + "x10000";
            } else {
                // Reached only when the width exceeds every width step. Integer division applies:
                // 1000x300 gives ratio 3 and height step 340, so "10000x340", while 1000x800 gives
                // ratio 1 and "790x10000".
                int ratio = width / height;
                if (ratio >= 2) {
                    index = findSizeIndex(0, height);
                    if (index < 0) {
                        index = heightSteps.length - 1;
                    }
                    sizeParam = "10000x" + heightSteps[index];
                } else {
                    index = widthSteps.length - 1;
                    sizeParam = widthSteps[index] + "x10000";
                }
            }
        } else {
            // With one side zero, the non-zero side is stepped and clamped to the largest step
            // when it is above all of them; e.g. width 1000 gives "790x10000", height 400 gives
            // "10000x500".
            int index = findSizeIndex(width, height);
            if (index < 0) {
                if (width == 0) {
                    index = heightSteps.length - 1;
                } else {
                    index = widthSteps.length - 1;
                }
            }
            sizeParam = width == 0 ? 10000 + "x" + heightSteps[index] : widthSteps[index] + "x" + 10000;
        }
        return sizeParam;
    }

    /**
     * 是否是阿里巴巴的CDN图片
     */
    private static boolean isAlicdnUrl(String url) {
        return url.contains("img.alicdn.com");
    }

    private static boolean isResizable(String imgUrl) {
        // A URL qualifies for the img.alicdn.com host or a tfsPattern match, and only when it has
        // no size suffix yet.
        return (isAlicdnUrl(imgUrl) && !hasSizeSuffix(imgUrl))
                || (tfsPattern.matcher(imgUrl).find() && !hasSizeSuffix(imgUrl));
    }

    private static String buildQualityParam(int quality) {
        // Above 97 no quality suffix is added, 96 and 97 map to q95, and anything below 30 maps to
        // q30.
        if (quality > 97) {
            return "";
        }
        if (quality > 95) {
            return "q95";
        }
        if (quality >= 30) {
            int[] qualitySteps = {95, 90, 80, 75, 60, 50, 30};

            // Between 30 and 95 an exact step is kept, and other values snap to the nearer
            // neighbour, with ties going to the lower one: 85 is 5 from 90 and 5 from 80, so it
            // gives "q80", while 87 gives "q90".
            for (int i = 0; i < qualitySteps.length; i++) {
                int step = qualitySteps[i];
                if (quality == step) {
                    return "q" + quality;
                }
                int stepNext = qualitySteps[i + 1];
                if (quality < step && quality > stepNext) {
                    int deltaUp = step - quality;
                    int deltaDown = quality - stepNext;
                    return deltaUp < deltaDown ? "q" + step : "q" + stepNext;
                }
            }
            return "q90";
        }
        return "q30";
    }

    private static boolean hasSizeSuffix(String url) {
        return sizeSuffixPattern.matcher(url).find();
    }

    private static boolean isAlipayMdnUrl(String url) {
        return url.contains("mdn.alipayobjects.com") || url.contains("mdn.alipay.com");
    }

    private static boolean isAlipayObjectsUrl(String url) {
        return url.contains("gw.alipayobjects.com") || url.contains("os.alipayobjects.com") || url.contains("zos.alipayobjects.com");
    }

    private static boolean isTfsUrl(String url) {
        return url.contains("tfs.alipayobjects.com");
    }

    private static boolean isWsdkUrl(String imgUrl) {
        return imgUrl.contains("mdn.alipay.com/wsdk/");
    }

    private static boolean isGwMdnUrl(String url) {
        Matcher matcher = mdnPattern.matcher(url);
        // find searches anywhere in the URL, not only at its start.
        return matcher.find() ? true : false;
    }

    private static String buildMdnZoomUrl(String imgUrl, String processParams) {
        // The whole input string is inserted as a path segment without escaping.
        return "http://mdn.alipayobjects.com/afts/img/" + imgUrl + "/zoom=" + processParams;
    }

    /**
     * 构建参数,如果需要缩放，为以下参数
     * 180w_127h_90q_1e_1c_1l
     * w表示宽, h表示高，q表示质量，1e表示锐化参数，1c表示对比度参数，1l表示自动识别格式
     * <p/>如果不需要缩放，为original
     */
    private static String buildProcessParams(int zoomWidth, int zoomHeight, int quality, boolean use_sharpen, boolean use_contrast) {
        String processParams = "";
        // Both zero means no resizing; when only one side is zero, that side is simply left out of
        // the params.
        if (zoomWidth == 0 && zoomHeight == 0) {
            processParams = "original";
        } else {
            StringBuilder parameters = new StringBuilder();
            // Only positive values are written; e.g. 180, 127, 90, true, true gives
            // "180w_127h_90q_1e_1c_1l". Ending on "1l" avoids a trailing underscore.
            if (zoomWidth > 0) {
                parameters.append(zoomWidth).append("w_");
            }
            if (zoomHeight > 0) {
                parameters.append(zoomHeight).append("h_");
            }
            if (quality > 0) {
                parameters.append(quality).append("q_");
            }
            if (use_sharpen) {
                parameters.append("1e_");
            }
            if (use_contrast) {
                parameters.append("1c_");
            }
            parameters.append("1l");
            return parameters.toString();
        }
        return processParams;
    }

    private static boolean isSameText(CharSequence ca, CharSequence cb) {
        // The same reference, including both null, counts as equal. Otherwise null on one side or
        // different lengths are unequal, two Strings use equals, and other sequences are compared
        // char by char.
        if (ca == cb) {
            return true;
        }

        if (ca == null || cb == null) {
            return false;
        }

        int length = ca.length();
        if (length != cb.length()) {
            return false;
        }

        if (ca instanceof String && cb instanceof String) {
            return ca.equals(cb);
        }

        for (int i = 0; i < length; i++) {
            if (ca.charAt(i) != cb.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEmptyText(CharSequence str) {
        // Null counts as empty.
        return str == null || str.length() == 0;
    }

}
