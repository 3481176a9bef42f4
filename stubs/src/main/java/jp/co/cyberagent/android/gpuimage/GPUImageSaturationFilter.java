// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/** Moves colours away from (above 1) or toward (below 1) their grey; 0 gives grey, 1 leaves them. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public Bitmap apply(Bitmap in) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return withMatrix(in, matrix);
    }
}
