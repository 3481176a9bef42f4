/*
 * Keeps each shop's theme color in a process-wide map and turns it into colors, backgrounds and
 * cursor tints. Page data enters through applyGlobalTheme, which passes globalConfig.theme to
 * saveShopTheme; saveShopTheme caches it and logs and tracks each theme it stores. getThemeColor
 * and getThemeColorInt fall back to the default color when a shop has no cached entry.
 */
package me.ele.wm.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ShopThemeUtils {

    /**
     * Keyed by plain or encrypted shop id. Entries live for the whole process, and an entry is
     * replaced only when it has no themeColor.
     */
    private static final Map<String, JSONObject> themeCache = new HashMap<>();
    /**
     * Read once when the class loads, so a config change takes effect only after the process
     * restarts. A missing config counts as enabled because the default is "1".
     */
    private static final boolean brandThemeEnabled = "1".equals(OrangeConfig.getInstance()
            .getConfig("android_wm_brand_theme", "enable", "1"));

    public static void saveShopTheme(String shopId, JSONObject theme) {
        if (TextUtils.isEmpty(shopId)) return;

        if (!brandThemeEnabled) return;

        // A cached theme with a non-empty themeColor wins, so a second save for the same shop is
        // dropped; an entry without a color can be overwritten.
        if (themeCache.containsKey(shopId)) {
            JSONObject cachedTheme = themeCache.get(shopId);
            if (cachedTheme != null && !TextUtils.isEmpty(cachedTheme.getString("themeColor"))) {
                //已缓存有效主题色，不再覆盖
                return;
            }
        }

        if (theme != null) {
            String themeColor = theme.getString("themeColor");
            //去掉色值前的#号
            if (themeColor != null && themeColor.startsWith("#")) {
                // Changes the caller's object in place, so "#FF0000" is cached as "FF0000", the
                // same form getDefaultThemeColor returns. The log and tracking below still get the
                // value with '#'.
                theme.put("themeColor", themeColor.substring(1));
            }
            WmMonitorUtils.logInfo("WMTheme",String.format("ShopId:%s, themeColor:%s",shopId,themeColor));
            themeCache.put(shopId, theme);

            HashMap<String, Object> builder = new HashMap<>();
            builder.put("restaurantId", shopId);
            builder.put("themeColor", themeColor);

            HashMap<String, String> categoryBuilder = new HashMap<>();
            categoryBuilder.put("point", "data");

            APFAnswers.getInstance().trackClickWithBuilder("WMTheme", builder, categoryBuilder, "waimai", LogLevel2.Info);
        }
    }

    @Nullable
    public static String getThemeColor(String shopId) {
        // An empty id or an uncached shop gives the default color, but a cached theme without
        // themeColor gives null.
        if (TextUtils.isEmpty(shopId)) return getDefaultThemeColor();
        JSONObject theme = themeCache.get(shopId);
        if (theme != null) {
            return theme.getString("themeColor");
        }
        return getDefaultThemeColor();
    }

    public static int getThemeColorInt(String shopId) {
        String color = getThemeColor(shopId);
        return parseThemeColor(color);
    }

    @Nullable
    public static JSONObject getShopTheme(String shopId) {
        if (TextUtils.isEmpty(shopId)) return null;
        return themeCache.get(shopId);
    }

    public static boolean hasShopTheme(String shopId) {
        if (TextUtils.isEmpty(shopId)) return false;
        return themeCache.get(shopId) != null;
    }

    /**
     * True only when the shop's cached theme has a color; the default color doesn't count.
     */
    public static boolean hasThemeColor(String shopId) {
        JSONObject theme = getShopTheme(shopId);
        return theme != null && !TextUtils.isEmpty(theme.getString("themeColor"));
    }

    /**
     * Draws a rectangle with 6dp corners filled with the parsed color, and returns null for null
     * or empty input.
     */
    public static Drawable createThemeBackground(String color) {
        if (! TextUtils.isEmpty(color)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(ScreenUtil2.dpToPxRounded(6.0F));
            drawable.setColor(parseThemeColor(color));
            return drawable;
        }
        return null;
    }

    public static int parseThemeColor(String color) {
        // The fallback is the default theme color with '#' added, because Color.parseColor needs
        // the leading '#'.
        return ColorUtils2.parseColorOrDefault(color, Color.parseColor("#FF6200"));
    }

    public static void applyGlobalTheme(String shopId, JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject globalConfig = data.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }
        JSONObject theme = globalConfig.getJSONObject("theme");
        if (theme == null) {
            return;
        }
        // If this id equals shopId the theme is saved once; otherwise it is saved under both keys,
        // so a lookup by either id finds it. A null encryptStoreId is dropped by saveShopTheme's
        // empty-id check.
        String encrptStoreId = globalConfig.getString("encryptStoreId");
        if (!TextUtils.equals(shopId, encrptStoreId)) {
            saveShopTheme(shopId, theme);
        }
        saveShopTheme(encrptStoreId, theme);
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static void setCursorColor(EditText editText, int color) {
        if (editText == null) {
            return;
        }
        // Any failure, such as a private field missing on some Android build, is swallowed and
        // leaves the cursor color unchanged.
        try {
            // API 29 and later expose the cursor drawable directly, so it is tinted in place.
            // Older versions need reflection on TextView and its editor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Drawable drawable = editText.getTextCursorDrawable();
                if (drawable==null)
                    return;
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else {
                Field drawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                drawableRes.setAccessible(true);
                int cursorDrawableRes = drawableRes.getInt(editText);
                Field editor = TextView.class.getDeclaredField("mEditor");
                editor.setAccessible(true);
                Object obj = editor.get(editText);
                assert obj != null;

                // Both slots of the two-drawable array are loaded from the same resource and
                // tinted before the array is swapped into the editor.
                Field cursor = obj.getClass().getDeclaredField("mCursorDrawable");
                cursor.setAccessible(true);
                //低版本通过反射替换光标Drawable
                Drawable[] drawables = new Drawable[2];
                drawables[0] = editText.getContext().getResources().getDrawable(cursorDrawableRes);
                drawables[1] = editText.getContext().getResources().getDrawable(cursorDrawableRes);
                drawables[0].setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                drawables[1].setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                cursor.set(obj, drawables);
            }
        } catch (Throwable ignored) {
        }
    }

    @NonNull
    public static String getDefaultThemeColor(){
        return "FF6200";
    }
}
