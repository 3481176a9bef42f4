package com.taobao.taopai.business.image.edit.crop.util;

import android.graphics.BitmapFactory;

public class BitmapLoadUtils {
    /**
     * The largest power of two to divide the image by while both of its sides stay at least as
     * large as asked, from the size that options hold after a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
