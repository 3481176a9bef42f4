/*
 * Loads an image material from its cached file into memory as a Base64 PNG string. The image can
 * first be downsampled and scaled to the requested width. Callers set width, height and sample
 * after construction and before loadToMemory runs. The result goes into the inherited content
 * field, which LottieMaterial.fillPlaceholders later embeds into template JSON. If content is
 * already set, for example from Base64 input, no file is read.
 */
package me.ele.android.visualix.material;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;

import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.support.SwitchConfig;

/**
 * 图片占位符信息
 */
public class ImageMaterial extends MaterialBase {
    private static final String LOG_TAG = "ImageMaterial";

    /**
     * Text that LottieMaterial.fillPlaceholders replaces in the template with this image's data.
     */
    public final String placeholderName;
    /**
     * When true, downsampling is applied even if the global sampling switch is off.
     */
    public boolean sample;

    public ImageMaterial(String url) {
        // Single-argument form has no latch, no placeholder name and loading disabled, so
        // loadToMemory returns at once.
        this(null, url, false, null);
    }

    public ImageMaterial(CountDownLatch latch, String url, boolean loadEnabled, String placeholderName) {
        super(latch, MaterialBase.TYPE_IMAGE, url, loadEnabled);

        this.placeholderName = placeholderName;
    }

    @Override
    public void loadToMemory() {
        if (!loadEnabled) {
            return;
        }

        Logger.info(LOG_TAG, "loadToMemory, url: %s, path: %s", url, filePath);

        // 如果缓存文件存在，将文件内容读取到内存
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(filePath)) {
            try {
                // 如果启用了采样，将按目标大小降采样
                BitmapFactory.Options options = new BitmapFactory.Options();
                boolean trimEnable = sample || SwitchConfig.getInstance().isSampleImageMaterialEnabled();
                if (trimEnable) {
                    // This first pass decodes only the bounds, to get the source dimensions
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    int wDst = options.outWidth;
                    int hDst = options.outHeight;

                    options.inSampleSize = 1;
                    // Width takes precedence, and the factor uses integer division: a 1000 px wide
                    // source with width 300 gives inSampleSize 3. Height is consulted only when
                    // width is 0 or not exceeded.
                    if ((width > 0) && (wDst > width)) {
                        options.inSampleSize = wDst / width;
                    } else if ((height > 0) && (hDst > height)) {
                        options.inSampleSize = hDst / height;
                    }
                }

                // Must be reset so the second decode returns pixels even when the bounds pass ran.
                options.inJustDecodeBounds = false;
                Bitmap srcBitmap = BitmapFactory.decodeFile(filePath, options);
                Bitmap dstBitmap = srcBitmap;
                // Scaling runs whenever width is nonzero, after any downsampling. The source is
                // recycled only when scaleBitmap returned a different bitmap, so the one kept
                // stays usable.
                if (dstBitmap != null && width != 0) {
                    // 将图片按照指定宽度进行缩放
                    dstBitmap = WalleUtils.scaleBitmap(srcBitmap, width);
                    if (srcBitmap != dstBitmap) {
                        srcBitmap.recycle();
                    }
                }

                if (dstBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    } catch (Throwable e) {
                        Logger.error(LOG_TAG, e, "compress bitmap to stream.");
                    } finally {
                        WalleUtils.closeQuietly(stream);
                        // The bitmap is recycled here whether or not compression succeeded, and
                        // the stream's bytes are encoded below in either case.
                        dstBitmap.recycle();
                    }

                    content = WalleUtils.toBase64(stream.toByteArray());
                }
            } catch (Throwable e) {
                // Any decode failure only logs and leaves content as it was.
                Logger.error(LOG_TAG, e);
            }
        }
    }
}
