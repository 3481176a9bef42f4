/*
 * Keeps one app-wide brand color and hands it out both as the string it was set with and as a
 * parsed ARGB int. setBrandColor stores the string and parses it at once. When no usable color was
 * set, the getters fall back to a default picked from the current app name type. That default is
 * looked up once and cached, and a parsed value of -1 means no valid color was set.
 */
package me.ele.im.base;

import android.graphics.Color;
import android.text.TextUtils;

import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.log.EIMLogUtil;

/**
 * 品牌色管理类
 */
public class BrandColorManager {

    private static final String TAG = "BrandColorManager";

    /**
     * 默认的品牌色
     */
    private static final String DEFAULT_BRAND_COLOR_NAPOS = "#FF6200";
    private static final String DEFAULT_BRAND_COLOR_LORREZO = "#FF4C19";
    private static final String DEFAULT_BRAND_COLOR_ELEME = "#FF6200";
    private static final String DEFAULT_BRAND_COLOR_KNIGHT = "#FF6200";
    private static final String DEFAULT_BRAND_COLOR_XY = "#FA6323";
    /**
     * Cached default chosen by getDefaultBrandColor. It stays empty until the first fallback, then
     * stays fixed for the life of the singleton, so a later change of the current app type is not
     * picked up.
     */
    private String defaultBrandColor;

    /**
     * 品牌色，eg:#FF0000
     */
    private String brandColor;
    /**
     * 解析后的品牌色
     */
    private int parsedBrandColor = -1;

    private BrandColorManager() {
    }

    /**
     * 获取默认品牌色
     */
    private String getDefaultBrandColor() {
        if (!TextUtils.isEmpty(defaultBrandColor)) {
            return defaultBrandColor;
        }
        AppNameType appNameType = AppNameTypeManager.getInstance().getCurrentType();
        switch (appNameType) {
            case ELEME:
                defaultBrandColor = DEFAULT_BRAND_COLOR_ELEME;
                break;
            case NAPOS:
                defaultBrandColor = DEFAULT_BRAND_COLOR_NAPOS;
                break;
            case LORREZO:
                defaultBrandColor = DEFAULT_BRAND_COLOR_LORREZO;
                break;
            case CROWD:
                defaultBrandColor = DEFAULT_BRAND_COLOR_KNIGHT;
                break;
            case TEAM:
                defaultBrandColor = DEFAULT_BRAND_COLOR_KNIGHT;
                break;
            case XY_BD:
                defaultBrandColor = DEFAULT_BRAND_COLOR_XY;
                break;
            case EB:
                defaultBrandColor = DEFAULT_BRAND_COLOR_NAPOS;
                break;
            default:
                defaultBrandColor = DEFAULT_BRAND_COLOR_ELEME;
                break;
        }
        return defaultBrandColor;
    }

    /**
     * Holder's field is created when getInstance first touches Holder, and JVM class
     * initialization runs that creation once even across threads.
     */
    private static class Holder {
        private static final BrandColorManager INSTANCE = new BrandColorManager();
    }

    public static BrandColorManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取解析后的品牌色
     */
    public int getParsedBrandColor() {
        if (parsedBrandColor == -1) {
            // With no valid color set, the default string is parsed again on every call rather
            // than stored, so -1 stays in place.
            return Color.parseColor(getDefaultBrandColor());
        }
        return parsedBrandColor;
    }

    /**
     * 获取品牌色
     */
    public String getBrandColor() {
        // Only null or empty falls back here; a string that failed to parse is still returned. For
        // example, after setBrandColor("#GG0000") this returns "#GG0000" while getParsedBrandColor
        // returns the parsed default.
        return TextUtils.isEmpty(brandColor) ? getDefaultBrandColor() : brandColor;
    }

    /**
     * 设置品牌色
     *
     * @param brandColor 品牌色
     */
    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
        try {
            parsedBrandColor = Color.parseColor(brandColor);
        } catch (Exception e) {
            // Any parse failure resets the value to -1, so getParsedBrandColor uses the default
            // instead of a color set earlier.
            parsedBrandColor = -1;
            EIMLogUtil.e(TAG, "解析品牌色，error: " + e.getMessage());
        }
    }

}
