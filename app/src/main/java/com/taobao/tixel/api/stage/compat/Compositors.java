/*
 * Creates compositors through ConfiguredCompositors and remembers the latest one per thread by
 * weak reference, so getInstance on the same thread can return it until it is released or garbage
 * collected. onCompositorReleased clears that slot only when given the remembered compositor.
 */
package com.taobao.tixel.api.stage.compat;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.tixel.stage.compat.ConfiguredCompositors;

import java.lang.ref.WeakReference;

/**
 * A thin wrapper for legacy deps.
 */
@Deprecated
public class Compositors {

    /**
     * Each thread has its own slot, and the weak reference does not keep the compositor alive.
     */
    private static ThreadLocal<WeakReference<ConfiguredCompositor>> sCompositorInstance = new ThreadLocal<>();

    public static ConfiguredCompositor createCompositor(Context context, int profile) {
        ConfiguredCompositor compositor = (ConfiguredCompositor) ConfiguredCompositors.createCompositor(context, profile);
        // Replaces any compositor this thread remembered earlier.
        sCompositorInstance.set(new WeakReference<ConfiguredCompositor>(compositor));
        return compositor;
    }

    public static void onCompositorReleased(ConfiguredCompositor compositor) {
        WeakReference<ConfiguredCompositor> ref = sCompositorInstance.get();

        // The identity check means releasing an older compositor leaves a newer remembered one in
        // place.
        if (null != ref && ref.get() == compositor) {
            sCompositorInstance.remove();
        }
    }

    /**
     * Poll build-in compositor instance.
     *
     * @return {@code null} if there is no built-in ConfiguredCompositor available;
     */
    @Nullable
    public static ConfiguredCompositor getInstance() {
        WeakReference<ConfiguredCompositor> ref = sCompositorInstance.get();
        if (null != ref) {
            // Can still be null once the compositor has been collected.
            return ref.get();
        }
        return null;
    }

    public static final int PROFILE_UNSPECIFIED = 0;

    public static final int PROFILE_CC = 1;

    public static final int PROFILE_LIVE = 2;
}
