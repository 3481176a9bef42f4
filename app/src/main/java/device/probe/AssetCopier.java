/*
 * Streams one bundled asset into a file at destPath, creating any missing parent directories
 * first, and reports the outcome as a boolean rather than throwing.
 */
package device.probe;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset of the app to a file.
 */
final class AssetCopier {

    private AssetCopier() {
    }

    /** Copies the asset assetName to destPath, replacing the file there; true once it is written. */
    static boolean copyAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File outFile = new File(destPath);
            File parent = outFile.getParentFile();
            // The parent is null when destPath has no directory part, as with a bare file name.
            // The mkdirs result is not checked: if the directory cannot be made, the
            // FileOutputStream below throws and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = context.getAssets().open(assetName);
            // Opening an existing file this way truncates it, which is how the old contents get
            // replaced.
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 only at end of stream. Writing just length bytes keeps a short final
            // chunk from also copying the stale tail of the buffer.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Errors from closing are swallowed, so they never change the value already chosen by
            // the try or catch.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
