/*
 * Refreshes a View's outline across Android versions. On API 22 and above it calls
 * invalidateOutline; below that it looks up View's hidden rebuildOutline once by reflection,
 * caches the result in shared static fields, and falls back to a plain invalidate when the lookup
 * or the call fails.
 */
package io.unicorn.native_painting.graphics.view;

import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * Outline 相关的兼容工具
 */
@Keep
public final class OutlineUtils {

    private static volatile Method sRebuildOutlineMethod;
    /**
     * Kept apart from the method so a failed lookup, cached as null, is never retried.
     */
    private static volatile boolean sRebuildOutlineResolved;
    private static final Object REBUILD_OUTLINE_LOCK = new Object();

    private OutlineUtils() {}


    /**
     * API 22 及以上直接调用 invalidateOutline；更低版本通过反射调用隐藏的 rebuildOutline，
     * 反射不可用或调用失败时退化为 invalidate
     */
    public static void rebuildOrInvalidate(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            view.invalidateOutline();
        } else {
            Method method = resolveRebuildOutlineMethod();
            if (method != null) {
                try {
                    // Any throwable from this reflective call drops through to invalidate below.
                    p.r.o.x.y.PrivacyApi.invoke(method, view);
                    return;
                } catch (Throwable ignore) {
                    // fallback
                }
            }
            view.invalidate();
        }
    }

    public static void setOutlineConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
    private static Method resolveRebuildOutlineMethod() {
        // Double-checked locking: volatile fields let later calls skip the lock, and the flag is
        // written after the method, so a reader seeing true also sees the method.
        if (sRebuildOutlineResolved) {
            return sRebuildOutlineMethod;
        }
        synchronized (REBUILD_OUTLINE_LOCK) {
            if (sRebuildOutlineResolved) {
                return sRebuildOutlineMethod;
            }
            try {
                Method method = View.class.getDeclaredMethod("rebuildOutline");
                method.setAccessible(true);
                sRebuildOutlineMethod = method;
            } catch (Throwable ignore) {
                sRebuildOutlineMethod = null;
            }
            sRebuildOutlineResolved = true;
            return sRebuildOutlineMethod;
        }
    }

}
