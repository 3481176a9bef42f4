package me.ele.component.webcontainer.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the content behind a uri (such as a picked photo) into a file in the app's cache.
 */
public final class FileCopyUtil {

    private FileCopyUtil() {
    }

    /** The copy, or null when the uri cannot be opened; a failed read or write throws. */
    public static File copyToFile(Context context, Uri uri) throws IOException {
        if (context == null || uri == null) {
            return null;
        }
        File out = new File(context.getCacheDir(), "copy_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (IOException e) {
            out.delete();
            throw e;
        } catch (SecurityException e) {
            out.delete();
            return null;
        }
    }
}
