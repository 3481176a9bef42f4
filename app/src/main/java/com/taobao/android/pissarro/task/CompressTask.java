/*
 * Prepares one picked image off the main thread: it reads the Exif rotation, decodes the image at
 * a reduced sample size, rotates it if needed and writes the result to the disk cache. The
 * returned Image always carries the source sequence. Its path is the original one when no work is
 * needed or decoding fails, and the cached file's path otherwise.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.android.pissarro.disk.DiskLruCacheHelper;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.taopai.business.image.task.MimeTypeCompat;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.Utils;

/**
 * Compress source image, include Resize&Rotation
 * 格式支持&分辨率限制&Exif问题
 */
public class CompressTask extends AsyncTask<MediaImage, Void, Image> {

    /**
     * Read once at construction from the Pissarro singleton; only its GIF support flag is used
     * here.
     */
    private Config mConfig;
    private Context mContext;

    public CompressTask(Context context) {
        mContext = context;
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected Image doInBackground(MediaImage... mediaImages) {
        // Only the first argument is processed, so execute must be given at least one image.
        MediaImage mediaImage = mediaImages[0];
        String path = mediaImage.getPath();
        Image image = new Image();
        image.setPath(path);
        image.setSequence(mediaImage.getSequence());

        int exifValue = Utils.readExifInterface(path);

        // When GIF support is on, a GIF at a media image URI is returned with its original path
        // and never decoded.
        if (mConfig.isSupportGif() && MimeTypeCompat.isGIFType(mediaImage.getMimeType()) && Utils.isMediaImageUri(path)) {
            return image;
        }

        BitmapSize size = BitmapSizeUtil.getSize(mContext);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = Utils.decodeBitmap(mContext, path, options);

        // The original is kept only when every condition holds: it fits the target box, its type
        // is supported, it needs no rotation and it is not a media image URI.
        if (options.outWidth <= size.getWidth() && options.outHeight <= size.getHeight() && MimeTypeCompat.isSupportType(mediaImage.getMimeType())
                && exifValue == 0 && !Utils.isMediaImageUri(path)) {
            return image;
        }

        // The second pass decodes the pixels, subsampled from the bounds just read toward the
        // target width and height.
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, size.getWidth(), size.getHeight());
        options.inJustDecodeBounds = false;
        try {
            bitmap = Utils.decodeBitmap(mContext, path, options);
            if (bitmap == null) {
                return image;
            }
            // The Exif value is used directly as degrees, and filter=true smooths the rotated
            // result.
            if (exifValue != 0) {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(exifValue);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // The two values are added as numbers, not joined as text: millis 1000 plus hashCode
            // 42 gives the name "1042".
            String name = String.valueOf(System.currentTimeMillis() + hashCode());
            path = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, name);
            image.setPath(path);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return image;
    }
}
