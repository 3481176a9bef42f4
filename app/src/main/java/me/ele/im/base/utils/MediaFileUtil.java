/*
 * Looks up a MIME type from the text after the last dot of a path, lowercased, using Android's
 * MimeTypeMap, then tests for an image/ or video/ prefix. A path with no extension, or an
 * extension the map doesn't know, counts as neither.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells images and videos apart by the file name's extension.
 */
public class MediaFileUtil {

    private MediaFileUtil() {
    }

    public static boolean isImageFileType(String path) {
        String mimeType = mimeType(path);
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoFileType(String path) {
        String mimeType = mimeType(path);
        return mimeType != null && mimeType.startsWith("video/");
    }

    private static String mimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A trailing dot, as in "clip.", leaves no extension, so the lookup is skipped.
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        // Locale.US keeps "PHOTO.JPG" mapping to "jpg" on every device locale.
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
