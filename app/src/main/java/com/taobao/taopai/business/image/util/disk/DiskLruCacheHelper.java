package com.taobao.taopai.business.image.util.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

/**
 * The image disk cache of the media pages: the image editor's cache
 * (com.taobao.android.pissarro.disk.DiskLruCacheHelper), which stores bitmaps as JPEG files and
 * returns their paths, with encoded images stored the same way.
 */
public class DiskLruCacheHelper extends com.taobao.android.pissarro.disk.DiskLruCacheHelper {

    /**
     * Stores an encoded image, such as a camera's JPEG picture; null when it can't be decoded or
     * stored.
     */
    public static String syncStoreByteBuffer(Context context, ByteBuffer buffer, String key) {
        ByteBuffer data = buffer.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        return syncStoreBitmap(context, bitmap, key);
    }
}
