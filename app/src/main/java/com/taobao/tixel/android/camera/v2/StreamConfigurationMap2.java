/*
 * Adapts a Camera2 StreamConfigurationMap to the StreamConfigurationMapCompat interface. Format
 * queries pass through unchanged, while size queries are converted by Camera2Support.toSizeArray
 * into int[][] values.
 */
package com.taobao.tixel.android.camera.v2;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.Camera2Support;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;

@RequiresApi(21)
public class StreamConfigurationMap2 extends StreamConfigurationMapCompat {

    private final StreamConfigurationMap impl;

    public StreamConfigurationMap2(StreamConfigurationMap impl) {
        this.impl = impl;
    }

    @Override
    public int[] getOutputFormats() {
        return this.impl.getOutputFormats();
    }

    @Override
    public int[][] getOutputSizes(int imageFormat) {
        // Output sizes come back as platform Size objects and are converted so callers see the
        // same int[][] shape as other StreamConfigurationMapCompat implementations.
        return Camera2Support.toSizeArray(this.impl.getOutputSizes(imageFormat));
    }

    @Override
    public int[][] getOutputSizes(Class<?> klass) {
        return Camera2Support.toSizeArray(this.impl.getOutputSizes(klass));
    }

    @Override
    public int[][] getHighResolutionOutputSize(int imageFormat) {
        // getHighResolutionOutputSizes only exists from API 23, so on older devices this returns
        // null rather than an empty array, and callers must handle null.
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        } else {
            return Camera2Support.toSizeArray(this.impl.getHighResolutionOutputSizes(imageFormat));
        }
    }

}
