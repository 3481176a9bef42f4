// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which Maven Central does not serve: filters run on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A filter over an image. This one, the plain filter, gives the image as it is. */
public class GPUImageFilter {

    /** The image with this filter applied; the input is left unchanged. */
    public Bitmap apply(Bitmap in) {
        return in;
    }

    /** Draws the image through a colour matrix into a new bitmap. */
    static Bitmap withMatrix(Bitmap in, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(in, 0, 0, paint);
        return out;
    }
}
