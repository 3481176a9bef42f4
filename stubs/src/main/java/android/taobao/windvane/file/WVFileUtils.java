// Stand-in for the web container's file helper (android.taobao.windvane.file): the container SDK is not had here.
package android.taobao.windvane.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Uris for files that the container hands to other apps. */
public class WVFileUtils {
    public static Uri getFileUri(Context context, File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
