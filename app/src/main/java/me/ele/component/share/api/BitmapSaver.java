/*
 * Storage contract for poster images: compress a bitmap to a file, then tell the gallery about
 * that path.
 */
package me.ele.component.share.api;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapSaver {
    /**
     * 返回文件路径，空则表示异常
     */
    String compressToPath(
            @NonNull Bitmap bitmap,
            Bitmap.CompressFormat format,
            int quality
    );

    void notifyGallery(
            @NonNull String filePath
    );
}
