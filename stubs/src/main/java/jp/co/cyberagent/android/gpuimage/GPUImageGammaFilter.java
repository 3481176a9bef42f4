// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Raises each colour channel, taken from 0 to 1, to the power gamma (1: unchanged). */
public class GPUImageGammaFilter extends GPUImageFilter {
    private final float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    @Override
    public Bitmap apply(Bitmap in) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = Math.round((float) Math.pow(i / 255f, gamma) * 255f);
        int w = in.getWidth(), h = in.getHeight();
        int[] px = new int[w * h];
        in.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), lut[Color.red(c)], lut[Color.green(c)], lut[Color.blue(c)]);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
