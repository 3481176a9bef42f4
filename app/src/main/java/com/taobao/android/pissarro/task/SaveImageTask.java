/*
 * Off the main thread, shrinks a bitmap to fit the configured size unless artwork mode is on,
 * stores it in the disk cache and returns the cached path, or null.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.disk.DiskLruCacheHelper;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.util.BitmapSizeUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

    /**
     * Held weakly so the pending task does not keep the context alive; once the reference is
     * cleared the task returns null.
     */
    private WeakReference<Context> mContextRef;

    public SaveImageTask(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        Context context = mContextRef.get();
        if (null == context) {
            return null;
        }

        BitmapSize size = BitmapSizeUtil.getSize(context);

        Bitmap bitmap = bitmaps[0];
        if (bitmap == null) {
            return null;
        }

        if (!Pissarro.instance().isArtwork() && (bitmap.getWidth() > size.getWidth() || bitmap.getHeight() > size.getHeight())) {
            Matrix matrix = new Matrix();
            // The smaller ratio keeps the whole image inside the box and keeps its aspect: a
            // 1080x1920 limit and a 2160x1920 bitmap give min(0.5, 1.0) = 0.5, so 1080x960.
            float scale = Math.min(1.0f * size.getWidth() / bitmap.getWidth(), 1.0f * size.getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        // The entry is named by the current epoch milliseconds.
        String name = String.valueOf(new Date().getTime());
        String result = DiskLruCacheHelper.syncStoreBitmap(context, bitmap, name);
        return result;
    }
}
