/*
 * Describes the output formats and sizes a camera offers, with sizes given as int[][], so that
 * both camera paths can be queried the same way.
 */
package com.taobao.tixel.android.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class StreamConfigurationMapCompat {

    static {
        ReportUtil.addClassCallTime(1925819034);
    }

    @NonNull
    public abstract int[] getOutputFormats();

    @Nullable
    public abstract int[][] getOutputSizes(int format);

    public abstract int[][] getOutputSizes(Class<?> klass);

    @Nullable
    public abstract int[][] getHighResolutionOutputSize(int format);
}
