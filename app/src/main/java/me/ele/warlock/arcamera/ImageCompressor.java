/*
 * Shrinks images into the cache directory through CompressHelper, with width, height and quality
 * capped, reads whole files into memory below a size limit, and deletes files while ignoring
 * errors. The delete helpers are what ImageUploader uses to remove a local file once an upload
 * finishes.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.ele.account.utils.compress.CompressHelper;

public class ImageCompressor {
    /**
     * The limit is decimal, 5,000,000 bytes, which is less than 5 × 1024 × 1024.
     */
    private final static int MAX_FILE_SIZE = 5000 * 1000; // 5 Mb

    public static File compressImage(Context context, String filePath) {
        // With these defaults the caps in the full overload leave 560×980 unchanged but lower
        // quality from 100 to 80.
        return compressImage(context, filePath, 560, 980, 100);
    }

    /**
     * A missing file reports length 0, so it passes the size check; the FileInputStream
     * constructor then throws, the error is caught, and an empty array is returned.
     */
    public static byte[] readFileBytes(File file) {
        if (file.length() > MAX_FILE_SIZE) {
            // files above the size limit are not read
            return new byte[0];
        }

        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            // The file is read in 4 KB chunks, and each chunk is appended to the in-memory stream.
            byte[] buffer = new byte[1024 * 4];
            baos = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            int read = -1;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }

            // The array is built before finally closes the streams, and closing a
            // ByteArrayOutputStream does not affect the array it returns.
            return baos.toByteArray();
        } catch (Throwable ignore) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignore) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }

        // on a read error, whatever was read so far is returned
        return baos != null ? baos.toByteArray() : new byte[0];
    }

    public static File compressImage(Context context, String filePath, int maxWidth, int maxHeight, int quality) {
        File source;
        try {
            // A null path makes the File constructor throw, and the method then returns null
            // instead of propagating the error.
            source = new File(filePath);
        } catch (Throwable ignore) {
            return null;
        }
        // 控制最大尺寸720*1080, 避免极端或恶意情况
        maxWidth = Math.min(720, maxWidth);
        maxHeight = Math.min(1080, maxHeight);
        // 质量最多为80%
        quality = Math.min(80, quality);
        // The compressed copy is written to the cache directory; the source file is not deleted
        // here.
        return new CompressHelper.Builder(context)
                // 压缩后最大宽高
                .setMaxWidth((float) maxWidth)
                .setMaxHeight(maxHeight)
                // 压缩后质量
                .setQuality(quality)
                // 压缩后图片储存路径
                .setDestinationDirectoryPath(context.getCacheDir().getAbsolutePath())
                .build()
                .compressFile(source);
    }

    /**
     * Any failure, including a null path, is ignored, and the caller gets no signal of whether the
     * file was removed.
     */
    public static void deleteQuietly(String path) {
        try {
            deleteFile(new File(path));
        } catch (Throwable ignore) {
        }
    }

    /**
     * The boolean result of delete is discarded.
     */
    public static void deleteFile(File file) {
        try {
            file.delete();
        } catch (Throwable ignore) {
        }
    }
}
