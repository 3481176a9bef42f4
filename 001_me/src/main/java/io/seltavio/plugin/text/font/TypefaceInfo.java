/*
 * Describes one registered font variant, identified by family, style and weight, and loads its
 * Typeface lazily from an asset or file path unless a ready Typeface was supplied. The first
 * getTypeface call loads the base font into originTypeface, derives the styled variant and caches
 * it in typeface, so later calls return at once. equals, hashCode and key() use only family, style
 * and weight, so two entries that differ only in path or source count as the same entry.
 */
package io.seltavio.plugin.text.font;

import android.graphics.Typeface;
import android.os.Build;

import io.seltavio.Log;

import java.util.Objects;

import me.ele.android.mist.g_2;

public class TypefaceInfo {
    public int style = Typeface.NORMAL;
    public int weight = 400;
    public String family = null;
    public String path = null;
    public boolean isAsset = false;
    public Typeface typeface = null;
    public Typeface originTypeface = null;
    private String hashKey = null;

    public TypefaceInfo(String family, int style, int weight, Typeface typeface) {
        this.style = style;
        this.weight = weight;
        this.family = family;
        this.typeface = typeface;
    }

    public TypefaceInfo(String family, int style, int weight, String path, boolean isAsset) {
        this.style = style;
        this.weight = weight;
        this.family = family;
        this.path = path;
        this.isAsset = isAsset;
    }

    public TypefaceInfo(String family, int style, int weight, String path) {
        this(family, style, weight, path, false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypefaceInfo that = (TypefaceInfo) o;
        return style == that.style && weight == that.weight && Objects.equals(family, that.family);
    }

    /**
     * Compares only style and weight; callers reach this after findTypeface has already looked
     * entries up by family.
     */
    public boolean match(String family, int style, int weight) {
        return !(style != this.style || weight != this.weight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(style, weight, family);
    }

    /**
     * Built once on first call and cached, in the same "family_style_weight" form that
     * TypefaceManager uses for exact lookups.
     */
    public String key() {
        if (hashKey == null) {
            hashKey = family + "_" + style + "_" + weight;
        }
        return hashKey;
    }

    public Typeface getTypeface() {
        if (typeface != null) {
            return typeface;
        }
        try {
            originTypeface = isAsset
                    ? Typeface.createFromAsset(g_2.a().getAssets(), path)
                    : Typeface.createFromFile(path);
        } catch (Throwable e) {
            Log.e("unicorn", "TypefaceInfo::load failed! family:" + family + " path:" + path + " isAsset:" + isAsset, e);
            // The fallback is not stored in typeface, so the next call tries to load the font
            // again.
            return TypefaceManager.defaultTypeface(style, weight);
        }
        // A normal 400 request uses the loaded font as is; any other request derives a variant
        // from originTypeface.
        if (style == Typeface.NORMAL && weight == 400) {
            typeface = originTypeface;
        } else if (Build.VERSION.SDK_INT < 28) {
            // Before API 28 only the style flags can be applied, so the weight value is ignored
            // here.
            typeface = Typeface.create(originTypeface, style);
        } else {
            // Style 2 (ITALIC) or 3 (BOLD_ITALIC) sets the italic flag, and the numeric weight
            // selects boldness.
            typeface = Typeface.create(originTypeface, weight, (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC));
        }
        return typeface;
    }
}
