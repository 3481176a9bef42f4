// Stand-in for the web container's file helper (android.taobao.windvane.file): the container SDK is not had here.
package android.taobao.windvane.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies files and streams; false when it cannot. */
public class FileManager {
    public static boolean copy(File from, File to) {
        if (from == null || !from.isFile()) return false;
        try {
            return copyFile(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(InputStream in, File to) {
        if (in == null || to == null) return false;
        File dir = to.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try (InputStream src = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = src.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
