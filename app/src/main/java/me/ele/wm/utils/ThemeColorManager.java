/*
 * Keeps a theme JSON per shop in a static in-memory map and turns it into color ints, drawables
 * and cursor tints. saveGlobalTheme pulls globalConfig.theme out of a shop response and stores it
 * through saveTheme under the request id. When encryptStoreId differs, it stores the theme under
 * that id too. getThemeColor, getThemeConfig and hasTheme then read the map. The first theme with
 * a non-empty themeColor wins for a shop, and later saves for it are ignored.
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

public class ThemeColorManager {
    /**
     * Keyed by shop id; entries are never removed here, so a theme stays for the rest of the
     * process.
     */
    private static final Map<String, JSONObject> themeCache = new HashMap<>();
    /**
     * Read once when the class loads, so a config change takes effect only in a new process;
     * missing config counts as enabled because the default is "1".
     */
    private static final boolean themeEnabled = "1".equals(OrangeConfig.getInstance().getConfig("android_wm_brand_theme", "enable", "1"));


    /**
     * @param themeJson
     * {
     *   "themeColor": "ffcc00"       // 主题色
     * }
     */
    @SuppressWarnings("ConstantConditions")
    public static void saveTheme(String shopId, JSONObject themeJson) {
        if (TextUtils.isEmpty(shopId) || !themeEnabled) return;

        // An entry without a non-empty themeColor can be overwritten, but one with a color is
        // kept: a second save for a shop already holding "ffcc00" returns here.
        if (themeCache.containsKey(shopId)) {
            JSONObject theme = themeCache.get(shopId);
            // 这个shopId已经有一组颜色了，不替换了好吧
            if (theme != null && (!TextUtils.isEmpty(theme.getString("themeColor")))) {
                return;
            }
        }

        // A null themeJson stores nothing, and neither logs nor monitors.
        if (themeJson != null) {
            String themeColor = themeJson.getString("themeColor");
            // The stored object is changed in place, so "#ffcc00" is kept as "ffcc00", while the
            // log and monitor record below still show the value as passed, with the hash.
            if (themeColor != null && themeColor.startsWith("#")) {
                themeJson.put("themeColor", themeColor.substring(1));
            }
            ApiMonitorLogger.logInfo("WMTheme", String.format("ShopId:%s, themeColor:%s", shopId, themeColor));
            themeCache.put(shopId, themeJson);
            Map<String, Object> extras = new HashMap<>();
            extras.put("restaurantId", shopId);
            extras.put("themeColor", themeColor);
            Map<String, String> tags = new HashMap<>();
            tags.put("point", "data");
            APFAnswers.getInstance().recordSimpleWithModifier("WMTheme", extras, tags, ApiMonitorLogger.module, LogLevel2.Info);
        }
    }

    @Nullable
    public static String getThemeColor(String shopId) {
        // An empty id or a shop with no entry gets the default, but a stored entry without
        // themeColor yields null, hence @Nullable.
        if (TextUtils.isEmpty(shopId)) {
            return getDefaultThemeColor();
        }
        JSONObject theme = themeCache.get(shopId);
        if (theme != null) {
            return theme.getString("themeColor");
        }
        return getDefaultThemeColor();
    }

    @NonNull
    public static String getDefaultThemeColor() {
        // The remote value is returned as-is, with no hash stripping; only a missing value falls
        // back to 02B6FD.
        String themeColor = OrangeConfig.getInstance().getConfig("android_wm_brand_theme", "themeColor", null);
        return themeColor != null ? themeColor : "02B6FD";
    }

    public static int getThemeColorInt(String shopId) {
        String themeColor = getThemeColor(shopId);
        return parseThemeColor(themeColor);
    }

    @Nullable
    public static JSONObject getThemeConfig(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return null;
        }
        return themeCache.get(shopId);
    }

    public static boolean hasTheme(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return false;
        }
        return themeCache.get(shopId) != null;
    }

    public static Drawable getThemeDrawable(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Rounded rectangle with 20dp corners converted to pixels.
        drawable.setCornerRadius(ScreenUtil2.dpToPxDirect(20.0F));
        drawable.setColor(parseThemeColor(shopId));
        return drawable;
    }

    public static int parseThemeColor(String themeColor) {
        // Passes #02B6FD as the default color to the parser.
        return ColorUtils2.parseColorOrDefault(themeColor, Color.parseColor("#02B6FD"));
    }

    public static void saveGlobalTheme(String reqShopId, JSONObject shopData) {
        JSONObject theme, globalConfig;
        // 解析theme数据并缓存
        if (shopData == null) {
            return;
        }
        globalConfig = shopData.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }
        theme = globalConfig.getJSONObject("theme");
        if (theme == null) {
            return;
        }
        // realShopId is null when encryptStoreId is missing; saveTheme ignores empty ids, so the
        // theme is then stored only under reqShopId.
        String realShopId = globalConfig.getString("encryptStoreId");

        // 加缓存，请求用的shopId和真实shopId一般是一样的，但是也有可能不一样，需要重点check

        if (!TextUtils.equals(reqShopId, realShopId)) {
            ThemeColorManager.saveTheme(reqShopId, theme);
        }
        // When the ids differ the theme is saved under both, so a lookup by either id finds it.
        ThemeColorManager.saveTheme(realShopId, theme);
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static void setCursorColor(EditText editText, int mCursorColor) {
        if (editText == null) return;
        try {
            // From Android Q the cursor drawable can be fetched and tinted directly; earlier
            // versions reach TextView's private mCursorDrawableRes and the editor's
            // mCursorDrawable through reflection.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Drawable drawable = editText.getTextCursorDrawable();
                if (drawable == null) return;
                drawable.setColorFilter(new PorterDuffColorFilter(mCursorColor, PorterDuff.Mode.SRC_IN));
            } else {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                int mDrawableResId = mCursorDrawableRes.getInt(editText);
                Field mEditorField = TextView.class.getDeclaredField("mEditor");
                mEditorField.setAccessible(true);
                Object mEditor = mEditorField.get(editText);
                assert mEditor != null;
                Class<?> mEditorClass = mEditor.getClass();
                // Two separately loaded copies of the cursor resource fill the editor's two-slot
                // array, each tinted with SRC_IN so only the color changes, not the shape.
                Drawable[] drawables = new Drawable[2];
                drawables[0] = editText.getContext().getResources().getDrawable(mDrawableResId);
                drawables[1] = editText.getContext().getResources().getDrawable(mDrawableResId);
                drawables[0].setColorFilter(new PorterDuffColorFilter(mCursorColor, PorterDuff.Mode.SRC_IN));
                drawables[1].setColorFilter(new PorterDuffColorFilter(mCursorColor, PorterDuff.Mode.SRC_IN));
                Field mCursorDrawableField = mEditorClass.getDeclaredField("mCursorDrawable");
                mCursorDrawableField.setAccessible(true);
                mCursorDrawableField.set(mEditor, drawables);
            }
        } catch (Throwable ignored) {
        }
    }
}
