/*
 * Native size lookups for an installed app and for a Drawable, backed by a shared static LRU cache
 * of Long values keyed by String.
 */
package me.ele.quicksparrow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * 应用大小缓存
 */
public class AppSizeCache {

    public static final LruCache<String, Long> sizeCache;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        // LruCache counts each entry as size 1 unless sizeOf is overridden, so this cache holds at
        // most 256 entries and evicts the least recently used beyond that.
        sizeCache = new LruCache<>(256);
    }

    public static native long a(PackageManager pm, ApplicationInfo app);

    public static native long a(Drawable drawable);
}
