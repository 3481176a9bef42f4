package io.unicorn.native_painting.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontVariationAxis;
import android.graphics.fonts.SystemFonts;
import android.os.Build;
import android.util.LruCache;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.weex_framework.util.WeexConfigUtil;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maps font families to registered font files or assets per weight and style, and caches
 * the Typefaces and Fonts loaded from them.
 */
@Keep
public final class TypefaceRegistry {
    private static final String TAG = "TypefaceRegistry";

    private static final String ENABLE_NP_FONT_CHANGE_FALLBACK_ALL_DEVICES =
            "enable-np-font-change-fallback-all-devices";

    // Counter bumped by onSystemConfigurationChanged. Each registry compares it with its
    // own mSystemFontGeneration on the next lookup and drops its system font caches.
    private static final AtomicInteger sSystemFontGeneration = new AtomicInteger();

    /**
     * Fixed at construction. Switch changes after that have no effect on this instance.
     */
    private final boolean mShouldHandleSystemFontChange;

    /** Origin of a registered font source. */
    private static final byte KIND_FILE = 0;
    private static final byte KIND_ASSET = 1;

    public static final class PathEntry {
        public final byte kind;
        /** Resolved file path for KIND_FILE; asset key for KIND_ASSET. */
        public final String path;

        PathEntry(byte kind, String path) {
            this.kind = kind;
            this.path = path;
        }
    }

    private final ConcurrentHashMap<String, ConcurrentHashMap<Integer, RegisteredFont>> mFamilies =
            new ConcurrentHashMap<>();
    /**
     * LruCache sizes here count entries, not bytes.
     */
    private final LruCache<RegisteredFont, Typeface> mTypefaceCache = new LruCache<>(64);
    private final LruCache<String, Typeface> mSystemTypefaceCache = new LruCache<>(32);
    private final LruCache<String, Font> mSystemFontCache = new LruCache<>(16);
    private final LruCache<String, Font> mCustomFontCache = new LruCache<>(32);
    /**
     * Starts at the current global generation, so changes reported before construction cause no
     * eviction.
     */
    private int mSystemFontGeneration = sSystemFontGeneration.get();

    /**
     * An empty string means no directory is configured.
     */
    private volatile String mFontCacheDirectory = "";

    /**
     * Per-weight/style registered font record. {@code path} is a file path (absolute or
     * relative to the font cache directory) for KIND_FILE, or an asset key for KIND_ASSET.
     */
    private static final class RegisteredFont {
        final int weight;
        final boolean italic;
        final byte kind;
        final String path;

        RegisteredFont(int weight, boolean italic, byte kind, String path) {
            this.weight = weight;
            this.italic = italic;
            this.kind = kind;
            this.path = path;
        }
    }
    @Nullable private volatile AssetManager mAssetManager;

    public TypefaceRegistry() {
        boolean shouldHandleSystemFontChange = false;
        try {
            shouldHandleSystemFontChange =
                    WeexConfigUtil.getRawBoolSwitch(
                            ENABLE_NP_FONT_CHANGE_FALLBACK_ALL_DEVICES, false, false);
        } catch (Throwable e) {
            Log.w(TAG, "Unable to read NP font-change fallback switch: " + e);
        }
        // A failed switch read counts as off. A matching manufacturer or brand enables handling
        // regardless of the switch.
        mShouldHandleSystemFontChange =
                shouldHandleSystemFontChange
                        || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                        || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    private static String makeFontCacheKey(
            byte kind, String path, int ttcIndex, int weight, boolean italic) {
        // Include kind so an asset path that equals a file path string does not share
        // the same cache slot.
        return kind + "#" + ttcIndex + "#" + weight + "#" + (italic ? "i" : "n") + "#" + path;
    }

    private static String makeSystemTypefaceCacheKey(
            String path, int ttcIndex, int weight, boolean italic) {
        return ttcIndex + "#" + weight + "#" + (italic ? "i" : "n") + "#" + path;
    }

    private static String makeSystemFontPathKey(String path, int ttcIndex) {
        return ttcIndex + "#" + path;
    }

    /** A system font may be reused directly only when its variation axes are limited to
     *  wght and ital, the axes acquireFont overrides with the requested style. */
    private static boolean axesSafeForTier1Reuse(@Nullable FontVariationAxis[] axes) {
        // Null or empty axes count as safe, because the wght and ital overrides then only add
        // axes.
        if (axes == null || axes.length == 0) return true;
        for (FontVariationAxis axis : axes) {
            String tag = axis.getTag();
            if (!"wght".equals(tag) && !"ital".equals(tag)) {
                return false;
            }
        }
        return true;
    }

    /** Eagerly builds the system font index so the first lookup does not pay for it.
     *  Idempotent. */
    public static void prewarmSystemFontIndex() {
        // Does nothing below API 31 or once the index exists. getSystemFontIndex already turns an
        // enumeration failure into an empty index.
        if (Build.VERSION.SDK_INT < 31 || sSystemFontIndex != null) {
            return;
        }
        try {
            getSystemFontIndex();
        } catch (Throwable t) {
            Log.w(TAG, "prewarmSystemFontIndex failed: " + t);
        }
    }

    public static void onSystemConfigurationChanged() {
        // Every live registry sees the new value on its next system font lookup and evicts then,
        // not here.
        sSystemFontGeneration.incrementAndGet();
    }

    public boolean shouldHandleSystemFontChange() {
        return mShouldHandleSystemFontChange;
    }

    /** System fonts keyed by ttc index and file path; built once per process. */
    @Nullable
    private static volatile Map<String, Font> sSystemFontIndex;

    /**
     * True only while no system configuration change has been reported.
     */
    public static boolean canUseSystemFontDrawGlyphs() {
        // The counter only increases, so once any change is reported this stays false for the
        // process lifetime.
        return sSystemFontGeneration.get() == 0;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private static Map<String, Font> getSystemFontIndex() {
        Map<String, Font> cached = sSystemFontIndex;
        if (cached != null) {
            return cached;
        }
        // Double-checked under the class lock. The volatile field publishes the completed map to
        // threads that skip the lock.
        synchronized (TypefaceRegistry.class) {
            cached = sSystemFontIndex;
            if (cached != null) {
                return cached;
            }
            WeexTracing.begin("TypefaceRegistry.loadSystemFonts");
            Set<Font> fonts;
            try {
                fonts = SystemFonts.getAvailableFonts();
            } catch (Throwable t) {
                // Use an empty index so callers fall back to building the Font from its file.
                Log.w(TAG, "SystemFonts.getAvailableFonts() failed; drawGlyphs will "
                        + "fall back to Font.Builder: " + t);
                // A failure is cached as an empty map for the rest of the process, and the
                // enumeration is not retried.
                sSystemFontIndex = Collections.emptyMap();
                WeexTracing.end("TypefaceRegistry.loadSystemFonts");
                return sSystemFontIndex;
            }
            // Multiple aliases of the same file collapse to one entry; putIfAbsent keeps
            // the first Font seen for each file and ttc index.
            Map<String, Font> map = new HashMap<>(64);
            for (Font font : fonts) {
                File file = font.getFile();
                if (file == null) continue;
                // Fonts carrying axes other than wght and ital are left out, so Tier-1 never
                // derives from them.
                if (!axesSafeForTier1Reuse(font.getAxes())) continue;
                map.putIfAbsent(
                        makeSystemFontPathKey(file.getAbsolutePath(), font.getTtcIndex()), font);
            }
            sSystemFontIndex = map;
            WeexTracing.end("TypefaceRegistry.loadSystemFonts");
            return sSystemFontIndex;
        }
    }

    public void setFontCacheDirectory(String directory) {
        mFontCacheDirectory = directory == null ? "" : directory;
    }

    /** Sets the AssetManager used to load KIND_ASSET registrations. */
    public void setAssetManager(@Nullable AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    private static int normalizeWeight(int weight) {
        // Zero or negative weights mean "unspecified" and become 400. Values above 1000 clamp to
        // 1000. Values in between are kept as they are, with no rounding to hundreds.
        if (weight <= 0) {
            return 400;
        }
        return Math.min(weight, 1000);
    }

    private void registerFont(
            String family, int weight, boolean italic, byte kind, String path) {
        int normalizedWeight = normalizeWeight(weight);

        ConcurrentHashMap<Integer, RegisteredFont> styles = mFamilies.get(family);
        if (styles == null) {
            styles = new ConcurrentHashMap<>();
            // When two threads register the same family at once, putIfAbsent makes both write into
            // the same styles map.
            ConcurrentHashMap<Integer, RegisteredFont> existing = mFamilies.putIfAbsent(family, styles);
            if (existing != null) {
                styles = existing;
            }
        }

        RegisteredFont registered = new RegisteredFont(normalizedWeight, italic, kind, path);
        RegisteredFont previous = styles.put(makeStyleKey(normalizedWeight, italic), registered);
        if (previous != null) {
            // RegisteredFont does not override equals, so the cache matches by identity. The
            // replaced record would otherwise keep its Typeface until LRU eviction.
            mTypefaceCache.remove(previous);
        }

        // Load eagerly so a broken registration is logged at register time.
        if (lookup(registered) == null) {
            Log.w(TAG, "Failed to register font: " + path);
        }
    }

    private static int styleDistance(int requestedWeight, boolean requestedItalic, RegisteredFont f) {
        // The 10 000 penalty exceeds any weightDistance result, so every candidate with the
        // requested italic flag beats every candidate without it.
        return weightDistance(requestedWeight, f.weight) + (f.italic == requestedItalic ? 0 : 10_000);
    }

    @Nullable
    private RegisteredFont matchFont(String family, int weight, boolean italic) {
        if (family == null || family.isEmpty()) {
            return null;
        }
        ConcurrentHashMap<Integer, RegisteredFont> styles = mFamilies.get(family);
        if (styles == null) {
            return null;
        }

        int targetWeight = normalizeWeight(weight);
        // The exact weight and style are checked first. Otherwise the lowest style distance wins,
        // and ties keep the first record in map iteration order.
        RegisteredFont exact = styles.get(makeStyleKey(targetWeight, italic));
        if (exact != null) {
            return exact;
        }

        RegisteredFont best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (RegisteredFont candidate : styles.values()) {
            int distance = styleDistance(targetWeight, italic, candidate);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    public void register(String family, int weight, boolean italic, String path) {
        if (family == null || family.isEmpty() || path == null || path.isEmpty()) {
            return;
        }
        Log.d(TAG, "register font: " + family + " " + weight + " " + italic + " " + path);
        registerFont(family, weight, italic, KIND_FILE, path);
    }

    /** Register a font payload that lives inside the app's APK assets/ directory. */
    public void registerAsset(
            String family, int weight, boolean italic, String assetKey) {
        if (family == null || family.isEmpty() || assetKey == null || assetKey.isEmpty()) {
            return;
        }
        Log.d(TAG, "registerAsset font: " + family + " " + weight + " " + italic + " " + assetKey);
        registerFont(family, weight, italic, KIND_ASSET, assetKey);
    }

    /** Returns origin + path for the best match, or null. */
    @Nullable
    public PathEntry lookupPathAndKind(String family, int weight, boolean italic) {
        RegisteredFont font = matchFont(family, weight, italic);
        if (font == null) {
            return null;
        }
        if (font.kind == KIND_FILE) {
            // Resolve relative paths against the configured cache directory.
            String absolute = font.path;
            // Relative paths resolve against the directory current at lookup time, not at
            // registration. With no directory set, they cannot resolve and yield null. For
            // example, "/data/fonts" plus "a.ttf" gives "/data/fonts/a.ttf", and a trailing slash
            // on the directory avoids a double slash.
            if (!absolute.startsWith("/")) {
                if (mFontCacheDirectory.isEmpty()) {
                    return null;
                }
                absolute =
                        mFontCacheDirectory.endsWith("/")
                                ? mFontCacheDirectory + absolute
                                : mFontCacheDirectory + '/' + absolute;
            }
            return new PathEntry(KIND_FILE, absolute);
        }
        return new PathEntry(font.kind, font.path);
    }

    @Nullable
    public Typeface lookup(String family, int weight, boolean italic) {
        RegisteredFont font = matchFont(family, weight, italic);
        if (font == null) {
            return null;
        }
        Typeface typeface = lookup(font);
        if (typeface != null) {
            return typeface;
        }

        // If the best-matching file fails to load, try the other registered files
        // in order of style distance.
        int targetWeight = normalizeWeight(weight);
        // The sort is stable, so equal distances keep map iteration order. The record already
        // tried is skipped.
        ArrayList<RegisteredFont> styles = new ArrayList<>(mFamilies.get(family).values());
        Collections.sort(
                styles,
                new Comparator<RegisteredFont>() {
                    @Override
                    public int compare(RegisteredFont a, RegisteredFont b) {
                        return Integer.compare(
                                styleDistance(targetWeight, italic, a),
                                styleDistance(targetWeight, italic, b));
                    }
                });
        for (RegisteredFont f : styles) {
            if (f == font) {
                continue;
            }
            typeface = lookup(f);
            if (typeface != null) {
                return typeface;
            }
        }
        return null;
    }

    @Nullable
    private Typeface lookup(RegisteredFont f) {
        // Only successful loads are cached, so a failing file or asset is retried on every lookup.
        Typeface typeface = mTypefaceCache.get(f);
        if (typeface != null) {
            return typeface;
        }
        typeface = f.kind == KIND_FILE ? loadFromFile(f.path) : loadFromAsset(f.path);
        if (typeface != null) {
            mTypefaceCache.put(f, typeface);
        }
        return typeface;
    }

    /**
     * Builds a Typeface for a system font file with Typeface.Builder, cached per path,
     * ttc index, weight and style.
     *
     * Returns null on API < 26, for an empty path, on RuntimeException, or when Builder
     * returns null.
     */
    @Nullable
    public Typeface acquireSystemTypeface(
            String path, int ttcIndex, int weight, boolean italic) {
        if (Build.VERSION.SDK_INT < 26 || path == null || path.isEmpty()) {
            return null;
        }
        // Must run before the cache read so an entry built before a configuration change is not
        // returned.
        refreshSystemFontCachesIfNeeded();
        String cacheKey = makeSystemTypefaceCacheKey(path, ttcIndex, weight, italic);
        Typeface cached = mSystemTypefaceCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        try {
            Typeface typeface = new Typeface.Builder(new File(path))
                    .setTtcIndex(ttcIndex)
                    .setWeight(weight)
                    .setItalic(italic)
                    .build();
            // A null build is not cached, so the same request retries the Builder next time.
            if (typeface != null) {
                mSystemTypefaceCache.put(cacheKey, typeface);
            }
            return typeface;
        } catch (RuntimeException e) {
            Log.w(TAG, "System Typeface.Builder failed path=" + path
                    + " ttc=" + ttcIndex + " weight=" + weight + " italic=" + italic
                    + " err=" + e);
            return null;
        }
    }

    @Nullable
    private Typeface loadFromFile(String path) {
        // Uses the same resolution rule as lookupPathAndKind. A relative path with no cache
        // directory never loads.
        String resolved =
                path.startsWith("/")
                        ? path
                        : (mFontCacheDirectory.isEmpty()
                                ? null
                                : (mFontCacheDirectory.endsWith("/")
                                        ? mFontCacheDirectory + path
                                        : mFontCacheDirectory + '/' + path));
        if (resolved == null) {
            return null;
        }
        try {
            return Typeface.createFromFile(resolved);
        } catch (Throwable ignored) {
            Log.w(TAG, "Not found font: " + resolved);
        }
        return null;
    }

    @Nullable
    private Typeface loadFromAsset(String assetKey) {
        AssetManager mgr = mAssetManager;
        if (mgr == null) {
            Log.w(TAG, "registerAsset called but setAssetManager not invoked; cannot load: " + assetKey);
            return null;
        }
        try {
            return Typeface.createFromAsset(mgr, assetKey);
        } catch (Throwable ignored) {
            Log.w(TAG, "Asset font load failed: " + assetKey);
        }
        return null;
    }

    /**
     * Loads a {@link Font} via {@code Font.Builder}, cached per kind, path, ttc index,
     * weight and style.
     *
     * <p>For system-tier paths on API 29+ the Font is first derived from the matching
     * entry of the system font index; otherwise, or if that fails, it is built from the
     * asset (KIND_ASSET with an AssetManager set) or from the file.
     *
     * Returns null on API &lt; 26, for an empty path, or on IOException/RuntimeException.
     */
    @Nullable
    public Font acquireFont(byte kind, String path, int ttcIndex, int weight,
                            boolean italic, boolean isSystemTier) {
        if (Build.VERSION.SDK_INT < 26 || path == null || path.isEmpty()) {
            return null;
        }
        refreshSystemFontCachesIfNeeded();
        String cacheKey = makeFontCacheKey(kind, path, ttcIndex, weight, italic);
        LruCache<String, Font> target = isSystemTier ? mSystemFontCache : mCustomFontCache;
        Font cached = target.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        WeexTracing.begin("TypefaceRegistry#acquireFont");
        Font font = null;
        // Tier-1: derive the Font from the indexed system Font for the same file.
        if (isSystemTier && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The index is keyed by File.getAbsolutePath(), so only a path string in that exact
            // form can hit Tier-1.
            Font src = getSystemFontIndex().get(makeSystemFontPathKey(path, ttcIndex));
            if (src != null) {
                try {
                    Font.Builder builder = new Font.Builder(src);
                    // ttc index 0 is left unset, so the builder keeps its default.
                    if (ttcIndex != 0) {
                        builder.setTtcIndex(ttcIndex);
                    }
                    builder.setWeight(weight);
                    builder.setSlant(italic ? 1 : 0);
                    // Override the src Font's wght/ital with the requested weight/style.
                    builder.setFontVariationSettings(new FontVariationAxis[] {
                        new FontVariationAxis("wght", weight),
                        new FontVariationAxis("ital", italic ? 1.0f : 0.0f),
                    });
                    font = builder.build();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Font.Builder(Font src) failed for system font path=" + path
                            + ": " + e);
                }
            }
        }

        // Runs when the file is not indexed, when Tier-1 building failed, or on non-system tiers.
        // KIND_ASSET without an AssetManager is opened as a plain file path.
        if (font == null) {
            try {
                Font.Builder builder;
                if (kind == KIND_ASSET && mAssetManager != null) {
                    builder = new Font.Builder(mAssetManager, path);
                } else {
                    builder = new Font.Builder(new File(path));
                }
                if (ttcIndex != 0) {
                    builder.setTtcIndex(ttcIndex);
                }
                // Weight, slant and variation axes are applied only on API 29 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setWeight(weight);
                    builder.setSlant(italic ? 1 : 0);
                    // Override default wght/ital axis values with the requested weight/style.
                    builder.setFontVariationSettings(new FontVariationAxis[] {
                        new FontVariationAxis("wght", weight),
                        new FontVariationAxis("ital", italic ? 1.0f : 0.0f),
                    });
                }
                font = builder.build();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Font.Builder failed path=" + path + " ttc=" + ttcIndex
                        + " weight=" + weight + " italic=" + italic + " err=" + e);
                return null;
            } finally {
                WeexTracing.end("TypefaceRegistry#acquireFont");
            }
        }

        // The same key may live in both caches, because the tier selects the cache.
        target.put(cacheKey, font);
        WeexTracing.end("TypefaceRegistry#acquireFont");
        return font;
    }

    private void refreshSystemFontCachesIfNeeded() {
        int generation = sSystemFontGeneration.get();
        if (mSystemFontGeneration == generation) {
            return;
        }
        // With handling disabled, the new generation is adopted without eviction, so cached system
        // Typefaces and Fonts stay in use. Custom-font caches are never cleared here, and the
        // process-wide system font index is never rebuilt.
        if (!shouldHandleSystemFontChange()) {
            mSystemFontGeneration = generation;
            return;
        }
        // Evict before adopting the generation so no stale system entry is returned by the lookup
        // that triggered this refresh.
        mSystemTypefaceCache.evictAll();
        mSystemFontCache.evictAll();
        mSystemFontGeneration = generation;
    }

    /** Drops every cached Typeface and Font. */
    public void onTrimMemory() {
        // Registrations and the process-wide system font index are kept. Only loaded objects are
        // dropped and get rebuilt on demand.
        mTypefaceCache.evictAll();
        mSystemTypefaceCache.evictAll();
        mSystemFontCache.evictAll();
        mCustomFontCache.evictAll();
    }

    private static int makeStyleKey(int weight, boolean italic) {
        // Unique per weight and style while the weight is normalized (1..1000), so keys stay at or
        // below 2001. For example, 700 italic gives 1401.
        return weight * 2 + (italic ? 1 : 0);
    }

    /**
     * Follows the CSS font-weight matching order. Below 400, lighter weights come first (nearest
     * first), then heavier. From 400 to 500, weights up to 500 come first, then lighter, then
     * heavier. Above 500, heavier come first, then lighter. For example, a request for 450 gives
     * 500 → 50, 400 → 1050, 600 → 2150. The largest possible result stays under 10 000.
     */
    private static int weightDistance(int requestedWeight, int candidateWeight) {
        if (requestedWeight < 400) {
            return candidateWeight <= requestedWeight
                    ? requestedWeight - candidateWeight
                    : (candidateWeight + 1000) - requestedWeight;
        }
        if (requestedWeight <= 500) {
            if (candidateWeight >= requestedWeight && candidateWeight <= 500) {
                return candidateWeight - requestedWeight;
            }
            return candidateWeight < requestedWeight
                    ? (requestedWeight + 1000) - candidateWeight
                    : (candidateWeight + 2000) - requestedWeight;
        }
        return candidateWeight >= requestedWeight
                ? candidateWeight - requestedWeight
                : (requestedWeight + 1000) - candidateWeight;
    }
}
