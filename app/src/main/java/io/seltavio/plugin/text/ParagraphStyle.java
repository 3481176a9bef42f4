/*
 * Parses a paragraph style from a positional JSON array and caches the result by its string.
 * create looks the string up in an LRU cache; on a miss it reads every field by the ordinal of its
 * PROP entry. An array with fewer than 13 entries keeps all defaults, and the result is cached
 * either way. Returned instances are shared by all callers passing the same string, so changing a
 * field affects every holder. getBreakStrategy and getHyphenationFrequency map the stored break
 * strategy to Android constants.
 */
package io.seltavio.plugin.text;

import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.TextUtils;
import android.util.LruCache;

import me.ele.base.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ParagraphStyle {
    private static final int PARAGRAPH_STYLE_CACHE_SIZE = 2048;
    /**
     * As with the section cache, size is the key length, so the limit is 2048 characters of keys.
     */
    private static final LruCache<String, ParagraphStyle> sParagraphStyleCache = new LruCache<String, ParagraphStyle>(PARAGRAPH_STYLE_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, ParagraphStyle value) {
            return key.length();
        }
    };

    /**
     * Each ordinal is an array index: FontSize is 0 and StrutEnabled is 12. Ellipsized (9) is
     * never read, and TOTAL (13) is the minimum array length for parsing.
     */
    enum PROP {
        FontSize,
        LineHeight,
        FontFamily,
        FontWeight,
        TextStyle,
        MaxLines,
        Ellipsis,
        TextAlign,
        BreakStrategy,
        Ellipsized,
        HasHeightOverride,
        TextHeightBehavior,
        StrutEnabled,
        TOTAL,
    }

    float fontSize = 14;
    float height = 1.0f;
    String fontFamily = "";
    int fontWeight = 400;
    int style = 0;          // TextStyle
    int maxLines = Integer.MAX_VALUE;
    TextUtils.TruncateAt ellipsize = null;
    String textAlign = "start";

    static ParagraphStyle create(String paragraphStyle) throws JSONException {
        LogUtils.beginSection("TextLayoutHandle::paragraphStyle findCache");
        ParagraphStyle parsedStyle = sParagraphStyleCache.get(paragraphStyle);
        LogUtils.endSection();

        if (parsedStyle != null) {
            return parsedStyle;
        }
        LogUtils.beginSection("TextLayoutHandle::paragraphStyle");

        LogUtils.beginSection("TextLayoutHandle::paragraphStyle::parseJson");
        JSONArray array = new JSONArray(paragraphStyle);
        LogUtils.endSection();
        parsedStyle = new ParagraphStyle();

        if (array.length() >= PROP.TOTAL.ordinal()) {
            parsedStyle.fontSize = (float) array.getDouble(PROP.FontSize.ordinal());
            parsedStyle.height = (float) array.getDouble(PROP.LineHeight.ordinal());
            parsedStyle.fontFamily = array.getString(PROP.FontFamily.ordinal());
            parsedStyle.fontWeight = array.getInt(PROP.FontWeight.ordinal());
            parsedStyle.style = array.getInt(PROP.TextStyle.ordinal()) == 0 ? 0 : 2;        // TextStyle != 0 为 italic
            parsedStyle.maxLines = array.getInt(PROP.MaxLines.ordinal());
            String maxLinesEllipsisText = array.getString(PROP.Ellipsis.ordinal());
            // Only the exact text "..." enables end truncation; any other ellipsis string disables
            // it.
            parsedStyle.ellipsize =  "...".equals(maxLinesEllipsisText) ? TextUtils.TruncateAt.END : null;
            parsedStyle.textAlign = array.getString(PROP.TextAlign.ordinal());
            parsedStyle.breakStrategy = array.getInt(PROP.BreakStrategy.ordinal());
            parsedStyle.hasHeightOverride = array.getBoolean(PROP.HasHeightOverride.ordinal());
            parsedStyle.textHeightBehavior = array.getInt(PROP.TextHeightBehavior.ordinal());
            parsedStyle.strutEnabled = array.getBoolean(PROP.StrutEnabled.ordinal());
        }

        LogUtils.endSection();

        sParagraphStyleCache.put(paragraphStyle, parsedStyle);
        return parsedStyle;
    }

    /**
     * Private, so instances come only from create.
     */
    private ParagraphStyle() {
    }

    int breakStrategy = 0;
    public static final int kBreakStrategy_Greedy = 0;
    public static final int kBreakStrategy_HighQuality = 1;
    public static final int kBreakStrategy_Balanced = 2;
    public static final int kBreakStrategy_BreakAll = 3;

    /**
     * BreakAll (3) and unknown values fall back to the simple strategy.
     */
    public int getBreakStrategy() {
        switch (breakStrategy) {
            case kBreakStrategy_Greedy:
                return LineBreaker.BREAK_STRATEGY_SIMPLE;
            case kBreakStrategy_HighQuality:
                return LineBreaker.BREAK_STRATEGY_HIGH_QUALITY;
            case kBreakStrategy_Balanced:
                return LineBreaker.BREAK_STRATEGY_BALANCED;
            default:
                break;
        }

        return LineBreaker.BREAK_STRATEGY_SIMPLE;
    }
    /**
     * Only HighQuality turns hyphenation on; Balanced, BreakAll and unknown values get none.
     */
    public int getHyphenationFrequency() {
        switch (breakStrategy) {
            case kBreakStrategy_Greedy:
                return Layout.HYPHENATION_FREQUENCY_NONE;
            case kBreakStrategy_HighQuality:
                return Layout.HYPHENATION_FREQUENCY_NORMAL;
            default:
                break;
        }

        return Layout.HYPHENATION_FREQUENCY_NONE;
    }

    boolean hasHeightOverride = false;
    int textHeightBehavior = 0;
    public static final int kHeightBehaviorAll = 0;
    public static final int kHeightBehaviorDisableFirstAscent = 1;
    public static final int kHeightBehaviorDisableLastDescent = 2;
    public static final int kHeightBehaviorDisableAll = 3;
    public static final int kHeightBehaviorEvenLeading = 4;

    boolean strutEnabled = false;


}
