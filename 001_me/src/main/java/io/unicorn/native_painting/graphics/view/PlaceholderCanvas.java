/*
 * Supplies one shared Canvas that reports hardware acceleration, choosing by API level between an
 * eagerly created instance of this class and the PlaceholderHardwareCanvas singleton.
 */
package io.unicorn.native_painting.graphics.view;

import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.Keep;

/**
 * 占位Canvas，始终报告为硬件加速
 * API 23 以下改用 PlaceholderHardwareCanvas
 */
@Keep
public final class PlaceholderCanvas extends Canvas {

    private static final PlaceholderCanvas INSTANCE_API_M_PLUS = new PlaceholderCanvas();
    public static Canvas getInstance() {
        return Build.VERSION.SDK_INT >= 23
            ? INSTANCE_API_M_PLUS
            : PlaceholderHardwareCanvas.getInstance();
    }

    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }
}
