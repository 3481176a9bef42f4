/*
 * Helpers for image files: reading a file into a byte array with a size cap, compressing an image
 * into the app cache directory through CompressHelper, and deleting files. Failures while reading
 * or deleting are swallowed rather than thrown.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.ele.component.compresshelper.CompressHelper;

public class ImageFileUtil {

    private static final int maxFileSize = 5 * 1000 * 1000; // larger files are not read

    /**
     * The defaults 560, 980 and 100 pass through the caps in the overload below and end up as 560,
     * 980 and 80.
     */
    public static File compressImage(Context context, String srcPath) {
        return compressImage(context, srcPath,
                560,
                980,
                100);
    }

    /**
     * A file over maxFileSize returns an empty array without being opened. A missing file reports
     * length 0 and passes the check, but the failed open leaves the stream empty, so an empty
     * array comes back then too.
     */
    public static byte[] readBytes(File file) {
        if (file.length() > maxFileSize) {
            return new byte[0];
        }

        byte[] buffer = null;
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            buffer = new byte[1024*4];
            int n;
            bos = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            // Reads in 4 KiB chunks until read returns -1 at end of file.
            while ((n = is.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
        } catch (Throwable e) {
            // return whatever has been read so far
        } finally {
            if (bos != null) {
                try {
                    // Closing a ByteArrayOutputStream has no effect on its contents, so
                    // toByteArray below still works.
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        byte[] ret = new byte[0];
        try {
            // bos is null only if a failure happened before it was created. In that case this call
            // throws and the empty array is returned.
            ret = bos.toByteArray();
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * A null srcPath makes the File constructor throw, and null is returned. The limits are then
     * capped (for example, maxW 1000 becomes 720) and passed, with the cache directory path, into
     * the builder. The method returns whatever the final a(targetFile) call returns.
     */
    public static File compressImage(Context context, String srcPath, int maxW, int maxH, int maxS) {

        File targetFile = null;
        try {
            targetFile = new File(srcPath);
        } catch (Throwable th) {
            return null;
        }

        // cap the requested limits
        maxW = Math.min(720, maxW);
        maxH = Math.min(1080, maxH);
        maxS = Math.min(80, maxS);

        return new CompressHelper.Builder(context)
                .a((float) maxW)
                .b(maxH)
                .a(maxS)
                .a(context.getCacheDir().getAbsolutePath())
            .a()
        .a(targetFile);

    }

    /**
     * A null path or any failure during deletion is ignored.
     */
    public static void deleteFileByPath(String filePath) {
        try {
            File file = new File(filePath);
            deleteFile(file);
        } catch (Throwable th) {
        }
    }

    public static void deleteFile(File file) {
        try {
            // The boolean result of delete is discarded, so callers cannot tell whether the file
            // was removed.
            file.delete();
        } catch (Throwable th) {
        }
    }

}
