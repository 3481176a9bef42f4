/*
 * Maps font family names to Typeface objects, using fonts registered by name plus three built-in
 * families. registerFont stores a name-to-URI entry, and getTypeface walks the requested names and
 * returns the first one that loadFont resolves. For a registered name, loadFont parses its URI and
 * loads the font from assets, memoised in a four-entry LRU cache, or from a numeric resource id.
 * Unregistered names fall back to sans-serif, serif or monospace. The registry and the cache are
 * each guarded by synchronizing on the collection itself, so registration and lookup can run on
 * different threads.
 */
package com.taobao.tixel.android.graphics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.font.FontRegistrar;

import java.io.File;
import java.util.HashMap;

/**
 * 字体文件解析
 */
public class DefaultTypefaceResolver extends TypefaceResolver implements FontRegistrar {
    private static transient IpChange $ipChange;

    private static final String SCHEME_ASSETS = "assets";
    private final Context context;

    @SuppressWarnings("unused")
    private final Tracker tracker;

    static {
        ReportUtil.addClassCallTime(-152226062);
        ReportUtil.addClassCallTime(-649746325);
    }

    public DefaultTypefaceResolver(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /**
     * Maps each font name to its URI string. A later registerFont with the same name replaces the
     * earlier URI.
     */
    @GuardedBy("{self}")
    private final HashMap<String, String> registry   = new HashMap<>();
    /**
     * 字体的LruCache
     */
    @GuardedBy("{self}")
    private final LruCache<String, Typeface> assetTypefaceCache = new LruCache<>(4);

    /**
     * 注册字体 字体的名称 和 字体对应的uri
     * @param fontName the fontName  字体对应的名称
     * @param uri 字体对应的uri
     */
    @Override
    public void registerFont(String fontName, String uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179887")) {
            change.ipc$dispatch("179887", new Object[]{this, fontName, uri});
            return;
        }
        synchronized (registry) {
            registry.put(fontName, uri);
        }
    }

    @Override
    public @Nullable Typeface getTypeface(String[] fontNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179842")) {
            return (Typeface) change.ipc$dispatch("179842", new Object[]{this, fontNames});
        }
        // A null array yields null, the same result as when no name resolves.
        if (null == fontNames) {
            return null;
        }

        // 如果有多个字体 采用第一个能加载的
        for (final String name : fontNames) {
            // Null entries are skipped rather than ending the search. Example: for {null, "Brand",
            // "serif"} with Brand unregistered, the null is skipped, loadFont("Brand") returns
            // null, and Typeface.SERIF is returned.
            if (null == name) {
                continue;
            }
            Typeface typeface = loadFont(name);
            if (null != typeface) {
                return typeface;
            }
        }

        return null;
    }

    /**
     * 加载字体 注意取出字体的id为name
     * @param fontName 字体 添加的名字或者 字体默认的相关名字{@link Typeface}
     * @return 加载到的字体, 没有则为null
     */
    private @Nullable Typeface loadFont(@NonNull String fontName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179854")) {
            return (Typeface) change.ipc$dispatch("179854", new Object[]{this, fontName});
        }
        String uri;
        synchronized (registry) {
            uri = registry.get(fontName);
        }
        // 如果存在对应的字体id 取出字体文件
        if (null != uri) {
            // A registered name never falls through to the built-in families. If its URI has an
            // unknown scheme or fails to load, the result is null, even for a name like serif. Any
            // exception from loading, such as a missing asset or a non-numeric resource path, is
            // swallowed here.
            try {
                return loadTypefaceByUri(uri);
            } catch (Exception ignored) {
            }
            return null;
        }
        //如果不存在 使用默认的 name
        switch (fontName) {
            // Unregistered names match only these exact lowercase strings; anything else gives
            // null.
            case "sans-serif":
                return Typeface.SANS_SERIF;
            case "serif":
                return Typeface.SERIF;
            case "monospace":
                return Typeface.MONOSPACE;
            default:
                return null;
        }
    }

    /**
     * The family names loadFont recognises when a name is not registered; loadFont matches the
     * same literals directly.
     */
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SERIF = "serif";
    public static final String FONT_FAMILY_MONOSPACE = "monospace";

    // android.resource scheme: 仅仅是path转换为一个int的Id
    // 搜索uri对应的字体文件
    private Typeface loadTypefaceByUri(
            @NonNull String uri) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179866")) {
            return (Typeface) change.ipc$dispatch("179866", new Object[]{this, uri});
        }

        final Uri fontUri = Uri.parse(uri);

        // A URI without a scheme, such as fonts/a.ttf, is treated as an asset path and used as is.
        if (fontUri.isRelative()) {
            String path = fontUri.getPath();
            if (null == path) {
                return null;
            }

            return loadTypefaceFromAsset(path);
        }

        String scheme = fontUri.getScheme();
        if (null == scheme) {
            return null;
        }
        String path = fontUri.getPath();

        switch (scheme) {
            case SCHEME_ASSETS:
                return loadTypefaceFromAsset(path.startsWith(File.separator) ? path.substring(1) : path);
            case ContentResolver.SCHEME_ANDROID_RESOURCE:
                return loadTypefaceFromResource(path);
            default:
                return null;
        }
    }
    //从assets中读取字体 并且 lrucache
    @Nullable
    private Typeface loadTypefaceFromAsset(@NonNull String path) throws Exception
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179871")) {
            return (Typeface) change.ipc$dispatch("179871", new Object[]{this, path});
        }
        // The lock is dropped while the typeface is created, so a slow asset read does not block
        // other lookups. Two threads that miss on the same path may both create it, and the later
        // put replaces the earlier entry. At most four typefaces are kept, and the least recently
        // used is evicted.
        synchronized (assetTypefaceCache) {
            Typeface typeface = assetTypefaceCache.get(path);
            if (null != typeface) {
                return typeface;
            }
        }
        // When createFromAsset throws, nothing is cached and loadFont turns the exception into
        // null.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);

        synchronized (assetTypefaceCache) {
            assetTypefaceCache.put(path, typeface);
            return typeface;
        }
    }

    //本地资源文件的加载
    private Typeface loadTypefaceFromResource(@NonNull String path)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179873")) {
            return (Typeface) change.ipc$dispatch("179873", new Object[]{this, path});
        }
        // After one leading separator is stripped, the path must be a plain decimal resource id:
        // /123 becomes 123. Anything non-numeric throws NumberFormatException, which loadFont
        // catches. Unlike asset fonts, resource fonts are not cached here.
        int id = Integer.parseInt(
                path.startsWith(File.separator) ? path.substring(1) : path
        );

        return ResourcesCompat.getFont(context, id);
    }
}
