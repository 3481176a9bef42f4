/*
 * Holds a process-wide registry of TypefaceInfo entries and resolves family, style and weight
 * requests to a Typeface. Fonts enter through the register methods, which index each entry both by
 * its exact key and in a per-family list kept in registration order. findTypeface tries the exact
 * key first and then falls back through that list, and tryMatchOrCreateStyledTypeface builds a
 * missing styled variant from the closest entry and registers it so the next request finds it
 * directly. When a family is unknown, defaultTypeface supplies the platform default font, with
 * styled variants cached.
 */
package io.seltavio.plugin.text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import io.seltavio.Log;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.mist.g_2;

public class TypefaceManager {

    // Set of all typeface maintained by this manager.
    private final HashSet<TypefaceInfo> typefaceInfoSet;

    // Maps used for typeface lookup
    private final Map<String, TypefaceInfo> styledTypefaceInfoIndex;
    private final Map<String, List<TypefaceInfo>> typefaceInfoIndex;

    /**
     * On API 28 and later each style and weight pair other than normal 400 is created once and
     * memoised under "style_weight", so style 2 with weight 700 is stored as "2_700". Earlier
     * versions only tell bold from regular, where weight above 500 counts as bold. On those
     * versions, styles other than NORMAL and ITALIC return the plain default.
     */
    public static Typeface defaultTypeface(int style, int weight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (style == Typeface.NORMAL && weight == 400) {
                return DEFAULT_NORMAL;
            } else {
                String key = style + "_" + weight;
                Typeface typeface = DEFAULT_STYLED_MAP.get(key);
                if (typeface != null) {
                    return typeface;
                }
                // Italic is a bit test, so BOLD_ITALIC (3) also yields an italic face.
                typeface = Typeface.create(Typeface.DEFAULT, weight, (style & Typeface.ITALIC) > 0);
                DEFAULT_STYLED_MAP.put(key, typeface);
                return typeface;
            }
        } else {
            if (style == Typeface.NORMAL) {
                return weight > 500 ? DEFAULT_BOLD : DEFAULT_NORMAL;
            } else if (style == Typeface.ITALIC) {
                if (weight > 500) {
                    if (DEFAULT_BOLD_ITALIC == null) {
                        DEFAULT_BOLD_ITALIC = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                    return DEFAULT_BOLD_ITALIC;
                } else {
                    if (DEFAULT_ITALIC == null) {
                        DEFAULT_ITALIC = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                    return DEFAULT_ITALIC;
                }
            }
            return Typeface.DEFAULT;
        }
    }

    final static Typeface DEFAULT_NORMAL = Typeface.DEFAULT;
    final static Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    static Typeface DEFAULT_ITALIC = null;
    static Typeface DEFAULT_BOLD_ITALIC = null;
    static Map<String, Typeface> DEFAULT_STYLED_MAP = new ConcurrentHashMap<>();

    final static Object sLock = new Object();
    volatile static TypefaceManager sInstance = null;

    /**
     * Double-checked locking; sInstance is volatile so another thread never sees a half-built
     * manager.
     */
    public static TypefaceManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new TypefaceManager();
                }
            }
        }

        return sInstance;
    }

    public static void nativeRegisterTypeface(String fontFamily, int weight, int style, String path, boolean isAsset) {
        Log.e("unicorn", "TextLayoutHandle reigsterTypeface:" + fontFamily + " path:" + path + " isAsset:" + isAsset);
        if (isAsset) {
            // The weight argument goes into the style position, and style is turned into a weight
            // as (style + 1) * 100, so 3 becomes 400.
            getInstance().registerTypefaceAsset(fontFamily, weight, (style + 1) * 100, path);
        } else {
            Context context = g_2.a().getApplicationContext();
            // Non-asset paths are resolved relative to a "font-family" folder in the app cache
            // directory.
            File dir = new File(context.getCacheDir(), "font-family");
            File name = new File(dir, path);
            getInstance().registerTypeface(fontFamily, weight, (style + 1) * 100, name.toString());
        }
    }

    private TypefaceManager() {
        this.typefaceInfoSet = new HashSet<>();
        this.styledTypefaceInfoIndex = new ConcurrentHashMap<>();
        this.typefaceInfoIndex = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for an empty family or one with no entries. Otherwise, with (F,0,400) and
     * (F,2,700) registered, a request for (F,2,400) has no exact key, so the first entry with the
     * same style, (F,2,700), is returned. Failing that, the first entry with the same weight is
     * used, and then the earliest-registered entry of the family.
     */
    public TypefaceInfo findTypeface(String family, int style, int weight) {
        if (TextUtils.isEmpty(family)) {
            return null;
        }
        String key = family + "_" + style + "_" + weight;
        TypefaceInfo typefaceInfo = this.styledTypefaceInfoIndex.get(key);
        if (typefaceInfo != null) {
            return typefaceInfo;
        }

        List<TypefaceInfo> typefaceInfoList = this.typefaceInfoIndex.get(family);
        if (typefaceInfoList != null && !typefaceInfoList.isEmpty()) {
            for (TypefaceInfo info : typefaceInfoList) {
                if (info.style == style) {
                    return info;
                }
            }
            for (TypefaceInfo info : typefaceInfoList) {
                if (info.weight == weight) {
                    return info;
                }
            }
            return typefaceInfoList.iterator().next();
        }
        return null;
    }

    public Typeface tryMatchOrCreateStyledTypeface(String family, int style, int weight) {
        TypefaceInfo typefaceInfo = findTypeface(family, style, weight);
        if (typefaceInfo == null) {
            return defaultTypeface(style, weight);
        }
        if (typefaceInfo.match(family, style, weight)) {
            return typefaceInfo.getTypeface();
        }

        // Forces the base font to load so originTypeface is available to derive from.
        if (typefaceInfo.originTypeface == null) {
            typefaceInfo.getTypeface();
        }

        TypefaceInfo t = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the exact requested weight and italic flag are applied, and the
            // new entry is registered under the requested key.
            t = new TypefaceInfo(family, style, weight,
                    Typeface.create(typefaceInfo.originTypeface, weight, (style & Typeface.ITALIC) > 0));
            t.originTypeface = typefaceInfo.originTypeface;
        } else {  // < API_28
            boolean isBold = weight > 500;
            boolean isItalic = (style & Typeface.ITALIC) > 0;

            // Below API 28 the request is snapped to italic or normal and to 700 or 400. For
            // example, weight 600 with style 3 looks up (family, ITALIC, 700), and any entry that
            // findTypeface returns is used.
            TypefaceInfo cachedStyledInfo = TypefaceManager.getInstance().findTypeface(
                    family,
                    isItalic ? Typeface.ITALIC : Typeface.NORMAL,
                    isBold ? 700 : 400);
            if (cachedStyledInfo != null) {  // try get cached styled typeface
                return cachedStyledInfo.getTypeface();
            }

            // Weight 600 with italic set gives BOLD | ITALIC, which is 3.
            int typefaceStyle = (isBold ? Typeface.BOLD : 0);
            if (isItalic) {
                typefaceStyle |= Typeface.ITALIC;
            }

            t = new TypefaceInfo(
                    family,
                    isItalic ? Typeface.ITALIC : Typeface.NORMAL,
                    isBold ? 700 : 400,
                    Typeface.create(typefaceInfo.originTypeface, typefaceStyle)
            );
            t.originTypeface = typefaceInfo.originTypeface;
        }

        // Registering the derived entry lets later requests hit styledTypefaceInfoIndex directly
        // instead of building it again.
        TypefaceManager.getInstance().registerTypeface(t);
        return t.getTypeface();
    }

    /**
     * Duplicates are detected by family, style and weight, so the first registered path wins and
     * later ones are ignored.
     */
    public void registerTypeface(String family, int style, int weight, String path) {
        TypefaceInfo typefaceInfo = new TypefaceInfo(family, style, weight, path);
        if (typefaceInfoSet.contains(typefaceInfo)) {
            return;
        }
        typefaceInfoSet.add(typefaceInfo);

        styledTypefaceInfoIndex.put(typefaceInfo.key(), typefaceInfo);

        List<TypefaceInfo> typefaceInfoList = this.typefaceInfoIndex.get(family);
        if (typefaceInfoList == null) {
            typefaceInfoList = new LinkedList<>();
            typefaceInfoIndex.put(family, typefaceInfoList);
        }
        // The per-family list keeps registration order, which decides the fallback chosen by
        // findTypeface.
        if (!typefaceInfoList.contains(typefaceInfo)) {
            typefaceInfoList.add(typefaceInfo);
        }
    }

    public void registerTypefaceAsset(String family, int style, int weight, String path) {
        registerTypeface(new TypefaceInfo(family, style, weight, path, true));
    }

    /**
     * Same indexing as the path overload, for entries that already carry a Typeface or asset flag.
     */
    public void registerTypeface(TypefaceInfo typefaceInfo) {
        if (typefaceInfoSet.contains(typefaceInfo)) {
            return;
        }
        typefaceInfoSet.add(typefaceInfo);

        styledTypefaceInfoIndex.put(typefaceInfo.key(), typefaceInfo);

        List<TypefaceInfo> typefaceInfoList = this.typefaceInfoIndex.get(typefaceInfo.family);
        if (typefaceInfoList == null) {
            typefaceInfoList = new LinkedList<>();
            typefaceInfoIndex.put(typefaceInfo.family, typefaceInfoList);
        }
        if (!typefaceInfoList.contains(typefaceInfo)) {
            typefaceInfoList.add(typefaceInfo);
        }
    }
}
