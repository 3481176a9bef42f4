/*
 * Shrinks an image file into a JPEG at quality 80 in a target file. The constructor decodes only
 * the source bounds to learn its size; compress then gets an inSampleSize from computeSize,
 * decodes at that size and writes the result. It also records the decoded size for getOutWidth and
 * getOutHeight, which read 0 until compress has run.
 */
package me.ele.im.uikit.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.EIMManager;

public class ImageCompressTask {

    private File srcImageFile;
    private File targetImageFile;
    private int srcWidth;
    private int srcHeight;
    private int outWidth;
    private int outHeight;

    public ImageCompressTask(File srcImageFile, File targetImageFile) {
        this.srcImageFile = srcImageFile;
        this.targetImageFile = targetImageFile;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
        options.inSampleSize = 1;
        // On a decode failure BitmapFactory leaves outWidth and outHeight at -1.
        BitmapFactory.decodeFile(srcImageFile.getAbsolutePath(), options);
        srcWidth = options.outWidth;
        srcHeight = options.outHeight;
    }

    public void compress() throws IOException {
        // Creates parent folders and an empty file so the stream below can open it; an existing
        // target is overwritten.
        if (!targetImageFile.exists()) {
            targetImageFile.getParentFile().mkdirs();
            targetImageFile.createNewFile();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so a result of 3 decodes as 2.
        options.inSampleSize = computeSize();
        Bitmap bitmap = BitmapFactory.decodeFile(srcImageFile.getAbsolutePath(), options);
        // These are the downsampled dimensions, not the source ones.
        outWidth = options.outWidth;
        outHeight = options.outHeight;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is buffered in memory before it is written to the file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(targetImageFile);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
        baos.close();

        EIMLogUtil.i(EIMManager.TAG,
                "compress image out size: " + getOutWidth() + "x" + getOutHeight()
                        + ", file size: " + srcImageFile.length() + " -> " + targetImageFile.length());
    }

    public int getOutHeight() {
        return outHeight;
    }

    public int getOutWidth() {
        return outWidth;
    }

    /*
     * 计算压缩比例
     */
    private int computeSize() {
        // 计算结果宽高均为偶数
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        // The fields themselves are changed, e.g. 1081x1921 becomes 1082x1922.
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);

        float scale = ((float) shortSide / longSide);
        // Near-square ratios, e.g. 3000x4000 gives scale 0.75 and long side 4000, so the result is
        // 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                // E.g. a long side of 12800 gives 10.
                int scaleLongSide = longSide / 1280;
                return scaleLongSide == 0 ? 1 : scaleLongSide;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int scaleLongSide = longSide / 1280;
            return scaleLongSide == 0 ? 1 : scaleLongSide;
        } else {
            // Since longSide / (1280 / scale) equals shortSide / 1280, this returns ceil(shortSide
            // / 1280); e.g. 2000x8000 gives ceil(1.5625) = 2.
            double resultLongSide = 1280.0 / scale;
            return (int) Math.ceil(longSide / resultLongSide);
        }
    }
}
