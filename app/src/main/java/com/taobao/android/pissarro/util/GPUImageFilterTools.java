package com.taobao.android.pissarro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The photo filters that the editor offers, by type. The tone-curve files of the ACV looks are not
 * in the program, so each look is a plain colour balance of its own (channel gains, saturation and
 * a brightness shift) that tells it apart from the others.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL(1f, 1f, 1f, 1f, 0f),
        ACV_AIMEI(1.08f, 0.98f, 1.04f, 0.9f, 8f),
        ACV_DANLAN(0.92f, 1f, 1.12f, 0.85f, 10f),
        ACV_DANHUANG(1.1f, 1.05f, 0.85f, 1f, 5f),
        ACV_FUGU(1.05f, 0.95f, 0.8f, 0.6f, 0f),
        ACV_GAOLENG(0.9f, 0.98f, 1.1f, 0.7f, -5f),
        ACV_HUAIJIU(1.1f, 1f, 0.75f, 0.4f, 5f),
        ACV_JIAOPIAN(1f, 1.02f, 0.95f, 1.15f, -8f),
        ACV_KEAI(1.08f, 1f, 1.05f, 1.1f, 12f),
        ACV_LOMO(1f, 1f, 1f, 1.3f, -15f),
        ACV_MORENJIAQIANG(1.05f, 1.05f, 1.05f, 1.2f, 0f),
        ACV_NUANXIN(1.1f, 1.02f, 0.92f, 1.05f, 6f),
        ACV_QINGXIN(0.95f, 1.06f, 1.02f, 0.9f, 10f),
        ACV_RIXI(0.98f, 1.02f, 1.05f, 0.75f, 15f),
        ACV_WENNUAN(1.12f, 1f, 0.88f, 1f, 0f);

        final float red;
        final float green;
        final float blue;
        final float saturation;
        final float shift;

        FilterType(float red, float green, float blue, float saturation, float shift) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.saturation = saturation;
            this.shift = shift;
        }
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        if (type == null || type == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        return new ToneFilter(type);
    }

    /** Draws the image through the colour matrix of one look. */
    private static final class ToneFilter extends GPUImageFilter {
        private final ColorMatrix matrix = new ColorMatrix();

        ToneFilter(FilterType type) {
            matrix.setSaturation(type.saturation);
            ColorMatrix balance = new ColorMatrix(new float[]{
                    type.red, 0, 0, 0, type.shift,
                    0, type.green, 0, 0, type.shift,
                    0, 0, type.blue, 0, type.shift,
                    0, 0, 0, 1, 0});
            matrix.postConcat(balance);
        }

        @Override
        public Bitmap apply(Bitmap in) {
            Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(out).drawBitmap(in, 0, 0, paint);
            return out;
        }
    }
}
