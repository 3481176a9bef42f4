/*
 * Builds PlatformViewInput views; all three create overloads ignore the params string and the
 * parameter maps, so every view comes from only the context and the view id.
 */
package io.seltavio.plugin.platformview;

import android.content.Context;

import io.seltavio.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.HashSet;

public final class PlatformViewInputFactory extends PlatformViewFactory {

    public static final String INPUT = "input";

    /**
     * Has no body, so a call does nothing beyond making the JVM load and initialize this class.
     */
    public static void preloadClass() {

    }

    @Override
    public PlatformViewInput create(Context ctx, int viewId, String params) {
        return new PlatformViewInput(ctx, viewId);
    }

    @Override
    public PlatformViewInput create(Context ctx, int viewId, String params, HashMap<String, String> stringParams, HashMap<String, Object> objectParams, HashSet<String> oriParams) {
        return new PlatformViewInput(ctx, viewId);
    }

    @Override
    public PlatformViewInput create(Context ctx, int viewId) {
        return new PlatformViewInput(ctx, viewId);
    }
}
