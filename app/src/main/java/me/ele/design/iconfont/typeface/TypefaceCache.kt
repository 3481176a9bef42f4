/*
 * Caches typefaces loaded from app assets in one process-wide map, keyed by asset path.
 * loadTypeface asks getTypeface first, creates the typeface from assets only on a miss, and stores
 * a successful result with putTypeface. A failed load is logged and returns null, and nothing is
 * cached, so the next call tries the asset again.
 */
package me.ele.design.iconfont.typeface

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object TypefaceCache {

    // Typefaces are held weakly; entries whose typeface was collected are dropped on lookup.
    private val cache: ConcurrentHashMap<String, WeakReference<Typeface>> = ConcurrentHashMap()

    fun putTypeface(key: String, typeface: Typeface?) {
        // Empty keys and null typefaces are skipped, so the map never holds them.
        if (!TextUtils.isEmpty(key) && typeface != null) {
            cache[key] = WeakReference<Typeface>(typeface)
        }
    }

    fun getTypeface(key: String): Typeface? {
        var typeface: Typeface? = null
        if (!TextUtils.isEmpty(key)) {
            typeface = cache[key]?.get()
            if (typeface == null) {
                // Dropping the cleared entry makes the next loadTypeface recreate the typeface.
                cache.remove(key)
            }
        }
        return typeface
    }


    fun clear() {
        cache.clear()
    }

    fun loadTypeface(context: Context?, ttfFilePath: String): Typeface? {
        var typeface: Typeface? = null
        if (context != null && !TextUtils.isEmpty(ttfFilePath)) {
            typeface = getTypeface(ttfFilePath)
            if (typeface == null) {
                try {
                    // Any exception here, such as a missing asset, leaves typeface null.
                    typeface = Typeface.createFromAsset(context.assets, ttfFilePath)
                } catch (e: Exception) {
                    Log.d("ExtConfigManager", "getExtTypeface error")
                }

                if (typeface != null) {
                    putTypeface(ttfFilePath, typeface)
                }
            }
        }
        return typeface
    }

}
